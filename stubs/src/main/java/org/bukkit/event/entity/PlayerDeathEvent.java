// Stand-in for the Bukkit API, which no registry here serves: a player dies.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityDeathEvent {
    public PlayerDeathEvent(Player player) { super(player); }

    @Override public Player getEntity() { return (Player) super.getEntity(); }
}
