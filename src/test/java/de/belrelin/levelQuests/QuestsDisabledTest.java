/*
 * With quests switched off in config, checks that /quests is not handled while /aq and the daily
 * reward still work, and that a second claim pays nothing.
 */
package de.belrelin.levelQuests;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class QuestsDisabledTest {
    @TempDir
    Path root;

    @Test
    void withQuestsOffDailyAndAqStillWorkAndTheRewardPaysOnce() throws Exception {
        try (ServerHarness server = new ServerHarness(root)) {
            server.configure("enabled: true", "enabled: false");
            server.start();
            server.join("Steve");
            // Only the echo of the typed line is printed, with no menu or reply.
            assertEquals("[Steve] /quests\n", server.run("as Steve /quests"));
            assertTrue(server.run("/aq").contains("§7/aq reload"));

            server.run("as Steve /daily", "click Steve 13");
            ServerHarness.awaitCoins("Steve", 15);
            assertTrue(server.run("click Steve 13").contains("Noch nicht bereit."));
            // The refused second click leaves the balance at 15.
            assertEquals(15, ServerHarness.cached("Steve").getCoins());
        }
    }
}
