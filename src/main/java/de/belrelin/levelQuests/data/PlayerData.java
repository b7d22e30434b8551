/*
 * Holds one player's in-memory state: coin balance, the active quest, a progress counter and
 * completion flag for each of four quests, and the time of the last daily claim. It only stores
 * values and checks nothing; PlayerDataCache fills it from the database and copies it back, so a
 * setter here changes nothing persistent by itself.
 */
package de.belrelin.levelQuests.data;

import de.belrelin.levelQuests.quests.QuestType;

import java.util.UUID;

public class PlayerData {
    private final UUID uuid;
    private String name;

    private int coins;
    /**
     * Null means no quest is active; it is saved as a NULL active_quest id.
     */
    private QuestType active;
    private int kill3;
    private int mine30;
    private int zombie10;
    private int fish10;
    private boolean killDone;
    private boolean mineDone;
    private boolean zombieDone;
    private boolean fishDone;

    /**
     * Zero when no claim is on record, which is also the value a new database row starts with.
     */
    private long dailyLastClaim; // epoch millis

    public PlayerData(UUID uuid, String name){
        this.uuid=uuid; this.name=name;
    }

    public UUID getUuid(){ return uuid; }
    public String getName(){ return name; }
    public void setName(String n){ this.name=n; }

    public int getCoins(){ return coins; }
    public void setCoins(int coins){ this.coins=coins; }
    /**
     * Plain int addition with no bound, so a negative delta can push the balance below zero.
     */
    public void addCoins(int delta){ this.coins+=delta; }

    public QuestType getActive(){ return active; }
    public void setActive(QuestType active){ this.active=active; }

    public int getKill3(){ return kill3; }
    public void setKill3(int kill3){ this.kill3=kill3; }

    public int getMine30(){ return mine30; }
    public void setMine30(int mine30){ this.mine30=mine30; }

    public int getZombie10(){ return zombie10; }
    public void setZombie10(int zombie10){ this.zombie10=zombie10; }

    public int getFish10(){ return fish10; }
    public void setFish10(int fish10){ this.fish10=fish10; }

    public boolean isKillDone(){ return killDone; }
    public void setKillDone(boolean killDone){ this.killDone=killDone; }

    public boolean isMineDone(){ return mineDone; }
    public void setMineDone(boolean mineDone){ this.mineDone=mineDone; }

    public boolean isZombieDone(){ return zombieDone; }
    public void setZombieDone(boolean zombieDone){ this.zombieDone=zombieDone; }

    public boolean isFishDone(){ return fishDone; }
    public void setFishDone(boolean fishDone){ this.fishDone=fishDone; }

    public long getDailyLastClaim(){ return dailyLastClaim; }
    public void setDailyLastClaim(long dailyLastClaim){ this.dailyLastClaim=dailyLastClaim; }
}
