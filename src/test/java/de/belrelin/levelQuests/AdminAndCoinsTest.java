/*
 * Drives the plug-in through console lines on a test server to check /aq, /coins, config reload,
 * saving across a restart and the coins placeholder. Each test gets a fresh server in its own
 * temporary folder with Steve joined. Replies are read from the printed output at once, while
 * stored values are polled with awaitCoins and awaitSql, since the plug-in writes to the database
 * asynchronously.
 */
package de.belrelin.levelQuests;

import java.nio.file.Path;

import de.belrelin.levelQuests.data.PlayerData;
import de.belrelin.levelQuests.quests.QuestType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static de.belrelin.levelQuests.ServerHarness.cached;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AdminAndCoinsTest {
    private static final String STEVE = ServerHarness.uuid("Steve").toString();

    @TempDir
    Path root;
    ServerHarness server;

    @BeforeEach
    void start() throws Exception {
        // The harness constructor drops the three tables, so no balance or quest row carries over
        // from an earlier test.
        server = new ServerHarness(root).start();
        server.join("Steve");
    }

    @AfterEach
    void stop() throws Exception {
        server.close();
    }

    @Test
    void coinsShowsOwnAndAnyPlayersBalance() throws Exception {
        server.run("/aq coins set Steve 12", "/aq coins set Bob 7");
        // Bob has not joined, so the test waits for his row in lq_coins before /coins is asked
        // about him.
        ServerHarness.awaitCoins("Bob", 7);
        assertTrue(server.run("as Steve /coins").contains("[Steve] §f[§e§lᴄᴏɪɴꜱ§f] §7Du hast §a12 Coins§7."));
        assertTrue(server.run("as Steve /coins Bob").contains("[Steve] §f[§e§lᴄᴏɪɴꜱ§f] §7Bob hat §a7 Coins§7."));
        assertEquals("[console] Usage: /coins <player>\n", server.run("/coins"));
    }

    @Test
    void aqNeedsTheAdminPermission() throws Exception {
        server.join("Alex");
        String refused = server.run("as Alex /aq", "as Alex /aq reload", "as Alex /aq coins set Alex 5");
        // Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts the
        // refusals: one for each of the three commands.
        assertEquals(3, refused.split("Keine Berechtigung", -1).length - 1, refused);
        assertEquals(0, cached("Alex").getCoins());

        // Once op, Steve passes the permission check and the bare /aq prints its help, expected as
        // seven lines behind the quests prefix.
        String usage = server.run("op Steve", "as Steve /aq");
        assertEquals(7, usage.lines().filter(l -> l.startsWith("[Steve] §f[§c§lǫᴜᴇꜱᴛꜱ§f] §7/aq ")).count(), usage);
        assertTrue(server.run("as Steve /aq nothing").contains("Unbekannter Befehl."));
    }

    @Test
    void reloadShowsAChangedPrefix() throws Exception {
        // The file changes on disk while the server runs, so only the reload can bring in the new
        // prefix, whose & codes print as § codes.
        server.configure("coins: \"&f[&e&lᴄᴏɪɴꜱ&f]\"", "coins: \"&a[Münzen]\"");
        assertTrue(server.run("/aq reload").contains("Config neu geladen."));
        assertTrue(server.run("/coins Steve").startsWith("[console] §a[Münzen] §7Steve hat"));
    }

    @Test
    void aqCoinsChangesTheCacheAndTheDatabase() throws Exception {
        // Each change waits for its database write before the next one, so 100 + 5 - 20 = 85 is
        // checked step by step.
        server.run("/aq coins set Steve 100");
        ServerHarness.awaitCoins("Steve", 100);
        server.run("/aq coins add Steve 5");
        ServerHarness.awaitCoins("Steve", 105);
        server.run("/aq coins remove Steve 20");
        ServerHarness.awaitCoins("Steve", 85);
        assertEquals(85, cached("Steve").getCoins());
        assertTrue(server.run("/aq coins get steve").contains("Steve hat §a85 Coins"));

        server.run("/aq coins set Bob 40");
        ServerHarness.awaitCoins("Bob", 40);
        server.run("/aq coins remove Bob 2");
        ServerHarness.awaitCoins("Bob", 38);
        assertEquals("Bob", ServerHarness.sql("SELECT name FROM lq_coins WHERE uuid=?", ServerHarness.uuid("Bob").toString()));
        assertTrue(server.run("/aq coins get Bob").contains("Bob hat §a38 Coins"));

        assertTrue(server.run("/aq coins get").contains("/aq coins get|set|add|remove <player> [amount]"));
        assertTrue(server.run("/aq coins set Steve").contains("Menge angeben."));
        assertTrue(server.run("/aq coins set Steve lots").contains("Ungültige Zahl."));
        assertTrue(server.run("/aq coins give Steve 5").contains("Unbekannter Unterbefehl."));
        assertEquals(85, cached("Steve").getCoins());
    }

    /** Waits for the active quest, kill progress and fish progress that lq_quests holds for Steve. */
    private static void awaitQuestRow(String expected) throws Exception {
        // CONCAT_WS skips NULL values, so with no active quest the row reads only the two counts,
        // e.g. "1 1".
        ServerHarness.awaitSql(expected, "SELECT CONCAT_WS(' ', active_quest, kill3_progress, fish10_progress)"
                + " FROM lq_quests WHERE uuid=?", STEVE);
    }

    @Test
    void aqQuestSetsAndResetsQuests() throws Exception {
        server.join("Alex");
        // Setting each of the four quests in turn leaves kill and fish progress at 0 in the row.
        for (String id : new String[] {"kill3", "mine30", "zombie10", "fish10"}) {
            assertTrue(server.run("/aq quest setactive Steve " + id).contains("gesetzt auf " + id + "."));
            assertEquals(QuestType.byId(id), cached("Steve").getActive());
            awaitQuestRow(id + " 0 0");
        }
        server.run("fish Steve CAUGHT_FISH");
        awaitQuestRow("fish10 0 1");
        // Ids match regardless of case, and switching to kill3 keeps the fish progress of 1.
        server.run("/aq quest setactive Steve KILL3");
        awaitQuestRow("kill3 0 1");
        server.run("kill Steve Alex");
        awaitQuestRow("kill3 1 1");
        // none stores NULL as the active quest but keeps both counts.
        assertTrue(server.run("/aq quest setactive Steve none").contains("gesetzt auf keine."));
        awaitQuestRow("1 1");

        server.run("/aq quest reset Steve kill3");
        awaitQuestRow("0 1");
        server.run("/aq quest reset Steve all");
        awaitQuestRow("0 0");

        assertTrue(server.run("/aq quest reset Steve dragon").contains("Unbekannte Quest."));
        assertTrue(server.run("/aq quest reset Steve").contains("Quest angeben: kill3|mine30|zombie10|fish10|all"));
        assertTrue(server.run("/aq quest finish Steve kill3").contains("Unbekannter Unterbefehl."));
    }

    @Test
    void aqTabCompletesEachArgumentForAdminsOnly() throws Exception {
        // Each argument position has its own suggestions; where a player is named, the online
        // players are offered, here only Steve.
        assertEquals("[reload, coins, quest]\n", server.run("tab console /aq "));
        assertEquals("[get, set, add, remove]\n", server.run("tab console /aq coins "));
        assertEquals("[setactive, reset]\n", server.run("tab console /aq quest "));
        assertEquals("[Steve]\n", server.run("tab console /aq coins add St"));
        assertEquals("[Steve]\n", server.run("tab console /aq quest reset "));
        assertEquals("[0, 10, 50, 100, 1000]\n", server.run("tab console /aq coins add Steve "));
        assertEquals("[kill3, mine30, zombie10, fish10, none]\n", server.run("tab console /aq quest setactive Steve "));
        assertEquals("[kill3, mine30, zombie10, fish10, all]\n", server.run("tab console /aq quest reset Steve "));
        // Past the last argument nothing is offered, and a player without the admin permission
        // gets nothing for /aq.
        assertEquals("[]\n", server.run("tab console /aq coins add Steve 5 "));
        assertEquals("[]\n", server.run("tab Steve /aq "));
    }

    @Test
    void dataSurvivesARestartAndAJoiningPlayerIsReminded() throws Exception {
        server.join("Alex");
        server.run("/aq coins set Steve 30");
        ServerHarness.awaitCoins("Steve", 30);
        // Slot 13 of the daily menu claims 15 coins on top of the 30 set, hence 45.
        server.run("as Steve /daily", "click Steve 13", "/aq quest setactive Steve kill3");
        ServerHarness.awaitCoins("Steve", 45);
        awaitQuestRow("kill3 0 0");
        server.run("kill Steve Alex");
        awaitQuestRow("kill3 1 0");
        // Progress changed only in the cache reaches lq_quests on stop, so the stored 7 shows that
        // shutdown saves the cache.
        cached("Steve").setMine30(7);
        server.stop();
        ServerHarness.awaitSql("7", "SELECT mine30_progress FROM lq_quests WHERE uuid=?", STEVE);

        server.start();
        server.join("Steve");
        PlayerData d = cached("Steve");
        assertEquals(45, d.getCoins());
        assertEquals(QuestType.KILL_3, d.getActive());
        assertEquals(1, d.getKill3());
        assertTrue(System.currentTimeMillis() - d.getDailyLastClaim() < 60_000);
        // Kill3 needs 3 kills and 1 was made before the restart, so the reminder on joining shows
        // 2 left.
        ServerHarness.await(() -> server.output().contains(
                "[Steve] §f[§c§lǫᴜᴇꜱᴛꜱ§f] §7Aktive Quest: §cKill-Quest§7, verbleibend: §a2 Kills§7."), "the reminder");
    }

    @Test
    void theCoinsPlaceholderGivesTheBalance() throws Exception {
        server.run("/aq coins set Steve 25");
        // The coins placeholder gives 25 and the level placeholder is expected to vanish from the
        // text.
        assertEquals("25 coins, level []\n", server.run("papi Steve %levelquests_coins% coins, level [%levelquests_level%]"));
    }
}
