/*
 * Runs the dedicated server through Host with a custom quest config, and in some tests a small
 * reward table, then issues console commands that act for players and matches the printed lines in
 * order. The tests cover quest counting for each objective type, quest and tier claims, buying
 * premium, the admin command, the login sync packets, state across a restart and reload, the daily
 * reset under faketime, and an addon mod loaded from target/test-classes. Each test starts on its
 * own temporary game directory, so state carries over only where a test restarts on the same one.
 */
package ru.mirelio.battlepass;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

/** The dedicated server's jobs, from the console as a player and an admin use them. */
public class ServerTest {

    /**
     * The active counts of 20 exceed the 12 daily and 1 weekly quests given, so every quest is
     * active and shows up in a view; the reload test counts these 13. An empty target matches any
     * block, item or entity. The "kil" target lists two ids separated by a comma.
     */
    static final String QUESTS = """
        {"dailyActive": 20, "weeklyActive": 20, "dailyActivePremium": 5, "weeklyActivePremium": 5,
         "daily": [
          {"id": "brk", "objective": "break_block", "target": "minecraft:stone", "amount": 3, "xp": 600},
          {"id": "plc", "objective": "place_block", "target": "", "amount": 2, "xp": 100},
          {"id": "kil", "objective": "kill_entity", "target": "minecraft:Zombie,got:WhiteWalker", "amount": 2, "xp": 100},
          {"id": "crf", "objective": "craft_item", "target": "torch", "amount": 4, "xp": 100},
          {"id": "sml", "objective": "craft_item", "target": "minecraft:iron_ingot", "amount": 3, "xp": 100},
          {"id": "pck", "objective": "pickup_item", "target": "minecraft:feather", "amount": 5, "xp": 100},
          {"id": "eat", "objective": "consume_item", "target": "minecraft:apple", "amount": 1, "xp": 100},
          {"id": "brd", "objective": "breed", "target": "", "amount": 2, "xp": 100},
          {"id": "fsh", "objective": "fish", "target": "", "amount": 3, "xp": 100},
          {"id": "trv", "objective": "travel", "target": "", "amount": 10, "xp": 100},
          {"id": "grp", "objective": "break_block", "target": "got:grapevine", "amount": 1, "xp": 100},
          {"id": "prm", "objective": "break_block", "target": "minecraft:dirt", "amount": 1, "xp": 500, "premium": true}
         ],
         "weekly": [{"id": "wk", "objective": "place_block", "target": "minecraft:stone", "amount": 50, "xp": 100}]}
        """;

    @Test
    public void playProgressesEveryMatchingQuestCappedWithSyncAndCompletion() throws Exception {
        try (Host h = Host.start(Host.gameDir(QUESTS), "server")) {
            // Of the three stone breaks that could count for "brk", only the first and the one
            // where other blocks replaced the placed one count, which gives 2/3. The feather
            // pickup of 7 exceeds the 5 needed, and the kills of a Zombie and a WhiteWalker meet
            // "kil" while the Cow does not.
            h.send("login Steve",
                "setblock 0 64 0 stone", "break Steve 0 64 0",                       // counts
                "place Steve 1 64 0 stone", "break Steve 1 64 0",                   // placed back: no count
                "place Steve 2 64 0 dirt", "setblock 2 64 0 stone", "break Steve 2 64 0", // other block at the mark: counts
                "multiplace Steve stone 5 64 0 6 64 0", "break Steve 6 64 0",       // marked: no count
                "kill Steve Zombie", "kill Steve got.WhiteWalker", "kill Steve Cow",
                "craft Steve torch 4", "smelt Steve iron_ingot 3", "pickup Steve feather 7",
                "give Steve apple 2", "eat Steve apple",
                "give Steve wheat 2", "hold Steve wheat", "breed Steve Cow", "breed Steve Pig",
                "fish Steve cast", "wait 25", "fish Steve reel", "wait 2", "fish Steve cast", "wait 1", "fish Steve reel", // 1 catch
                "walk Steve 6 8", "wait 60",
                "setblock 9 64 9 got:grapevine 3", "use Steve 9 64 9", "setblock 9 64 9 got:grapevine 7", "use Steve 9 64 9",
                "battlepass view Steve");
            h.expect("SyncQuestsPacket to Steve");
            h.expect("QuestCompletePacket to Steve");
            // The 8 done are plc, kil, crf, sml, pck, eat, trv and grp. The 5 in progress are brk,
            // brd, fsh, wk and the untouched premium prm.
            h.expect("Quests done: 8 / in progress: 5");
            // "+" marks a finished quest and "-" one in progress. Progress is capped at the
            // amount, so 7 feathers show as pck 5/5.
            for (String line : List.of("+ plc 2/2", "+ kil 2/2", "+ crf 4/4", "+ sml 3/3", "+ pck 5/5", "+ eat 1/1",
                    "- fsh 1/3", "+ trv 10/10", "+ grp 1/1", "- brk 2/3", "- brd 1/2", "- wk 2/50")) {
                assertTrue(line + " in\n" + h.output(), h.output().contains(line));
            }
            // 2304 stone is 36 stacks of 64, which fills Alex's inventory so no feather fits. For
            // Bob, 61 feathers and 2240 stone (35 stacks) leave one slot with room for 64 - 61 = 3
            // feathers.
            h.send("login Alex", "give Alex stone 2304", "pickup Alex feather 7", "pickup Alex feather 7", "battlepass view Alex");
            h.expect("Battle Pass: Alex");
            h.expect("- pck 0/5");                                                   // full inventory: nothing picked up
            h.send("login Bob", "give Bob feather 61", "give Bob stone 2240", "pickup Bob feather 7", "battlepass view Bob");
            h.expect("Battle Pass: Bob");
            h.expect("- pck 3/5");                                                   // only room for 3 on the feather stack
            h.stop();
        }
    }

