/*
 * Turns '&'-prefixed colour codes in text into Minecraft chat colour codes.
 */
package de.belrelin.levelQuests.util;

import org.bukkit.ChatColor;

public class ColorUtil {
    public static String cc(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
