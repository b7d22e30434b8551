// Stand-in for the Bukkit API, which no registry here serves: the base of every event.
package org.bukkit.event;

public abstract class Event {
}
