package de.belrelin.levelQuests;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import de.belrelin.levelQuests.data.PlayerData;

import standin.server.StandInServer;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Runs the plug-in on the stand-in server against the MariaDB database that .ci/run and the README
 * set up, and reads what the console prints.
 */
class ServerHarness implements AutoCloseable {
    static final String URL = "jdbc:mysql://localhost:3306/levelquests";

    private final Path root;
    private final Path config;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private StandInServer server;

    /** Empties the database and writes the bundled config.yml with the test database's login. */
    ServerHarness(Path root) throws Exception {
        sql("DROP TABLE IF EXISTS lq_coins, lq_quests, lq_daily");
        this.root = root;
        config = root.resolve("plugins/LevelQuests/config.yml");
        Files.createDirectories(config.getParent());
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, config);
        }
        configure("user: root", "user: levelquests");
        configure("password: \"\"", "password: levelquests");
    }

    void configure(String from, String to) throws Exception {
        String text = Files.readString(config);
        if (!text.contains(from)) fail("config.yml lacks " + from);
        Files.writeString(config, text.replace(from, to));
    }

    ServerHarness start() throws Exception {
        server = new StandInServer(root.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8));
        return this;
    }

    void stop() throws Exception {
        server.stop();
        server = null;
    }

    @Override
    public void close() throws Exception {
        if (server != null) stop();
    }

    /** Runs console lines and gives what they printed. */
    String run(String... lines) throws Exception {
        int from = output().length();
        for (String line : lines) server.console(line);
        return output().substring(from);
    }

    /** Runs console lines and gives what they printed once the text has appeared, as a menu reopened on a later tick. */
    String runUntil(String text, String... lines) throws Exception {
        int from = output().length();
        run(lines);
        await(() -> output().indexOf(text, from) >= 0, text);
        return output().substring(from);
    }

    String output() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** A player joins, and this waits until his data is in the cache. */
    void join(String name) throws Exception {
        run("join " + name);
        await(() -> cached(name) != null, name + " loaded");
    }

    /** The player's data in the plug-in's cache, or null while not loaded. */
    static PlayerData cached(String name) {
        return Main.get().getCache().get(uuid(name));
    }

    static UUID uuid(String name) {
        return StandInServer.offlineUuid(name);
    }

    /** Runs one statement and gives the first column of its first row, if any. */
    static String sql(String query, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "levelquests", "levelquests");
             PreparedStatement st = c.prepareStatement(query)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            if (!st.execute()) return null;
            ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Waits for the plug-in's asynchronous writes until the query gives the expected value. */
    static void awaitSql(String expected, String query, Object... params) throws Exception {
        String last = null;
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            last = sql(query, params);
            if (Objects.equals(last, expected)) return;
        }
        fail(query + " gives " + last + ", not " + expected);
    }

    static void awaitCoins(String name, int coins) throws Exception {
        awaitSql(String.valueOf(coins), "SELECT coins FROM lq_coins WHERE uuid=?", uuid(name).toString());
    }

    static void await(BooleanSupplier condition, String what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (condition.getAsBoolean()) return;
        }
        fail("timed out waiting for " + what);
    }
}
