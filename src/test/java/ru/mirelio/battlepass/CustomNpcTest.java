/*
 * Writes two CustomNPC+ quest files that carry BattlePass fields into a fresh game directory, then
 * drives a server or client through Host with "npc" console commands. The first test checks that a
 * finished quest pays its points once, and that a premium quest's points are held until premium is
 * granted. The second runs with --no-npc and expects the integration to report itself off while
 * the pass keeps working. The third edits a quest in the client's editor window using ClientTest's
 * xdotool helpers, then reads the saved quest file.
 */
package ru.mirelio.battlepass;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** The CustomNPC+ integration, with quests made as a quest author makes them. */
public class CustomNpcTest {

    /**
     * Quest 3 is a free quest worth 40 BP in category 1, and quest 4 a premium one worth 25 BP in
     * category 2. The expected totals and file contents below come from these numbers.
     */
    static Path withQuests() throws Exception {
        Path dir = Host.gameDir(null);
        Host.write(dir.resolve("customnpcs/quests/Hunting/3.json"), """
            {"Title": "Wolf Hunt", "Text": "Kill five wolves.", "QuestCompletion": "Npc",
             "Objectives": [{"Name": "Wolf", "Amount": 5}],
             "BattlePassPoints": 40, "BattlePassCategory": 1, "BattlePassPremium": false}""");
        Host.write(dir.resolve("customnpcs/quests/Hunting/4.json"), """
            {"Title": "Royal Errand", "Text": "Carry the letter.", "QuestCompletion": "Instant",
             "Objectives": [{"Name": "Letter", "Amount": 1}],
             "BattlePassPoints": 25, "BattlePassCategory": 2, "BattlePassPremium": true}""");
        return dir;
    }

    @Test
    public void finishedQuestsGrantTheirPointsOnceAndPremiumOnesAreBankedUntilBought() throws Exception {
        try (Host h = Host.start(withQuests(), "server")) {
            // Quest 3 is turned in twice, so a second payout would show up as another "BP from"
            // line.
            h.send("login Steve", "npc start Steve 3", "npc progress Steve 3 5", "npc turnin Steve 3", "npc turnin Steve 3",
                "npc start Steve 4", "npc progress Steve 4", "battlepass view Steve", "battlepass premium Steve true", "battlepass view Steve");
            h.expect("+40 BP from quest 'Wolf Hunt' -> Steve");
            h.expect("banked 25 BP from premium quest 'Royal Errand' for Steve");
            // No "BP from" line may appear between the banking message and the view, so the
            // duplicate turn-in paid nothing and the total stays 40, not 80.
            h.absentUntil("BP from", "XP: 40/1000 (total 40)");
            h.expect("[chat Steve] Premium unlocked: 25 XP from 1 premium quest(s) paid out.");
            // The banked premium points are added on top: 40 + 25 = 65.
            h.expect("XP: 65/1000 (total 65)");
            h.stop();
        }
    }

    @Test
    public void withoutCustomNpcTheIntegrationIsOffAndTheGameRuns() throws Exception {
        try (Host h = Host.start(withQuests(), "server", "--no-npc")) {
            h.expect("CustomNPC quest integration disabled (CustomNPC+ loaded: false, mixins applied: true)");
            h.send("login Steve", "npc start Steve 3", "battlepass view Steve");
            // With --no-npc the "npc" command is unknown, yet a new player still gets the default
            // quest list.
            h.expect("Unknown command");
            h.expect("Quests done: 0 / in progress: 8");
            h.stop();
        }
    }

    @Test
    public void editorFlagsReachTheFileAndThePassListsFlaggedQuests() throws Exception {
        Path dir = withQuests();
        try (Host h = Host.start(dir, "client", "--username", "Steve", "--cp", "target/test-classes")) {
            h.expect("Steve joined the game");
            h.send("npc start Steve 3", "npc progress Steve 3 2", "addon sync Steve", "wait 5", "addon client");
            String before = h.expect("[client]");
            // Before the edit, quest 3 stands at 2 of 5 and is followed by the weekly marker, and
            // premium quest 4 shows 0/1 as locked.
            assertTrue(before, before.contains(" npc:3 2/5 weekly npc:4 0/1 locked "));
            h.send("npc edit 3");
            h.expect("opening the quest editor");
            Thread.sleep(1500);
            ClientTest ui = new ClientTest();
            ui.window = ui.x("search", "--sync", "--name", "Minecraft").split("\n")[0];
            // Click positions are pixels in the client window as the editor lays them out, so a
            // layout change moves them.
            ui.click(296, 412);                   // Weekly on (Daily goes off)
            ui.click(48, 412);                    // the BP points field
            // Two backspaces clear the existing "40" before 75 is typed.
            ui.key("BackSpace");
            ui.key("BackSpace");
            ui.key("7");
            ui.key("5");
            // Closing the editor saves the quest; the server logs "saved quest 3".
            ui.key("Escape");
            h.expect("saved quest 3");
            h.send("wait 5", "addon client");
            String after = h.expect("[client]");
            // After the edit, quest 3 keeps its progress but is no longer followed by "weekly" and
            // is the last entry of the list.
            assertTrue(after, !after.contains("npc:3 2/5 weekly") && after.endsWith(" npc:3 2/5"));
            h.stop();
        }
        // The file on disk must hold the typed 75 and category 2 from the Weekly toggle.
        String file = Files.readString(dir.resolve("customnpcs/quests/Hunting/3.json"));
        assertTrue(file, file.contains("\"BattlePassPoints\": 75") && file.contains("\"BattlePassCategory\": 2"));
    }
}
