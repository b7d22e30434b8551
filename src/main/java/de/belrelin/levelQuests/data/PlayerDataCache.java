/*
 * Keeps each player's PlayerData in a concurrent map keyed by UUID and sends every change to both
 * that object and the database. load() fills the map from a chain of async reads, so lookups
 * return null until it finishes, and each method checks for that. Coin and daily-claim writes
 * reach the database even for uncached players, while quest state is written only by saveQuest,
 * setActive and flushAllSync.
 */
package de.belrelin.levelQuests.data;

import de.belrelin.levelQuests.Main;
import de.belrelin.levelQuests.quests.QuestType;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlayerDataCache {
    private final Main plugin;
    private final Map<UUID, PlayerData> map = new ConcurrentHashMap<>();

    public PlayerDataCache(Main plugin){ this.plugin=plugin; }

    /**
     * Runs the four database steps in sequence: rows are ensured first so the three reads that
     * follow find data, and the PlayerData enters the map only after all four complete; load()
     * itself does not wait for that.
     */
    public void load(Player p){
        final UUID u = p.getUniqueId();
        plugin.getDb().ensureRowsAsync(u, p.getName())
                .thenRun(() -> plugin.getDb().getCoinsAsync(u).thenAccept(c ->
                        plugin.getDb().loadQuestsAsync(u).thenAccept(row ->
                                plugin.getDb().loadDailyAsync(u).thenAccept(last -> {
                                    PlayerData d = new PlayerData(u, p.getName());
                                    d.setCoins(c);
                                    d.setActive(row.active==null? null : QuestType.byId(row.active));
                                    d.setKill3(row.kill3); d.setMine30(row.mine30);
                                    d.setZombie10(row.zombie10); d.setFish10(row.fish10);
                                    d.setKillDone(row.killDone); d.setMineDone(row.mineDone);
                                    d.setZombieDone(row.zombieDone); d.setFishDone(row.fishDone);
                                    d.setDailyLastClaim(last);
                                    map.put(u, d);
                                }))));
    }

    public PlayerData get(UUID u){ return map.get(u); }

    public void setCoins(UUID u, int amount, String name){
        PlayerData d = map.get(u);
        if (d!=null) d.setCoins(amount);
        plugin.getDb().setCoinsAsync(u, name, amount);
    }

    public void addCoins(UUID u, int delta, String name){
        PlayerData d = map.get(u);
        if (d!=null) d.addCoins(delta);
        // The database adds the same delta to its stored balance instead of writing the cached
        // total, so this also works for players who are not cached.
        plugin.getDb().addCoinsAsync(u, name, delta);
    }

    public void saveQuest(UUID u){
        PlayerData d = map.get(u);
        if (d==null) return;
        String active = d.getActive()==null? null : d.getActive().id();
        plugin.getDb().saveQuestAsync(u, active, d.getKill3(), d.getMine30(), d.getZombie10(), d.getFish10(),
                d.isKillDone(), d.isMineDone(), d.isZombieDone(), d.isFishDone());
    }

    public void flushAllSync(){
        // Iterates over a copy of the values and joins each save, so the caller blocks until every
        // cached quest row has been written, one after another on the quest-save thread.
        for (PlayerData d : new ArrayList<>(map.values())){
            plugin.getDb().saveQuestAsync(d.getUuid(),
                            d.getActive()==null? null : d.getActive().id(),
                            d.getKill3(), d.getMine30(), d.getZombie10(), d.getFish10(),
                            d.isKillDone(), d.isMineDone(), d.isZombieDone(), d.isFishDone())
                    .join();
        }
    }

    public int coinsOf(OfflinePlayer p){
        PlayerData d = map.get(p.getUniqueId());
        if (d!=null) return d.getCoins();
        // Not cached: blocks the calling thread on a database read, which yields 0 when no row
        // exists.
        return plugin.getDb().getCoinsAsync(p.getUniqueId()).join();
    }

    public void resetQuest(UUID u, QuestType type){
        PlayerData d = map.get(u);
        if (d==null) return;
        // Changes only the cache; the reset reaches the database with the next saveQuest or
        // setActive. Any other type is ignored.
        if (type==QuestType.KILL_3) { d.setKill3(0); d.setKillDone(false); }
        else if (type==QuestType.MINE_30_DIAMOND) { d.setMine30(0); d.setMineDone(false); }
        else if (type==QuestType.ZOMBIE_10) { d.setZombie10(0); d.setZombieDone(false); }
        else if (type==QuestType.FISH_10) { d.setFish10(0); d.setFishDone(false); }
    }

    public void setActive(UUID u, QuestType t){
        PlayerData d = map.get(u);
        if (d==null) return;
        d.setActive(t);
        // Writes the whole quest row, so counters changed earlier, for example by resetQuest, are
        // saved with it.
        saveQuest(u);
    }

    public long getDailyLastClaim(UUID u){
        PlayerData d = map.get(u);
        return d==null? 0L : d.getDailyLastClaim();
    }

    public void setDailyLastClaim(UUID u, long ts){
        PlayerData d = map.get(u);
        if (d!=null) d.setDailyLastClaim(ts);
        plugin.getDb().setDailyClaimAsync(u, ts);
    }

    public OfflinePlayer findOffline(String name){
        for (Player p : Bukkit.getOnlinePlayers()) if (p.getName().equalsIgnoreCase(name)) return p;
        return Bukkit.getOfflinePlayer(name);
    }
}