    @Test
    public void claimQuestAddsXpOnceOnlyForFinishedClaimableQuests() throws Exception {
        try (Host h = Host.start(Host.gameDir(QUESTS), "server")) {
            // Claiming the unfinished plc and an unknown id must add no XP and play no levelup
            // sound.
            h.send("login Steve", "claimquest Steve plc", "claimquest Steve nosuch", "battlepass view Steve");
            h.absentUntil("[sound Steve] random.levelup", "XP: 0/1000 (total 0)");
            // The two dirt placements finish plc, and the dirt break finishes the premium prm.
            // Steve has no premium, so claiming prm pays nothing, and plc pays its 100 XP only on
            // the first claim.
            h.send("place Steve 1 64 1 dirt", "place Steve 1 64 2 dirt", "setblock 0 60 0 dirt", "break Steve 0 60 0",
                "claimquest Steve prm", "claimquest Steve plc", "claimquest Steve plc", "battlepass view Steve");
            h.expect("[sound Steve] random.levelup");
            // Exactly one levelup sound plays before the view, and the total is 100, so neither
            // the repeat plc claim nor prm paid out.
            h.absentUntil("[sound Steve] random.levelup", "XP: 100/1000 (total 100)");
            h.expect("+ plc 2/2 (claimed)");
            // prm is finished but not marked claimed, since the claim was refused.
            h.expect("+ prm 1/1");
            h.stop();
        }
    }

    /**
     * The table uses 100 XP per tier over 5 tiers and a price of 5 gold ingots. Tier 1 has no
     * override, so its free reward comes from the common pool (8 iron ingots). Tier 2 runs a
     * command, and tiers 3 and 4 name an item and a command that do not exist.
     */
    static final String REWARDS = """
        {"xpPerTier": 100, "totalTiers": 5,
         "premium": {"currencyItem": "minecraft:gold_ingot", "price": 5, "currencyName": "Gold", "perks": []},
         "pools": {"common": [{"type": "item", "item": "minecraft:iron_ingot", "count": 8}]},
         "overrides": [
          {"tier": 2, "free": {"type": "command", "command": "give {player} diamond 2", "icon": "minecraft:diamond"}},
          {"tier": 3, "free": {"type": "item", "item": "minecraft:no_such_item"}},
          {"tier": 4, "free": {"type": "command", "command": "nosuch {player}"}}]}
        """;

    @Test
    public void claimTierGrantsItemOrCommandOnceAndKeepsUnresolvableTiers() throws Exception {
        Path dir = Host.gameDir(QUESTS);
        Host.write(dir.resolve("config/battlepass/rewards.json"), REWARDS);
        try (Host h = Host.start(dir, "server")) {
            // The tier 2 claim before any XP must give nothing. After 350 XP, tier 1 is claimed
            // three times and once as premium, yet only one free tier 1 reward may land.
            h.send("login Steve", "claimtier Steve 2", "battlepass addxp Steve 350",
                "claimtier Steve 1", "claimtier Steve 1", "claimtier Steve 1 premium", "claimtier Steve 2", "claimtier Steve 3",
                "claimtier Steve 4", "claimtier Steve 5", "inv Steve", "battlepass view Steve");
            h.expect("Given minecraft:diamond x2 to Steve");
            h.expect("reward item 'minecraft:no_such_item' does not exist");
            h.expect("Unknown command");
            h.expect("[inv Steve] 0: minecraft:iron_ingot x8");
            h.expect("[inv Steve] 1: minecraft:diamond x2");
            // Only tiers 1 and 2 count as claimed. Tiers 3 and 4 failed to resolve, so they stay
            // unclaimed rather than being used up. The premium claim fails without premium.
            h.expect("Claimed: 2 free, 0 premium");
            h.stop();
        }
    }

