// Stand-in for the Bukkit API, which no registry here serves: the kinds of entity that the plug-in and its tests meet.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, SKELETON
}
