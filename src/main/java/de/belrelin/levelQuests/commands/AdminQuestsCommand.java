/*
 * Handles the /aq admin command and its tab completion. After a permission check, args[0] picks
 * reload, coins or quest. Coins subcommands look the player up by name and read or change their
 * coins through the player cache. Quest subcommands map the short ids kill3, mine30, zombie10 and
 * fish10 to quest types and set the active quest or reset progress. Every branch returns true, so
 * Bukkit never prints the plugin.yml usage text.
 */
package de.belrelin.levelQuests.commands;

import de.belrelin.levelQuests.Main;
import de.belrelin.levelQuests.quests.QuestType;
import de.belrelin.levelQuests.util.ColorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class AdminQuestsCommand implements CommandExecutor, TabCompleter {

    private final Main plugin;

    public AdminQuestsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before any argument parsing, so it covers every subcommand including reload.
        if (!sender.hasPermission("levelquests.admin")) {
            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §cKeine Berechtigung."));
            return true;
        }

        // With no arguments, the full list of subcommands is printed as help.
        if (args.length == 0) {
            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq reload"));
            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq coins get <player>"));
            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq coins set <player> <amount>"));
            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq coins add <player> <amount>"));
            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq coins remove <player> <amount>"));
            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq quest setactive <player> <kill3|mine30|zombie10|fish10|none>"));
            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq quest reset <player> <kill3|mine30|zombie10|fish10|all>"));
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            // Only reloads the config file; commands and listeners registered in onEnable based on
            // the quests setting stay as they were.
            plugin.reloadConfig();
            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §aConfig neu geladen."));
            return true;
        }

        if (args[0].equalsIgnoreCase("coins")) {
            // Every coins subcommand needs at least the subcommand and a player name; "get" needs
            // nothing more.
            if (args.length < 3) {
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq coins get|set|add|remove <player> [amount]"));
                return true;
            }

            String sub = args[1];
            // The player is looked up before the subcommand is checked, so an unknown subcommand
            // still performs the lookup.
            OfflinePlayer target = plugin.getCache().findOffline(args[2]);

            if (sub.equalsIgnoreCase("get")) {
                // Handled before the amount check because "get" takes only three arguments.
                int coins = plugin.getCache().coinsOf(target);
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().coinsPrefix() + " §7" + target.getName() + " hat §a" + coins + " Coins§7."));
                return true;
            }

            if (args.length < 4) {
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Menge angeben."));
                return true;
            }

            int amount;

            try {
                // Accepts only whole numbers in int range; "abc" or "1.5" gives the invalid-number
                // message. Negative values are accepted.
                amount = Integer.parseInt(args[3]);
            } catch (Exception e) {
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Ungültige Zahl."));
                return true;
            }

            if (sub.equalsIgnoreCase("set")) {
                // getName can be null for a player the server has never seen, so "Unknown" is
                // stored as the name in that case.
                plugin.getCache().setCoins(target.getUniqueId(), amount, target.getName() == null ? "Unknown" : target.getName());
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().coinsPrefix() + " §7Coins von " + target.getName() + " gesetzt auf §a" + amount + "§7."));
                return true;
            }

            if (sub.equalsIgnoreCase("add")) {
                plugin.getCache().addCoins(target.getUniqueId(), amount, target.getName() == null ? "Unknown" : target.getName());
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().coinsPrefix() + " §7§a" + amount + " §7Coins zu " + target.getName() + " hinzugefügt."));
                return true;
            }

            if (sub.equalsIgnoreCase("remove")) {
                // Removal is addition of the negated amount: "remove Steve 50" calls addCoins with
                // -50, and "remove Steve -50" therefore adds 50.
                plugin.getCache().addCoins(target.getUniqueId(), -amount, target.getName() == null ? "Unknown" : target.getName());
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().coinsPrefix() + " §7§c" + amount + " §7Coins von " + target.getName() + " entfernt."));
                return true;
            }

            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Unbekannter Unterbefehl."));
            return true;
        }

        if (args[0].equalsIgnoreCase("quest")) {
            if (args.length < 3) {
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq quest setactive <player> <kill3|mine30|zombie10|fish10|none>"));
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7/aq quest reset <player> <kill3|mine30|zombie10|fish10|all>"));
                return true;
            }

            String sub = args[1];
            OfflinePlayer target = plugin.getCache().findOffline(args[2]);

            if (sub.equalsIgnoreCase("setactive")) {
                if (args.length < 4) {
                    sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Quest angeben: kill3|mine30|zombie10|fish10|none"));
                    return true;
                }

                // Lowercased so "KILL3" and "kill3" both match.
                String quest = args[3].toLowerCase();
                // Any word other than the four ids, not only "none", leaves this null and so
                // clears the player's active quest.
                QuestType set = null;
                if (quest.equals("kill3")) set = QuestType.KILL_3;
                if (quest.equals("mine30")) set = QuestType.MINE_30_DIAMOND;
                if (quest.equals("zombie10")) set = QuestType.ZOMBIE_10;
                if (quest.equals("fish10")) set = QuestType.FISH_10;

                plugin.getCache().setActive(target.getUniqueId(), set);
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Aktive Quest von " + target.getName() + " gesetzt auf " + (set == null ? "keine" : set.id()) + "."));
                return true;
            }

            if (sub.equalsIgnoreCase("reset")) {
                if (args.length < 4) {
                    sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Quest angeben: kill3|mine30|zombie10|fish10|all"));
                    return true;
                }

                String quest = args[3].toLowerCase();
                // "*" is accepted as an alias for "all", though neither the help text nor tab
                // completion lists it.
                if (quest.equals("all") || quest.equals("*")) {
                    plugin.getCache().resetQuest(target.getUniqueId(), QuestType.KILL_3);
                    plugin.getCache().resetQuest(target.getUniqueId(), QuestType.MINE_30_DIAMOND);
                    plugin.getCache().resetQuest(target.getUniqueId(), QuestType.ZOMBIE_10);
                    plugin.getCache().resetQuest(target.getUniqueId(), QuestType.FISH_10);
                    // Saved once after all four resets rather than after each one.
                    plugin.getCache().saveQuest(target.getUniqueId());
                    sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Alle Quests von " + target.getName() + " zurückgesetzt."));
                    return true;
                }

                QuestType type = null;
                if (quest.equals("kill3")) type = QuestType.KILL_3;
                if (quest.equals("mine30")) type = QuestType.MINE_30_DIAMOND;
                if (quest.equals("zombie10")) type = QuestType.ZOMBIE_10;
                if (quest.equals("fish10")) type = QuestType.FISH_10;

                // Unlike setactive, reset rejects an unrecognized id instead of treating it as
                // "none".
                if (type == null) {
                    sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Unbekannte Quest."));
                    return true;
                }

                plugin.getCache().resetQuest(target.getUniqueId(), type);
                plugin.getCache().saveQuest(target.getUniqueId());
                sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Quest von " + target.getName() + " zurückgesetzt: " + type.id()));
                return true;
            }

            sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Unbekannter Unterbefehl."));
            return true;
        }

        sender.sendMessage(ColorUtil.cc(plugin.getCfg().questsPrefix() + " §7Unbekannter Befehl."));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();

        // Players without the admin permission get no suggestions at all.
        if (!sender.hasPermission("levelquests.admin")) return completions;

        if (args.length == 1) {
            return Arrays.asList("reload", "coins", "quest");
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("coins")) {
            return Arrays.asList("get", "set", "add", "remove");
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("quest")) {
            return Arrays.asList("setactive", "reset");
        }

        if (args.length == 3 && args[0].equalsIgnoreCase("coins")) {
            // Returning null lets Bukkit fall back to suggesting online player names for the
            // player argument.
            return null;
        }

        if (args.length == 3 && args[0].equalsIgnoreCase("quest")) {
            return null;
        }

        if (args.length == 4 && args[0].equalsIgnoreCase("coins")) {
            // These are only sample amounts; any int is accepted by onCommand.
            return Arrays.asList("0", "10", "50", "100", "1000");
        }

        if (args.length == 4 && args[0].equalsIgnoreCase("quest") && args[1].equalsIgnoreCase("setactive")) {
            return Arrays.asList("kill3", "mine30", "zombie10", "fish10", "none");
        }

        if (args.length == 4 && args[0].equalsIgnoreCase("quest") && args[1].equalsIgnoreCase("reset")) {
            return Arrays.asList("kill3", "mine30", "zombie10", "fish10", "all");
        }

        // Positions beyond those above, and "coins get" with a fourth argument, get an empty list.
        return completions;
    }
}