    @Test
    public void buyPremiumTakesTheCurrencyOrRefuses() throws Exception {
        Path dir = Host.gameDir(QUESTS);
        Host.write(dir.resolve("config/battlepass/rewards.json"), REWARDS);
        try (Host h = Host.start(dir, "server")) {
            h.send("login Steve", "give Steve gold_ingot 4", "buypremium Steve", "inv Steve");
            // 4 ingots are below the price of 5, so the purchase is refused and the inventory
            // keeps all 4.
            h.expect("[chat Steve] Not enough currency");
            h.expect("[inv Steve] 0: minecraft:gold_ingot x4");
            h.send("give Steve gold_ingot 3", "buypremium Steve", "inv Steve", "battlepass view Steve");
            h.expect("[chat Steve] Premium unlocked!");
            // 4 + 3 = 7 ingots, minus the price of 5, leaves 2.
            h.expect("[inv Steve] 0: minecraft:gold_ingot x2");
            h.expect("Premium: yes");
            // After a reload with price 0, buying is refused even though Alex holds 9 ingots.
            Host.write(dir.resolve("config/battlepass/rewards.json"), REWARDS.replace("\"price\": 5", "\"price\": 0"));
            h.send("login Alex", "give Alex gold_ingot 9", "battlepass reload", "buypremium Alex");
            h.expect("[chat Alex] Premium purchases are not available");
            h.stop();
        }
    }

    @Test
    public void adminCommandChecksPermissionArgumentsAndPlayers() throws Exception {
        try (Host h = Host.start(Host.gameDir(QUESTS), "server")) {
            // Steve is not an operator at first, so "as Steve" is refused. The bare command prints
            // its usage list, a tab character asks for completions, and bad amounts, an unknown
            // player and an unknown subcommand each get their own message.
            h.send("login Steve", "as Steve battlepass view", "battlepass", "battlepass addxp Steve x",
                "battlepass addxp Steve -5", "battlepass addxp Nobody 5", "battlepass frob", "battlepass premium",
                "battlepass v\t", "battlepass premium St\t", "op Steve", "as Steve battlepass addxp 1500",
                "as Steve battlepass premium true", "battlepass view Steve");
            h.expect("[chat Steve] You do not have permission to use this command.");
            h.expect("/battlepass reload");
            h.expect("Invalid amount: x");
            h.expect("Amount must be positive.");
            h.expect("Player not found.");
            h.expect("/battlepass view [player]");
            h.expect("Usage: /battlepass premium [player] <true|false>");
            h.expect("Completions: [view]");
            h.expect("Completions: [Steve]");
            // Once opped, "addxp 1500" with no player name targets Steve himself. At the default
            // 1000 XP per tier, the view shows tier 2 with 500 left over.
            h.expect("[chat Steve] [BattlePass] +1500 XP -> Steve");
            h.expect("Tier: 2/50   XP: 500/1000 (total 1500)");
            h.expect("Premium: yes");
            h.stop();
        }
    }

    @Test
    public void loginSendsRewardTableAndPassState() throws Exception {
        try (Host h = Host.start(Host.gameDir(QUESTS), "server")) {
            // Login alone sends the reward table first and then the quest state.
            h.send("login Steve");
            h.expect("SyncRewardsPacket to Steve");
            h.expect("SyncQuestsPacket to Steve");
            h.stop();
        }
    }

