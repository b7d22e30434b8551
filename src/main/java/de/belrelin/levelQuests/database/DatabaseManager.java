/*
 * Stores coins, quest progress and daily claims in three MySQL tables, lq_coins, lq_quests and
 * lq_daily, each keyed by the player UUID as a string. init() opens the connection and creates or
 * extends the tables, throwing a RuntimeException on any SQL failure. Every public read or write
 * returns a CompletableFuture and gets its connection from conn(); upserts use INSERT ... ON
 * DUPLICATE KEY UPDATE. Reads fall back to zero or an empty QuestRow when a query fails or finds
 * no row, and writes drop SQLExceptions.
 */
package de.belrelin.levelQuests.database;

import de.belrelin.levelQuests.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared JDBC connection serves every async task; the tasks run on the common ForkJoinPool
 * because no executor is passed, except quest saves, which run in order on their own thread.
 */
public class DatabaseManager {
    private final Main plugin;
    /**
     * Replaced by connect() whenever conn() finds it unusable; queries read it only through
     * conn().
     */
    private Connection connection;
    private final ExecutorService questSaves = Executors.newSingleThreadExecutor();

    public DatabaseManager(Main plugin){ this.plugin = plugin; }

    public void init(){ connect(); createTables(); }

    public void shutdown(){
        // Stops the quest-save thread from accepting new tasks; saves already queued still run,
        // and this call does not wait for them. Errors on close are ignored.
        questSaves.shutdown();
        try { if (connection!=null && !connection.isClosed()) connection.close(); } catch (Exception ignored) {}
    }

    private void connect(){
        try{
            String host = plugin.getCfg().dbHost();
            int port = plugin.getCfg().dbPort();
            // a "host:port" value overrides the configured port
            if (host.contains(":")){ String[] parts = host.split(":"); host=parts[0]; try{ port=Integer.parseInt(parts[1]); }catch(Exception ignored){} }
            // For example, a host of db.local:3307 yields host db.local and port 3307; if the part
            // after the colon is not a number, the host is still cut at the colon and the
            // configured port is kept. useSSL then maps to sslMode: true requires TLS, false turns
            // it off.
            String sslMode = plugin.getCfg().dbUseSSL() ? "REQUIRED" : "DISABLED";
            String url = "jdbc:mysql://" + host + ":" + port + "/" + plugin.getCfg().dbName() + "?sslMode=" + sslMode + "&allowPublicKeyRetrieval=true&autoReconnect=true&characterEncoding=utf8&serverTimezone=UTC&enabledTLSProtocols=TLSv1.2,TLSv1.3";
            Properties props = new Properties();
            props.setProperty("user", plugin.getCfg().dbUser());
            props.setProperty("password", plugin.getCfg().dbPassword());
            // Credentials go in Properties rather than the URL; any SQLException is rethrown
            // unchecked, so a failed connect aborts init() or the query that triggered it.
            connection = DriverManager.getConnection(url, props);
        }catch(SQLException e){ throw new RuntimeException(e); }
    }

    /**
     * Every query passes through here and reconnects when the connection is null, closed, or fails
     * a two-second validity check. A failed reconnect throws RuntimeException, which the callers'
     * SQLException handlers do not catch, so their future completes exceptionally. Synchronized, so
     * concurrent tasks reconnect once.
     */
    private synchronized Connection conn()throws SQLException{
        if (connection==null || connection.isClosed() || !connection.isValid(2)) connect();
        return connection;
    }

