/*
 * Checks the built jar and a first server start. The jar test opens target/battlepass-1.0.0.jar
 * and fails on any entry outside the mod's package, its assets, META-INF and the mixin config. It
 * also requires the manifest to name BattlePassLoadingPlugin as the core plugin. The start test
 * runs a server through Host on an empty game directory and matches console lines in order. After
 * the server exits, it reads the config files the mod wrote.
 */
package ru.mirelio.battlepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.junit.Test;

/** The build's jar, and the first start of the mod in the host stand-in. */
public class BuildTest {

    @Test
    public void jarHoldsOnlyTheModWithItsCoremodManifest() throws Exception {
        try (JarFile jar = new JarFile("target/battlepass-1.0.0.jar")) {
            // A jar may list parent folders as entries of their own, so the bare "ru/" and
            // "assets/" entries are allowed alongside the files under them.
            for (String name : Collections.list(jar.entries()).stream().map(e -> e.getName()).toList()) {
                assertTrue(name, name.startsWith("ru/mirelio/") || name.startsWith("assets/battlepass/")
                        || name.startsWith("META-INF/") || name.equals("mixins.battlepass.json")
                        || name.equals("ru/") || name.equals("assets/"));
            }
            Manifest m = jar.getManifest();
            // FML reads FMLCorePlugin to construct the loading plugin, which registers the mixin
            // config. The second attribute lets the same jar also be scanned for the regular mod.
            assertEquals("ru.mirelio.battlepass.core.BattlePassLoadingPlugin", m.getMainAttributes().getValue("FMLCorePlugin"));
            assertEquals("true", m.getMainAttributes().getValue("FMLCorePluginContainsFMLMod"));
        }
    }

    @Test
    public void firstStartWritesDefaultConfigsAndEnablesTheNpcIntegration() throws Exception {
        // Passing null writes no quests.json, so the mod must generate both default configs; the
        // three expected lines below depend on that.
        Path dir = Host.gameDir(null);
        try (Host h = Host.start(dir, "server")) {
            h.expect("CustomNPC+ quest point integration enabled");
            h.expect("generated default rewards config");
            h.expect("generated default quest config");
            h.send("login Steve", "battlepass view Steve");
            h.expect("Quests done: 0 / in progress: 8");
            h.stop();
        }
        // The files are read only after the try block, when stop() has waited for the server to
        // exit.
        String quests = Files.readString(dir.resolve("config/battlepass/quests.json"));
        assertTrue(quests.contains("\"mine_stone\"") && quests.contains("\"dailyActive\": 4"));
        assertTrue(Files.readString(dir.resolve("config/battlepass/rewards.json")).contains("\"xpPerTier\": 1000"));
    }
}
