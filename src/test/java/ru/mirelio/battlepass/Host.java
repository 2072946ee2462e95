package ru.mirelio.battlepass;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the packaged mod in the host stand-in (stubs/run), feeds console lines and reads what it prints. */
public final class Host implements AutoCloseable {
    public final Path dir;
    private final Process process;
    private final PrintWriter in;
    /**
     * Every line the game prints, stderr included, appended by the reader thread. Reads must hold
     * its lock.
     */
    private final List<String> out = Collections.synchronizedList(new ArrayList<>());
    /**
     * Index just past the last match. expect and absentUntil search only from here, so
     * expectations must follow output order.
     */
    private int cursor;

    /**
     * Taken from the environment; display() sets it when it is unset.
     */
    private static String display = System.getenv("DISPLAY");

    private Host(Path dir, List<String> command) throws IOException {
        this.dir = dir;
        ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
        // Only a "client" argument gets DISPLAY; servers run without one.
        if (command.contains("client")) pb.environment().put("DISPLAY", display());
        process = pb.start();
        in = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
        // Drains output continuously so the game never stalls on a full pipe. The thread ends at
        // end of stream.
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) out.add(line);
            } catch (IOException ignored) { }
        });
        // Daemon, so a reader still attached to a live game does not keep the test JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /** The X display for clients: $DISPLAY, else an Xvfb started for the tests. */
    public static synchronized String display() throws IOException {
        // This check is synchronized, so at most one Xvfb starts. It is destroyed when the JVM
        // exits.
        if (display == null) {
            display = ":77";
            Process xvfb = new ProcessBuilder("Xvfb", display, "-screen", "0", "1024x768x24").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(xvfb::destroy));
        }
        return display;
    }

    /** A new game directory, optionally with config/battlepass/quests.json. */
    public static Path gameDir(String questsJson) throws IOException {
        // A fresh temp directory on each call; nothing here deletes it.
        Path dir = Files.createTempDirectory("bp");
        if (questsJson != null) write(dir.resolve("config/battlepass/quests.json"), questsJson);
        return dir;
    }

    public static void write(Path file, String text) throws IOException {
        // Parent directories are created, and an existing file is replaced.
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /** Starts "server" or "client" on the game directory; extra arguments go to stubs/run (e.g. --no-npc). */
    public static Host start(Path dir, String side, String... args) throws IOException {
        List<String> command = new ArrayList<>(List.of("bash", "stubs/run", side, dir.toString()));
        command.addAll(List.of(args));
        return new Host(dir, command);
    }

    /** Starts a command line (e.g. under faketime) that ends with stubs/run's arguments. */
    public static Host startWith(Path dir, List<String> command) throws IOException { return new Host(dir, command); }

    public Host send(String... lines) {
        for (String l : lines) in.println(l);
        return this;
    }

    /** Sends "stop" and waits for the game to exit. */
    public Host stop() throws InterruptedException {
        send("stop");
        // Waits at most 60 s, then fails with everything printed so far. Returns this so output()
        // can be read after the stop.
        if (!process.waitFor(60, TimeUnit.SECONDS)) fail("the game did not stop:\n" + output());
        return this;
    }

    /** Waits for the next printed line (after the previous match) that contains text, and returns it. */
    public String expect(String text) throws InterruptedException {
        // Each call gives up 60 s after it starts.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            synchronized (out) {
                for (int i = cursor; i < out.size(); i++) {
                    if (out.get(i).contains(text)) {
                        // The cursor moves past the match, so the same line is never matched
                        // twice.
                        cursor = i + 1;
                        return out.get(i);
                    }
                }
            }
            // Gives up early only when the game has exited and no unread line remains.
            if (!process.isAlive() && cursor >= out.size()) break;
            Thread.sleep(20);
        }
        fail("expected a line with '" + text + "' after line " + cursor + ":\n" + output());
        return null;
    }

    /** Asserts that no line between the previous match and the next line containing until contains text. */
    public void absentUntil(String text, String until) throws InterruptedException {
        // The until line itself is in the checked range, so it must not contain text.
        int from = cursor;
        expect(until);
        synchronized (out) {
            for (String line : out.subList(from, cursor)) {
                if (line.contains(text)) fail("unexpected '" + text + "' in: " + line + "\n" + output());
            }
        }
    }

    public String output() { synchronized (out) { return String.join("\n", out); } }

    @Override
    public void close() {
        // The game's processes are destroyed first; killing only bash would leave them running.
        process.descendants().forEach(ProcessHandle::destroyForcibly);
        process.destroyForcibly();
    }
}