    @Test
    public void stateSurvivesRestartAndConfigEditsLoadOnReload() throws Exception {
        Path dir = Host.gameDir(QUESTS);
        try (Host h = Host.start(dir, "server")) {
            // The stone placed at 3,64,3 is marked as player-placed. Breaking it in the second run
            // does not count, so brk stays at the 1/3 from the break at 0,64,0. The 1200 XP shows
            // as tier 2 with 200 left.
            h.send("login Steve", "place Steve 3 64 3 stone", "setblock 0 64 0 stone", "break Steve 0 64 0",
                "battlepass addxp Steve 1200", "battlepass premium Steve true", "claimtier Steve 1");
            h.stop();
        }
        try (Host h = Host.start(dir, "server")) {
            h.send("login Steve", "break Steve 3 64 3", "battlepass view Steve");
            h.expect("Tier: 2/50   XP: 200/1000 (total 1200)");
            h.expect("Premium: yes");
            h.expect("Claimed: 1 free, 0 premium");
            h.expect("- brk 1/3");
            // The replace changes every "amount": 3, which includes brk. Its saved progress of 1
            // now meets the target on reload.
            Files.writeString(dir.resolve("config/battlepass/quests.json"), QUESTS.replace("\"amount\": 3", "\"amount\": 1"));
            h.send("battlepass reload", "battlepass view Steve");
            h.expect("configs reloaded (13 quests, 50 tiers)");
            h.expect("+ brk 1/1");
            // Unparsable JSON makes the reload fall back to the built-in quest set of 55. The tier
            // count stays 50 because the reward config is untouched.
            Files.writeString(dir.resolve("config/battlepass/quests.json"), "{ not json");
            h.send("battlepass reload");
            h.expect("failed to load quest config, using built-in defaults");
            h.expect("configs reloaded (55 quests, 50 tiers)");
            h.stop();
        }
    }

    @Test
    public void dailyResetClearsProgressAndRotatesOnceDue() throws Exception {
        // With 2 active dailies, the first run shows the 2 dailies, wk and the finished prm.
        // faketime moves the second run's clock 25 hours ahead, and the 110-tick wait gives the
        // reset time to run. Afterwards prm is back at 0/1 and nothing counts as done.
        Path dir = Host.gameDir(QUESTS.replace("\"dailyActive\": 20", "\"dailyActive\": 2"));
        String before;
        try (Host h = Host.start(dir, "server")) {
            h.send("login Steve", "setblock 0 60 0 dirt", "break Steve 0 60 0", "battlepass view Steve");
            h.expect("Quests done: 1 / in progress: 3");
            h.expect("+ prm 1/1");
            before = activeDailies(h.stop().output());
        }
        try (Host h = Host.startWith(dir, List.of("faketime", "-f", "+25h", "bash", "stubs/run", "server", dir.toString()))) {
            h.send("login Steve", "wait 110", "battlepass view Steve");
            h.expect("Quests done: 0 / in progress: 4");
            h.expect("- prm 0/1");
            // The pair of active non-premium dailies must differ from the pair listed before the
            // reset.
            assertNotEquals(before, activeDailies(h.output()));
            h.stop();
        }
    }

    /** The daily quests that the last "battlepass view" listed, but for the premium and weekly ones. */
    private static String activeDailies(String output) {
        // Quest entries are the lines indented by two spaces after the last "Quests done" header.
        // Sorting makes the comparison independent of listing order.
        return output.substring(output.lastIndexOf("Quests done")).lines()
                .filter(l -> l.startsWith("  ") && !l.contains(" prm ") && !l.contains(" wk ")).sorted().toList().toString();
    }

    @Test
    public void addonModUsesTheServerApi() throws Exception {
        // Inserts an addon_custom quest "cst" needing 3 at the front of the daily list. The addon
        // mod's console commands then act on it and on the built-in quests through the server API.
        Path dir = Host.gameDir(QUESTS.replace("\"daily\": [", "\"daily\": [{\"id\": \"cst\", \"objective\": \"addon_custom\", \"amount\": 3},"));
        try (Host h = Host.start(dir, "server", "--cp", "target/test-classes")) {
            h.expect("constructed mod bpaddon");
            h.send("login Steve", "addon custom Steve", "addon stone Steve", "addon xp Steve", "battlepass view Steve");
            h.expect("XP: 300/1000");
            h.expect("- cst 2/3");
            h.expect("- brk 1/3");
            h.expect("- plc 0/7");
            // Setting the provider to 'battlepass:free' lets buypremium succeed without currency.
            // After "addon null" the provider is reported as 'battlepass:free' again, and the
            // second purchase still succeeds. "addon premium" finally grants premium directly.
            h.send("addon sync Steve", "addon free", "buypremium Steve", "battlepass premium Steve false", "addon null",
                "buypremium Steve", "battlepass premium Steve false", "addon premium Steve", "battlepass view Steve");
            h.expect("SyncQuestsPacket to Steve");
            h.expect("payment provider set to 'battlepass:free'");
            h.expect("[chat Steve] Premium unlocked!");
            h.expect("payment provider set to 'battlepass:free'");
            h.expect("[chat Steve] Premium unlocked!");
            h.expect("Premium: yes");
            h.stop();
        }
    }
}
