/*
 * On join, loads the player's data into the cache and asks the database to ensure their rows.
 * Forty ticks later, it reminds the player of their active quest and how much is left.
 */
package de.belrelin.levelQuests.listeners;

import de.belrelin.levelQuests.Main;
import de.belrelin.levelQuests.data.PlayerData;
import de.belrelin.levelQuests.quests.QuestType;
import de.belrelin.levelQuests.util.ColorUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final Main plugin;

    public PlayerJoinListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        plugin.getCache().load(e.getPlayer());
        plugin.getDb().ensureRowsAsync(e.getPlayer().getUniqueId(), e.getPlayer().getName());

        // Forty ticks are two seconds at the normal 20 ticks per second. The cache is read only
        // then, and without data no reminder is sent.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            PlayerData d = plugin.getCache().get(e.getPlayer().getUniqueId());
            if (d == null) return;

            // At most one of these branches matches the active quest. left is target minus
            // progress, so a target of 10 with progress 7 reports 3. A target reached or passed
            // sends nothing.
            if (d.getActive() == QuestType.KILL_3) {
                int left = QuestType.KILL_3.target() - d.getKill3();
                if (left > 0) {
                    e.getPlayer().sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Aktive Quest: §cKill-Quest§7, verbleibend: §a" + left + " Kills§7."));
                }
            }

            if (d.getActive() == QuestType.MINE_30_DIAMOND) {
                int left = QuestType.MINE_30_DIAMOND.target() - d.getMine30();
                if (left > 0) {
                    e.getPlayer().sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Aktive Quest: §bMining-Quest§7, verbleibend: §a" + left + " Erze§7."));
                }
            }

            if (d.getActive() == QuestType.ZOMBIE_10) {
                int left = QuestType.ZOMBIE_10.target() - d.getZombie10();
                if (left > 0) {
                    e.getPlayer().sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Aktive Quest: §2Zombiejäger§7, verbleibend: §a" + left + " Zombies§7."));
                }
            }

            if (d.getActive() == QuestType.FISH_10) {
                int left = QuestType.FISH_10.target() - d.getFish10();
                if (left > 0) {
                    e.getPlayer().sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Aktive Quest: §3Fischer§7, verbleibend: §a" + left + " Fische§7."));
                }
            }
        }, 40L);
    }
}
