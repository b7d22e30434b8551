/*
 * Exposes a player's coin balance to PlaceholderAPI: a request with params "coins" resolves
 * through the plugin's cache, and any other params yields an empty string.
 */
package de.belrelin.levelQuests.placeholders;

import de.belrelin.levelQuests.Main;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * Registriert %levelquests_coins% → Coins des Spielers.
 */
public class CoinsPlaceholder extends PlaceholderExpansion {

    private final Main plugin;

    public CoinsPlaceholder(Main plugin) {
        this.plugin = plugin;
    }

    @Override public String getIdentifier() { return "levelquests"; }
    @Override public String getAuthor()     { return "Lennart"; }
    @Override public String getVersion()    { return "1.0"; }
    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads.
     */
    @Override public boolean persist()      { return true; }

    @Override
    public String onRequest(OfflinePlayer p, String params) {
        // Matching ignores case, so "COINS" resolves too.
        if (params.equalsIgnoreCase("coins")) {
            return String.valueOf(plugin.getCache().coinsOf(p));
        }
        return "";
    }
}
