/*
 * Advances a player's active quest by one step per game event, reports progress in chat and pays
 * the coin reward once the target is reached. Each addProgress method looks up the player's cached
 * data and counts only when that quest is the active one and not yet done. It clamps the counter
 * at the target and then hands over to checkComplete, which sets the done flag, clears the active
 * quest and adds coins. Only after that does it call saveQuest for the player.
 */
package de.belrelin.levelQuests.quests;

import de.belrelin.levelQuests.Main;
import de.belrelin.levelQuests.data.PlayerData;
import de.belrelin.levelQuests.util.ColorUtil;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import static de.belrelin.levelQuests.quests.QuestType.*;
import static de.belrelin.levelQuests.util.ColorUtil.cc;

/**
 * Zentrale Logik für Fortschritt & Abschluss von Quests.
 */
public class QuestManager {

    private final Main plugin;

    public QuestManager(Main plugin) {
        this.plugin = plugin;
    }

    /* Fortschritt */

    public void addProgressKill(UUID u) {
        // Players with no cached data are ignored, and events for a quest that is not the active
        // one, or one already finished, change nothing.
        PlayerData d = plugin.getCache().get(u); if (d == null) return;
        if (d.getActive() != QuestType.KILL_3 || d.isKillDone()) return;

        // The counter is clamped at the target, so it can never exceed it.
        d.setKill3(Math.min(d.getKill3()+1, KILL_3.target()));
        int left = Math.max(0, KILL_3.target() - d.getKill3());
        // Progress is messaged only while steps remain; on the final step, e.g. going from 2 to 3
        // of 3 with left 0, the player sees only the completion message from checkComplete.
        if (left > 0) {
            // If the player is offline, getPlayer returns null, so progress still counts but no
            // message is sent.
            Player p = Bukkit.getPlayer(u);
            if (p != null) p.sendMessage(cc(plugin.getCfg().questsPrefix() +
                    " &7Kill-Quest: &a"+d.getKill3()+"&7/&a"+KILL_3.target()+" &8(&a"+left+"&7 verbleibend)"));
        }
        checkComplete(d, KILL_3);
        // saveQuest runs after checkComplete, so it sees the done flag and the cleared active
        // quest.
        plugin.getCache().saveQuest(u);
    }

    /**
     * Same flow as addProgressKill, for MINE_30_DIAMOND.
     */
    public void addProgressMine(UUID u) {
        PlayerData d = plugin.getCache().get(u); if (d == null) return;
        if (d.getActive() != MINE_30_DIAMOND || d.isMineDone()) return;

        d.setMine30(Math.min(d.getMine30()+1, MINE_30_DIAMOND.target()));
        int left = Math.max(0, MINE_30_DIAMOND.target() - d.getMine30());
        if (left > 0) {
            Player p = Bukkit.getPlayer(u);
            if (p != null) p.sendMessage(cc(plugin.getCfg().questsPrefix() +
                    " &7Mining-Quest: &a"+d.getMine30()+"&7/&a"+MINE_30_DIAMOND.target()+" &8(&a"+left+"&7 verbleibend)"));
        }
        checkComplete(d, MINE_30_DIAMOND);
        plugin.getCache().saveQuest(u);
    }

    /**
     * Same flow, for ZOMBIE_10.
     */
    public void addProgressZombie(UUID u) {
        PlayerData d = plugin.getCache().get(u); if (d == null) return;
        if (d.getActive() != ZOMBIE_10 || d.isZombieDone()) return;

        d.setZombie10(Math.min(d.getZombie10()+1, ZOMBIE_10.target()));
        int left = Math.max(0, ZOMBIE_10.target() - d.getZombie10());
        if (left > 0) {
            Player p = Bukkit.getPlayer(u);
            if (p != null) p.sendMessage(cc(plugin.getCfg().questsPrefix() +
                    " &7Zombiejäger: &a"+d.getZombie10()+"&7/&a"+ZOMBIE_10.target()+" &8(&a"+left+"&7 verbleibend)"));
        }
        checkComplete(d, ZOMBIE_10);
        plugin.getCache().saveQuest(u);
    }

    /**
     * Same flow, for FISH_10.
     */
    public void addProgressFish(UUID u) {
        PlayerData d = plugin.getCache().get(u); if (d == null) return;
        if (d.getActive() != FISH_10 || d.isFishDone()) return;

        d.setFish10(Math.min(d.getFish10()+1, FISH_10.target()));
        int left = Math.max(0, FISH_10.target() - d.getFish10());
        if (left > 0) {
            Player p = Bukkit.getPlayer(u);
            if (p != null) p.sendMessage(cc(plugin.getCfg().questsPrefix() +
                    " &7Fischer: &a"+d.getFish10()+"&7/&a"+FISH_10.target()+" &8(&a"+left+"&7 verbleibend)"));
        }
        checkComplete(d, FISH_10);
        plugin.getCache().saveQuest(u);
    }

    /* Abschluss */

    private void checkComplete(PlayerData d, QuestType t) {
        // Only the branch matching t can fire, and its done check means the reward is paid once,
        // e.g. KILL_3 at 3 of 3 pays 100 coins.
        if (t == KILL_3 && d.getKill3() >= t.target() && !d.isKillDone()) {
            d.setKillDone(true);
            // Clearing the active quest stops further events from counting for any quest until
            // another quest is set.
            d.setActive(null);
            plugin.getCache().addCoins(d.getUuid(), t.reward(), d.getName());
            Player p = Bukkit.getPlayer(d.getUuid());
            if (p != null) p.sendMessage(cc(plugin.getCfg().questsPrefix()+
                    " &7Quest abgeschlossen, Belohnung &a"+t.reward()+" Coins&7."));
        }
        if (t == MINE_30_DIAMOND && d.getMine30() >= t.target() && !d.isMineDone()) {
            d.setMineDone(true);
            d.setActive(null);
            plugin.getCache().addCoins(d.getUuid(), t.reward(), d.getName());
            Player p = Bukkit.getPlayer(d.getUuid());
            if (p != null) p.sendMessage(cc(plugin.getCfg().questsPrefix()+
                    " &7Quest abgeschlossen, Belohnung &a"+t.reward()+" Coins&7."));
        }
        if (t == ZOMBIE_10 && d.getZombie10() >= t.target() && !d.isZombieDone()) {
            d.setZombieDone(true);
            d.setActive(null);
            plugin.getCache().addCoins(d.getUuid(), t.reward(), d.getName());
            Player p = Bukkit.getPlayer(d.getUuid());
            if (p != null) p.sendMessage(cc(plugin.getCfg().questsPrefix()+
                    " &7Quest abgeschlossen, Belohnung &a"+t.reward()+" Coins&7."));
        }
        if (t == FISH_10 && d.getFish10() >= t.target() && !d.isFishDone()) {
            d.setFishDone(true);
            d.setActive(null);
            plugin.getCache().addCoins(d.getUuid(), t.reward(), d.getName());
            Player p = Bukkit.getPlayer(d.getUuid());
            if (p != null) p.sendMessage(cc(plugin.getCfg().questsPrefix()+
                    " &7Quest abgeschlossen, Belohnung &a"+t.reward()+" Coins&7."));
        }
    }
}
