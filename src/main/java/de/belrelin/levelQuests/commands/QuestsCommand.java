package de.belrelin.levelQuests.commands;

import de.belrelin.levelQuests.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /quests, which opens the quest menu for the player who types it.
 */
public class QuestsCommand implements CommandExecutor {

    private final Main plugin;

    public QuestsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The menu needs a player to open for, so the console gets a one-line answer.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use /quests.");
            return true;
        }

        plugin.getQuestsGUI().open(player);
        return true;
    }
}
