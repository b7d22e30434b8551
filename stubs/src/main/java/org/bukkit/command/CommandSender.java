// Stand-in for the Bukkit API, which no registry here serves: whoever runs a command: the console or a player.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String permission);
    String getName();
}
