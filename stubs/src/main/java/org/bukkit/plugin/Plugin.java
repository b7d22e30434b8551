// Stand-in for the Bukkit API, which no registry here serves: a plug-in, known to the server by its name.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
