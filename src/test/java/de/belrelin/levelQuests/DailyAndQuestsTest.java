/*
 * Checks the daily reward menu and the quest menu from a player's side: clicks in menu slots,
 * events sent through the console, and the coins and progress that result. Steve joins a fresh
 * server before each test. Slot 13 is the daily reward, and slots 11, 15, 29 and 33 pick the kill,
 * mining, zombie and fishing quests.
 */
package de.belrelin.levelQuests;

import java.nio.file.Path;

import de.belrelin.levelQuests.data.PlayerData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static de.belrelin.levelQuests.ServerHarness.cached;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DailyAndQuestsTest {
    private static final String DONE = "Quest abgeschlossen";

    @TempDir
    Path root;
    ServerHarness server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerHarness(root).start();
        server.join("Steve");
    }

    @AfterEach
    void stop() throws Exception {
        server.close();
    }

    @Test
    void dailyPaysOnceThenShowsTheWait() throws Exception {
        assertTrue(server.run("as Steve /daily").contains("[Steve] opens §6§lᴅᴀɪʟʏ\n"));
        // The menu is redrawn on a later tick, so the test waits for its wait line before reading
        // the output.
        String first = server.runUntil("§cWartezeit", "click Steve 13");
        assertTrue(first.contains("Du hast deine tägliche Belohnung erhalten: §a15 Coins"), first);
        // The wait prints as a full 24h or one second less, depending on whether a second has
        // passed between claim and redraw.
        assertTrue(first.matches("(?s).*§cWartezeit: §f(24h 0m 0s|23h 59m 59s).*"), first);
        ServerHarness.awaitCoins("Steve", 15);

        // A second click pays nothing and shows the remaining wait instead.
        assertTrue(server.run("click Steve 13").matches("(?s).*Noch nicht bereit\\. Wartezeit: §a(24h 0m 0s|23h 59m 5\\ds).*"));
        assertEquals(15, cached("Steve").getCoins());
        assertEquals("[console] Only players can use /daily.\n", server.run("/daily"));
    }

    @Test
    void theQuestMenuSetsTheActiveQuest() throws Exception {
        assertTrue(server.run("as Steve /quests").contains("[Steve] opens §6§lǫᴜᴇꜱᴛꜱ\n"));
        // Slot 29 picks the zombie quest, and the redrawn menu marks it active.
        String chosen = server.runUntil("§eAktiv]", "click Steve 29");
        assertTrue(chosen.contains("Aktive Quest: §2Zombiejäger"), chosen);
        assertTrue(chosen.contains("29 ZOMBIE_HEAD §2Zombiejäger [§7Ziel: §f10 Zombies töten, §7Fortschritt: §a0§7/§a10,"
                + " §7Belohnung: §a20 Coins, §eAktiv]"), chosen);
        ServerHarness.awaitSql("zombie10", "SELECT active_quest FROM lq_quests");
    }

    @Test
    void eachQuestFinishedByItsEventsPaysItsRewardOnce() throws Exception {
        server.join("Alex");
        // Balances add up from 0 to 100, 150, 170 and 190, so the kill quest pays 100, mining 50,
        // zombie and fishing 20 each.
        finish(11, "kill Steve Alex", 3, 100);
        finish(15, "break Steve DEEPSLATE_DIAMOND_ORE", 30, 150);
        finish(29, "mob Steve ZOMBIE", 10, 170);
        finish(33, "fish Steve CAUGHT_FISH", 10, 190);
    }

    private void finish(int slot, String event, int target, int coins) throws Exception {
        server.run("as Steve /quests", "click Steve " + slot);
        StringBuilder printed = new StringBuilder();
        // target + 1 events are sent, one past the goal, so the extra one must neither print a
        // second completion nor pay again.
        for (int i = 0; i <= target; i++) printed.append(server.run(event));
        assertTrue(printed.toString().contains("verbleibend"), printed.toString());
        assertEquals(1, printed.toString().split(DONE, -1).length - 1, printed.toString());
        assertEquals(coins, cached("Steve").getCoins());
        ServerHarness.awaitCoins("Steve", coins);
        assertTrue(server.run("as Steve /quests", "click Steve " + slot).contains("Diese Quest ist bereits abgeschlossen."));
        // A finished quest is no longer active and cannot be picked again.
        assertEquals(null, cached("Steve").getActive());
    }

    @Test
    void eventsOutsideTheActiveQuestCountNothing() throws Exception {
        server.join("Alex");
        server.run("as Steve /quests", "click Steve 11");
        // With kill3 active, a kill with "-" in the killer's place and the events of the other
        // three quests must count nothing.
        String printed = server.run("kill - Alex", "mob Steve ZOMBIE", "break Steve DIAMOND_ORE", "fish Steve CAUGHT_FISH");
        server.run("click Steve 15");
        printed += server.run("break Steve STONE", "kill Steve Alex");
        server.run("click Steve 29");
        printed += server.run("mob - ZOMBIE", "mob Steve SKELETON");
        server.run("click Steve 33");
        printed += server.run("fish Steve FISHING");

        assertFalse(printed.contains("verbleibend"), printed);
        PlayerData d = cached("Steve");
        assertEquals(0, d.getKill3() + d.getMine30() + d.getZombie10() + d.getFish10());
    }
}