    /**
     * CREATE TABLE IF NOT EXISTS leaves existing tables and their data untouched.
     */
    private void createTables(){
        try{
            PreparedStatement ps1 = conn().prepareStatement("CREATE TABLE IF NOT EXISTS lq_coins (uuid VARCHAR(36) PRIMARY KEY, name VARCHAR(32), coins INT NOT NULL DEFAULT 0)");
            ps1.executeUpdate();
            PreparedStatement ps2 = conn().prepareStatement("CREATE TABLE IF NOT EXISTS lq_quests (uuid VARCHAR(36) PRIMARY KEY, active_quest VARCHAR(32), kill3_progress INT NOT NULL DEFAULT 0, mine30_progress INT NOT NULL DEFAULT 0, zombie10_progress INT NOT NULL DEFAULT 0, fish10_progress INT NOT NULL DEFAULT 0, kill3_completed TINYINT(1) NOT NULL DEFAULT 0, mine30_completed TINYINT(1) NOT NULL DEFAULT 0, zombie10_completed TINYINT(1) NOT NULL DEFAULT 0, fish10_completed TINYINT(1) NOT NULL DEFAULT 0)");
            ps2.executeUpdate();
            ps1.close(); ps2.close();
            PreparedStatement ps3 = conn().prepareStatement("CREATE TABLE IF NOT EXISTS lq_daily (uuid VARCHAR(36) PRIMARY KEY, last_claim_ms BIGINT NOT NULL DEFAULT 0)");
            ps3.executeUpdate(); ps3.close();
            Statement st = conn().createStatement();
            // An lq_quests table that lacks the zombie10 and fish10 columns gains them here, with
            // the same defaults a new table gets; when they exist, IF NOT EXISTS skips them.
            st.executeUpdate("ALTER TABLE lq_quests ADD COLUMN IF NOT EXISTS zombie10_progress INT NOT NULL DEFAULT 0");
            st.executeUpdate("ALTER TABLE lq_quests ADD COLUMN IF NOT EXISTS fish10_progress INT NOT NULL DEFAULT 0");
            st.executeUpdate("ALTER TABLE lq_quests ADD COLUMN IF NOT EXISTS zombie10_completed TINYINT(1) NOT NULL DEFAULT 0");
            st.executeUpdate("ALTER TABLE lq_quests ADD COLUMN IF NOT EXISTS fish10_completed TINYINT(1) NOT NULL DEFAULT 0");
            st.close();
        }catch(SQLException e){ throw new RuntimeException(e); }
    }

    public CompletableFuture<Integer> getCoinsAsync(UUID uuid){ return CompletableFuture.supplyAsync(() -> {
        // Returns 0 both when no row exists and when the query fails, so a zero balance and a read
        // error look the same to callers.
        try{ PreparedStatement ps = conn().prepareStatement("SELECT coins FROM lq_coins WHERE uuid=?"); ps.setString(1, uuid.toString()); ResultSet rs = ps.executeQuery(); int coins=0; if (rs.next()) coins=rs.getInt(1); rs.close(); ps.close(); return coins; }catch(SQLException e){ return 0; }
    }); }

    public CompletableFuture<Void> setCoinsAsync(UUID uuid, String name, int amount){ return CompletableFuture.runAsync(() -> {
        // Upsert that overwrites both name and balance with the given values.
        try{ PreparedStatement ps = conn().prepareStatement("INSERT INTO lq_coins(uuid,name,coins) VALUES(?,?,?) ON DUPLICATE KEY UPDATE name=VALUES(name), coins=VALUES(coins)"); ps.setString(1, uuid.toString()); ps.setString(2, name); ps.setInt(3, amount); ps.executeUpdate(); ps.close(); }catch(SQLException ignored){}
    }); }

    public CompletableFuture<Void> addCoinsAsync(UUID uuid, String name, int delta){ return CompletableFuture.runAsync(() -> {
        // On a new row the delta becomes the starting balance; otherwise it is added to the stored
        // one. For example, stored 10 with delta 5 gives 15, and no row with delta 5 gives 5.
        try{ PreparedStatement ps = conn().prepareStatement("INSERT INTO lq_coins(uuid,name,coins) VALUES(?,?,?) ON DUPLICATE KEY UPDATE name=VALUES(name), coins=coins+VALUES(coins)"); ps.setString(1, uuid.toString()); ps.setString(2, name); ps.setInt(3, delta); ps.executeUpdate(); ps.close(); }catch(SQLException ignored){}
    }); }

    public CompletableFuture<Void> ensureRowsAsync(UUID uuid, String name){ return CompletableFuture.runAsync(() -> {
        // INSERT IGNORE creates each default row only if the UUID has none, so existing balances,
        // progress, claim times and the stored name stay as they are. All three inserts share one
        // try, so an error in one skips those after it.
        try{ PreparedStatement ps1 = conn().prepareStatement("INSERT IGNORE INTO lq_coins(uuid,name,coins) VALUES(?,?,0)"); ps1.setString(1, uuid.toString()); ps1.setString(2, name); ps1.executeUpdate(); ps1.close();
            PreparedStatement ps2 = conn().prepareStatement("INSERT IGNORE INTO lq_quests(uuid,active_quest,kill3_progress,mine30_progress,zombie10_progress,fish10_progress,kill3_completed,mine30_completed,zombie10_completed,fish10_completed) VALUES(?,NULL,0,0,0,0,0,0,0,0)"); ps2.setString(1, uuid.toString()); ps2.executeUpdate(); ps2.close();
            PreparedStatement ps3 = conn().prepareStatement("INSERT IGNORE INTO lq_daily(uuid,last_claim_ms) VALUES(?,0)"); ps3.setString(1, uuid.toString()); ps3.executeUpdate(); ps3.close();
        }catch(SQLException ignored){}
    }); }

