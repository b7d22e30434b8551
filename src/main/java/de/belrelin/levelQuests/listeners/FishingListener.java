package de.belrelin.levelQuests.listeners;

import de.belrelin.levelQuests.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;

/**
 * Counts caught fish for the fishing quest.
 */
public class FishingListener implements Listener {

    private final Main plugin;

    public FishingListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onFish(PlayerFishEvent e) {
        // Casting, bites and reeling in without a catch do not count.
        if (e.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;

        plugin.getQuests().addProgressFish(e.getPlayer().getUniqueId());
    }
}
