// Stand-in for the Bukkit API, which no registry here serves: an online player; the server delivers his messages and menus.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public abstract class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    private final UUID uuid;
    private final String name;

    protected Player(UUID uuid, String name) {
        super(EntityType.PLAYER);
        this.uuid = uuid;
        this.name = name;
    }

    @Override public UUID getUniqueId() { return uuid; }
    @Override public String getName() { return name; }
}
