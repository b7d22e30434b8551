package de.belrelin.levelQuests.commands;

import de.belrelin.levelQuests.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /daily, which opens the daily reward menu for the player who types it.
 */
public class DailyCommand implements CommandExecutor {

    private final Main plugin;

    public DailyCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The menu needs a player to open for, so the console gets a one-line answer.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use /daily.");
            return true;
        }

        plugin.getDailyGUI().open(player);
        return true;
    }
}
