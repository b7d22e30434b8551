// Stand-in for the Bukkit API, which no registry here serves: the server's registry of plug-ins and their listeners.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);
    Plugin getPlugin(String name);
    void disablePlugin(Plugin plugin);
}
