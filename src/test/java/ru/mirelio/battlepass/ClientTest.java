package ru.mirelio.battlepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.FontRenderer;

import org.junit.Test;

/**
 * The client window, driven with xdotool as a player does, at GUI scale "Small" (options.txt guiScale:1),
 * so one scaled unit is one pixel. Click positions follow BattlePassScreen's layout in the 854x480 window.
 */
public class ClientTest {

    /**
     * One daily quest worth 1500 XP. Added to the 2500 from addxp, this gives a total of 4000,
     * which the quest step checks as "0/1000".
     */
    static final String QUESTS = """
        {"dailyActive": 4, "weeklyActive": 4,
         "daily": [{"id": "brk", "title": "Stonecutter", "objective": "break_block", "target": "minecraft:stone", "amount": 1, "xp": 1500}],
         "weekly": []}
        """;
    /**
     * Filled from en_US.lang at the start of the window test. w and lines read it, so they work
     * only after that.
     */
    static final Map<String, String> LANG = new HashMap<>();
    static final FontRenderer FONT = new FontRenderer();

    String window;

    /**
     * Runs xdotool on the test display and returns its trimmed output. Stderr is merged into the
     * returned text.
     */
    String x(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("xdotool"));
        cmd.addAll(List.of(args));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.environment().put("DISPLAY", Host.display());
        Process p = pb.start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return out;
    }

    /**
     * The pause after each click and key lets the game act on it before the next action or
     * screenshot.
     */
    void click(int px, int py) throws Exception {
        x("mousemove", "--window", window, String.valueOf(px), String.valueOf(py), "click", "1");
        Thread.sleep(300);
    }

    void key(String k) throws Exception {
        x("key", k);
        Thread.sleep(300);
    }

    /**
     * Captures the window as PNG through ImageMagick's import. ImageIO.read gives null if the
     * bytes are not an image.
     */
    private BufferedImage shot() throws Exception {
        ProcessBuilder pb = new ProcessBuilder("import", "-window", window, "png:-");
        pb.environment().put("DISPLAY", Host.display());
        Process p = pb.start();
        byte[] png = p.getInputStream().readAllBytes();
        p.waitFor();
        return ImageIO.read(new ByteArrayInputStream(png));
    }

    /**
     * The translated label measured by FONT, for click positions that shift with the label's
     * length.
     */
    private static int w(String key) { return FONT.func_78256_a(LANG.get(key)); }

    /** How many lines Draw.wrap breaks the text into at the width. */
    private static int lines(String text, int max) {
        // Greedy wrap: a word that alone overflows stays on a line of its own. Empty text gives 0.
        int n = 0;
        String line = "";
        for (String word : text.split(" ")) {
            String c = line.isEmpty() ? word : line + " " + word;
            if (FONT.func_78256_a(c) > max && !line.isEmpty()) { n++; line = word; } else line = c;
        }
        return line.isEmpty() ? n : n + 1;
    }

    /**
     * Checks red and green only: red in 162..208 and green in 116..162 count as gold. Blue is
     * ignored.
     */
    private static boolean gold(int rgb) { return Math.abs((rgb >> 16 & 255) - 0xB9) < 24 && Math.abs((rgb >> 8 & 255) - 0x8B) < 24; }

    @Test
    public void playerUsesTheBattlePassScreenInTheWindow() throws Exception {
        // The key runs up to the first '=', so values may hold '='. Lines starting with '#' are
        // skipped.
        for (String l : Files.readAllLines(Path.of("src/main/resources/assets/battlepass/lang/en_US.lang"))) {
            if (l.contains("=") && !l.startsWith("#")) LANG.put(l.substring(0, l.indexOf('=')), l.substring(l.indexOf('=') + 1));
        }
        Path dir = Host.gameDir(QUESTS);
        Host.write(dir.resolve("options.txt"), "guiScale:1\n");
        try (Host h = Host.start(dir, "client", "--username", "Steve")) {
            h.expect("Steve joined the game");
            // search may list several windows; the first id is taken.
            window = x("search", "--sync", "--name", "Minecraft").split("\n")[0];
            Thread.sleep(1500);
            x("mousemove", "--window", window, "400", "300");
            key("b");
            h.expect("[sound Steve] gui.button.press");
            Thread.sleep(1000);   // the first frame of the screen
            assertTrue("screen open", gold(shot().getRGB(117 + 5, 60)));  // the panel's gold rail

            // rewards: tier 3 reached -> Claim all claims the free rewards of tiers 1-3
            h.send("battlepass addxp Steve 2500");
            Thread.sleep(1000);
            click(730, 406);
            h.send("inv Steve");
            // slot 0 must print before slot 2.
            h.expect("[inv Steve] 0: minecraft:iron_ingot x8");
            h.expect("[inv Steve] 2: minecraft:cooked_beef x8");

            // the wheel scrolls the track; a click on a card opens its dialog; Escape closes the dialog, then the screen
            BufferedImage before = shot();
            // X button 5 is one wheel step down.
            x("mousemove", "--window", window, "400", "250", "click", "5");
            Thread.sleep(1000);
            assertNotEquals(before.getRGB(375, 254), shot().getRGB(375, 254)); // tier 3's band, then tier 4's
            click(400, 180);
            key("Escape");
            assertTrue("screen still open", gold(shot().getRGB(117 + 5, 60)));
            key("Escape");
            assertEquals("screen closed", false, gold(shot().getRGB(117 + 5, 60)));

            // quests: completing one shows the toast; Claim sends ClaimQuestPacket and adds its XP
            h.send("setblock 0 64 0 stone", "break Steve 0 64 0");
            h.expect("[sound Steve] random.levelup");   // the toast's sound, on the client
            Thread.sleep(800);
            assertTrue("toast shown", gold(shot().getRGB(758, 10)));
            key("b");
            // The Quests tab follows the Rewards tab, so its x moves with the translated Rewards
            // label.
            click(117 + 27 + w("battlepass.tab.rewards") + 5 + 20, 104);
            // The button is at least 46 wide. A label 50 wide gives 58, which puts the click at
            // 413 - 29 = 384.
            int ctaW = Math.max(46, w("battlepass.quests.inprogress") + 8);
            click(413 - ctaW / 2, 175);
            h.send("battlepass view Steve");
            // 2500 from addxp plus the quest's 1500 is 4000, a whole number of 1000-XP tiers,
            // hence 0/1000.
            h.expect("XP: 0/1000 (total 4000)");
            h.expect("+ brk 1/1 (claimed)");

            // premium: Unlock Premium goes to the tab; Buy without and with the currency
            click(730, 104);
            // The description wraps at 267 as lines() counts it, and each wrapped line moves the
            // Buy button 11 lower.
            int desc = lines(LANG.get("battlepass.premium.desc1") + " " + LANG.get("battlepass.premium.desc2"), 267);
            // With two description lines, buyY is 267 + 2 * 11 = 289, and the click lands 9 lower,
            // at 298.
            int buyY = 60 + 56 + 8 + 24 + 14 + 18 + desc * 11 + 6 + 5 * 15 + 6;
            click(130, buyY + 9);
            h.expect("[chat Steve] Not enough currency");
            h.send("give Steve gold_ingot 1600");
            Thread.sleep(500);
            click(130, buyY + 9);
            h.expect("[chat Steve] Premium unlocked!");

            // G bumps the XP bar on the client only
            key("Escape");
            key("g");
            h.expect("[sound Steve] random.orb");
            h.stop();
        }
    }

    @Test
    public void everyLabelTheModUsesIsTranslated() throws Exception {
        String lang = Files.readString(Path.of("src/main/resources/assets/battlepass/lang/en_US.lang"));
        // The regex below finds only whole literals, so a key never written whole is checked only
        // if it is listed here.
        List<String> keys = new ArrayList<>(List.of("battlepass.payment.insufficient_funds", "battlepass.rarity.legendary.desc",
                "battlepass.compare.title.prem", "key.categories.battlepass"));
        try (var files = Files.walk(Path.of("src/main/java"))) {
            for (Path f : files.filter(Files::isRegularFile).toList()) {
                // Literals must start with "battlepass." or "key.battlepass." and end in a letter,
                // so prefixes ending in '.' are skipped.
                Matcher m = Pattern.compile("\"((battlepass|key\\.battlepass)\\.[a-z_.]+[a-z])\"").matcher(Files.readString(f));
                while (m.find()) keys.add(m.group(1));
            }
        }
        // The key must start a line and be followed by '=', so matching only the tail of a longer
        // key does not pass.
        for (String k : keys) assertTrue("no translation for " + k, lang.contains("\n" + k + "="));
    }
}
