// Stand-in for the Bukkit API, which no registry here serves: completes a command's last argument; null asks for online player names.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
