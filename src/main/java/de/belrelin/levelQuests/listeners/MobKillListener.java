/*
 * Advances the zombie quest by one for a player whenever they kill a zombie.
 */
package de.belrelin.levelQuests.listeners;

import de.belrelin.levelQuests.Main;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class MobKillListener implements Listener {

    private final Main plugin;

    public MobKillListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMobDeath(EntityDeathEvent e) {
        // Only the exact ZOMBIE type counts, so other entity types never advance the quest.
        if (e.getEntityType() != EntityType.ZOMBIE) return;

        Player killer = e.getEntity().getKiller();
        // Deaths with no player killer advance nothing.
        if (killer == null) return;

        plugin.getQuests().addProgressZombie(killer.getUniqueId());
    }
}
