/*
 * Defines each quest with a lookup id, the count needed to finish it and its coin reward; byId
 * maps an id to its constant, ignoring case, and returns null for unknown ids.
 */
package de.belrelin.levelQuests.quests;

public enum QuestType {
    KILL_3("kill3", 3, 100),
    MINE_30_DIAMOND("mine30", 30, 50),
    ZOMBIE_10("zombie10", 10, 20),
    FISH_10("fish10", 10, 20);

    private final String id;
    private final int target;
    private final int reward;

    QuestType(String id, int target, int reward) {
        this.id = id; this.target = target; this.reward = reward;
    }
    public String id() { return id; }
    public int target() { return target; }
    public int reward() { return reward; }
    public static QuestType byId(String s) {
        for (QuestType t : values()) if (t.id.equalsIgnoreCase(s)) return t;
        return null;
    }
}
