/*
 * Reads the plugin's settings for message prefixes, the quest feature switch, GUI titles, the
 * daily reward and the MySQL connection, and returns a built-in default whenever a key is absent.
 * Each accessor calls cfg() anew, so it reads whatever configuration object the plugin holds at
 * that moment.
 */
package de.belrelin.levelQuests.config;

import de.belrelin.levelQuests.Main;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    private final Main plugin;
    public ConfigManager(Main plugin){ this.plugin = plugin; }
    public FileConfiguration cfg(){ return plugin.getConfig(); }

    public String coinsPrefix(){ return cfg().getString("prefix.coins", "&f[&e&lᴄᴏɪɴꜱ&f]"); }
    public String questsPrefix(){ return cfg().getString("prefix.quests", "&f[&c&lǫᴜᴇꜱᴛꜱ&f]"); }
    public boolean questsEnabled(){ return cfg().getBoolean("features.quests.enabled", true); }

    public String guiTitle(){ return cfg().getString("gui.title", "&6&lǫᴜᴇꜱᴛꜱ"); }

    // Daily
    public String dailyTitle(){ return cfg().getString("daily.gui.title", "&6&lᴅᴀɪʟʏ"); }
    public int dailyRewardCoins(){ return cfg().getInt("daily.rewardCoins", 15); }
    /**
     * A count of hours, returned as configured with no range check.
     */
    public int dailyCooldownHours(){ return cfg().getInt("daily.cooldownHours", 24); }

    // MySQL
    public String dbHost(){ return cfg().getString("database.host","localhost"); }
    /**
     * DatabaseManager replaces this port when database.host is given as host:port.
     */
    public int dbPort(){ return cfg().getInt("database.port",3306); }
    public String dbName(){ return cfg().getString("database.name","levelquests"); }
    public String dbUser(){ return cfg().getString("database.user","root"); }
    public String dbPassword(){ return cfg().getString("database.password",""); }
    public boolean dbUseSSL(){ return cfg().getBoolean("database.useSSL",false); }
    public int dbPoolSize(){ return cfg().getInt("database.poolSize",5); }
}
