// Stand-in for the Bukkit API, which no registry here serves: a player's fishing rod changes state, such as catching a fish.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerFishEvent extends PlayerEvent {
    public enum State { FISHING, CAUGHT_FISH }

    private final State state;

    public PlayerFishEvent(Player player, State state) {
        super(player);
        this.state = state;
    }

    public State getState() { return state; }
}
