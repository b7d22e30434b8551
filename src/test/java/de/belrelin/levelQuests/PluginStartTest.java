/*
 * Checks enabling: with the right login the three tables exist and /coins answers, and with a
 * wrong password the failure and its causes are logged, the plug-in is disabled and its commands
 * are unknown.
 */
package de.belrelin.levelQuests;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginStartTest {
    @TempDir
    Path root;

    @Test
    void enablingCreatesTheTablesAndAnswersCommands() throws Exception {
        try (ServerHarness server = new ServerHarness(root).start()) {
            for (String table : new String[] {"lq_coins", "lq_quests", "lq_daily"}) {
                // information_schema gives the table's name back only if it exists in the
                // levelquests schema.
                assertEquals(table, ServerHarness.sql("SELECT table_name FROM information_schema.tables"
                        + " WHERE table_schema='levelquests' AND table_name=?", table));
            }
            assertTrue(server.run("/coins Steve").contains("[console] §f[§e§lᴄᴏɪɴꜱ§f] §7Steve hat §a0 Coins§7."));
        }
    }

    @Test
    void aRefusedLoginLogsTheCauseChainAndDisablesThePlugin() throws Exception {
        try (ServerHarness server = new ServerHarness(root)) {
            // The password changes before start, so the plug-in meets the refused login while
            // enabling.
            server.configure("password: levelquests", "password: wrong");
            server.start();
            String log = server.output();
            assertTrue(log.contains("[LevelQuests] SEVERE: Datenbank-Initialisierung fehlgeschlagen\n"
                    + "[LevelQuests] SEVERE: java.lang.RuntimeException: java.sql."), log);
            assertTrue(log.contains("Exception: Access denied for user 'levelquests'"), log);
            assertTrue(log.contains("[server] Disabling LevelQuests"), log);
            assertEquals("[console] Unknown command: /coins\n", server.run("/coins Steve"));
        }
    }
}
