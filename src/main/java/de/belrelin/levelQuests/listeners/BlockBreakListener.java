/*
 * Turns each broken diamond ore block, of either form, into one step of mining progress for the
 * player who broke it.
 */
package de.belrelin.levelQuests.listeners;

import de.belrelin.levelQuests.Main;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * Counts mined diamond ore, in stone or deepslate, for the mining quest.
 */
public class BlockBreakListener implements Listener {

    private final Main plugin;

    public BlockBreakListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        Material type = e.getBlock().getType();
        if (type != Material.DIAMOND_ORE && type != Material.DEEPSLATE_DIAMOND_ORE) return;

        // Only the material is filtered here; the tests expect no progress unless the mining quest
        // is active.
        plugin.getQuests().addProgressMine(e.getPlayer().getUniqueId());
    }
}