    public CompletableFuture<QuestRow> loadQuestsAsync(UUID uuid){ return CompletableFuture.supplyAsync(() -> {
        // A completion flag is true only when the stored value is exactly 1. With no row, the
        // QuestRow keeps its defaults: null active quest, zero counters, false flags.
        try{ PreparedStatement ps = conn().prepareStatement("SELECT active_quest, kill3_progress, mine30_progress, zombie10_progress, fish10_progress, kill3_completed, mine30_completed, zombie10_completed, fish10_completed FROM lq_quests WHERE uuid=?"); ps.setString(1, uuid.toString()); ResultSet rs = ps.executeQuery(); QuestRow row = new QuestRow(); if (rs.next()){ row.active = rs.getString(1); row.kill3 = rs.getInt(2); row.mine30 = rs.getInt(3); row.zombie10 = rs.getInt(4); row.fish10 = rs.getInt(5); row.killDone = rs.getInt(6)==1; row.mineDone = rs.getInt(7)==1; row.zombieDone = rs.getInt(8)==1; row.fishDone = rs.getInt(9)==1; } rs.close(); ps.close(); return row; }catch(SQLException e){ return new QuestRow(); }
    }); }

    public CompletableFuture<Long> loadDailyAsync(UUID uuid){ return CompletableFuture.supplyAsync(() -> {
        // 0 when no row exists or the query fails, the same value a newly ensured row holds.
        try{ PreparedStatement ps = conn().prepareStatement("SELECT last_claim_ms FROM lq_daily WHERE uuid=?"); ps.setString(1, uuid.toString()); ResultSet rs = ps.executeQuery(); long v=0L; if(rs.next()) v=rs.getLong(1); rs.close(); ps.close(); return v; }catch(SQLException e){ return 0L; }
    }); }

    public CompletableFuture<Void> setDailyClaimAsync(UUID uuid, long ts){ return CompletableFuture.runAsync(() -> {
        // Upsert that replaces last_claim_ms with the given epoch-millisecond time.
        try{ PreparedStatement ps = conn().prepareStatement("INSERT INTO lq_daily(uuid,last_claim_ms) VALUES(?,?) ON DUPLICATE KEY UPDATE last_claim_ms=VALUES(last_claim_ms)"); ps.setString(1, uuid.toString()); ps.setLong(2, ts); ps.executeUpdate(); ps.close(); }catch(SQLException ignored){}
    }); }

    /**
     * Passing questSaves as the executor is what puts these saves on the single ordered thread;
     * flags are written as 1 or 0, matching the exactly-1 check in loadQuestsAsync.
     */
    public CompletableFuture<Void> saveQuestAsync(UUID uuid, String active, int kill3, int mine30, int zombie10, int fish10, boolean killDone, boolean mineDone, boolean zombieDone, boolean fishDone){ return CompletableFuture.runAsync(() -> {
        // Overwrites every quest column. Saves run one after another on their own thread, so the
        // last save issued lands last.
        try{ PreparedStatement ps = conn().prepareStatement("INSERT INTO lq_quests(uuid,active_quest,kill3_progress,mine30_progress,zombie10_progress,fish10_progress,kill3_completed,mine30_completed,zombie10_completed,fish10_completed) VALUES(?,?,?,?,?,?,?,?,?,?) ON DUPLICATE KEY UPDATE active_quest=VALUES(active_quest), kill3_progress=VALUES(kill3_progress), mine30_progress=VALUES(mine30_progress), zombie10_progress=VALUES(zombie10_progress), fish10_progress=VALUES(fish10_progress), kill3_completed=VALUES(kill3_completed), mine30_completed=VALUES(mine30_completed), zombie10_completed=VALUES(zombie10_completed), fish10_completed=VALUES(fish10_completed)"); ps.setString(1, uuid.toString()); ps.setString(2, active); ps.setInt(3, kill3); ps.setInt(4, mine30); ps.setInt(5, zombie10); ps.setInt(6, fish10); ps.setInt(7, killDone?1:0); ps.setInt(8, mineDone?1:0); ps.setInt(9, zombieDone?1:0); ps.setInt(10, fishDone?1:0); ps.executeUpdate(); ps.close(); }catch(SQLException ignored){}
    }, questSaves); }

    /**
     * Plain carrier for one lq_quests row; a freshly built instance holds the values used when no
     * row is found.
     */
    public static class QuestRow{
        public String active;
        public int kill3, mine30, zombie10, fish10;
        public boolean killDone, mineDone, zombieDone, fishDone;
    }
}
