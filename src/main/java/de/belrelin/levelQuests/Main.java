/*
 * Loads the plugin: it saves the default config, starts the database and, if that works, builds
 * the player cache, quest manager and GUIs, then registers commands, listeners and the optional
 * placeholder. Other classes reach these objects through the static get() and the getters, so most
 * getters return null until onEnable has passed the database step. If the database fails to start,
 * the plugin disables itself before anything else is built. On shutdown, cached player data is
 * flushed before the database manager is shut down.
 */
package de.belrelin.levelQuests;

import de.belrelin.levelQuests.commands.AdminQuestsCommand;
import de.belrelin.levelQuests.commands.CoinsCommand;
import de.belrelin.levelQuests.commands.DailyCommand;
import de.belrelin.levelQuests.commands.QuestsCommand;
import de.belrelin.levelQuests.config.ConfigManager;
import de.belrelin.levelQuests.data.PlayerDataCache;
import de.belrelin.levelQuests.database.DatabaseManager;
import de.belrelin.levelQuests.gui.DailyGUI;
import de.belrelin.levelQuests.gui.QuestsGUI;
import de.belrelin.levelQuests.listeners.BlockBreakListener;
import de.belrelin.levelQuests.listeners.FishingListener;
import de.belrelin.levelQuests.listeners.MobKillListener;
import de.belrelin.levelQuests.listeners.PlayerJoinListener;
import de.belrelin.levelQuests.listeners.PlayerKillListener;
import de.belrelin.levelQuests.placeholders.CoinsPlaceholder;
import de.belrelin.levelQuests.quests.QuestManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    /**
     * Assigned as the first step of onEnable, so get() returns null before the plugin is enabled.
     */
    private static Main instance;
    private ConfigManager configManager;
    private DatabaseManager databaseManager;
    private PlayerDataCache playerDataCache;
    private QuestManager questManager;
    private QuestsGUI questsGUI;
    private DailyGUI dailyGUI;

    public static Main get() {
        return instance;
    }

    public ConfigManager getCfg() {
        return configManager;
    }

    public DatabaseManager getDb() {
        return databaseManager;
    }

    public PlayerDataCache getCache() {
        return playerDataCache;
    }

    public QuestManager getQuests() {
        return questManager;
    }

    public QuestsGUI getQuestsGUI() {
        return questsGUI;
    }

    public DailyGUI getDailyGUI() {
        return dailyGUI;
    }

    @Override
    public void onEnable() {
        instance = this;
        // Writes the bundled config.yml only if none exists yet; it runs before ConfigManager is
        // built so the file is on disk when that manager is created.
        saveDefaultConfig();
        configManager = new ConfigManager(this);

        databaseManager = new DatabaseManager(this);

        try {
            // Must succeed before the cache and quest manager are built; on failure none of the
            // later fields are assigned.
            databaseManager.init();
        } catch (Exception ex) {
            getLogger().severe("Datenbank-Initialisierung fehlgeschlagen");

            // Logs the exception and then each nested cause on its own line, so the root cause
            // appears even when it is wrapped several times.
            Throwable current = ex;

            while (current != null) {
                getLogger().severe(current.getClass().getName() + ": " + current.getMessage());
                current = current.getCause();
            }
            // Disabling triggers onDisable, which is why that method checks its fields for null;
            // the return stops the rest of setup from running.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        playerDataCache = new PlayerDataCache(this);
        questManager = new QuestManager(this);

        questsGUI = new QuestsGUI(this);
        dailyGUI = new DailyGUI(this);

        // Each of these names must be declared in plugin.yml, or getCommand returns null.
        getCommand("coins").setExecutor(new CoinsCommand(this));
        getCommand("daily").setExecutor(new DailyCommand(this));

        // Quest commands, quest listeners and the quests GUI are registered only when quests are
        // enabled. /aq, the daily GUI and PlayerJoinListener, which loads player data into the
        // cache, are registered either way.
        if (getCfg().questsEnabled()) {
            getCommand("quests").setExecutor(new QuestsCommand(this));

            AdminQuestsCommand aq = new AdminQuestsCommand(this);
            getCommand("aq").setExecutor(aq);
            getCommand("aq").setTabCompleter(aq);

            Bukkit.getPluginManager().registerEvents(new PlayerKillListener(this), this);
            Bukkit.getPluginManager().registerEvents(new BlockBreakListener(this), this);
            Bukkit.getPluginManager().registerEvents(new MobKillListener(this), this);
            Bukkit.getPluginManager().registerEvents(new FishingListener(this), this);

            Bukkit.getPluginManager().registerEvents(questsGUI, this);

        } else {
            AdminQuestsCommand aq = new AdminQuestsCommand(this);
            getCommand("aq").setExecutor(aq);
            getCommand("aq").setTabCompleter(aq);
        }

        Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(this), this);
        // The daily GUI listener is registered regardless of whether quests are enabled.
        Bukkit.getPluginManager().registerEvents(dailyGUI, this);

        // PlaceholderAPI is optional, so the coins placeholder is registered only when that plugin
        // is installed.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new CoinsPlaceholder(this).register();
        }
    }

    @Override
    public void onDisable() {
        // Both checks are needed because onEnable can return early after a failed database start,
        // leaving these fields null.
        if (playerDataCache != null) {
            // Order matters: cached data is flushed while the database manager is still open,
            // before shutdown below.
            playerDataCache.flushAllSync();
        }
        if (databaseManager != null) {
            databaseManager.shutdown();
        }
    }
}
