package de.belrelin.levelQuests.listeners;

import de.belrelin.levelQuests.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Counts player kills for the kill quest.
 */
public class PlayerKillListener implements Listener {

    private final Main plugin;

    public PlayerKillListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        // Only a death at the hands of another player counts, and it counts for the killer.
        Player killer = e.getEntity().getKiller();
        if (killer == null) return;

        plugin.getQuests().addProgressKill(killer.getUniqueId());
    }
}
