// Stand-in for the Bukkit API, which no registry here serves: the materials of blocks and items that the plug-in names.
package org.bukkit;

public enum Material {
    STONE, DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, GOLD_INGOT, GRAY_STAINED_GLASS_PANE, NETHERITE_SWORD, ZOMBIE_HEAD, FISHING_ROD
}
