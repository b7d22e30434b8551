// Stand-in for the Bukkit API, which no registry here serves: runs a command; false makes the server answer with the usage.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
