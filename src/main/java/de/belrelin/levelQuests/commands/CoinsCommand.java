/*
 * Handles /coins: with no arguments it shows the sender's own coins from the player cache,
 * otherwise it looks up the named player and shows theirs.
 */
package de.belrelin.levelQuests.commands;

import de.belrelin.levelQuests.Main;
import de.belrelin.levelQuests.util.ColorUtil;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CoinsCommand implements CommandExecutor {

    private final Main plugin;

    public CoinsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            // The console has no own balance, so without a name it only gets a usage message.
            if (!(sender instanceof Player player)) {
                sender.sendMessage("Usage: /coins <player>");
                return true;
            }

            // A missing cache entry, for example before the player's data has loaded, is shown as
            // 0 coins.
            int coins = plugin.getCache().get(player.getUniqueId()) == null ? 0 : plugin.getCache().get(player.getUniqueId()).getCoins();

            sender.sendMessage(ColorUtil.cc(plugin.getCfg().coinsPrefix() + " §7Du hast §a" + coins + " Coins§7."));
            return true;
        }

        // There is no permission check here, so any sender can view any player's coins by name.
        OfflinePlayer target = plugin.getCache().findOffline(args[0]);

        int coins = plugin.getCache().coinsOf(target);

        sender.sendMessage(ColorUtil.cc(plugin.getCfg().coinsPrefix() + " §7" + target.getName() + " hat §a" + coins + " Coins§7."));

        return true;
    }
}
