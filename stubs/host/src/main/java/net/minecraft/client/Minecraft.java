// Stand-in for Minecraft 1.7.10 (client); not part of the mod.
// The client: an LWJGL window whose loop on the main thread feeds key bindings and the open screen with
// input, sends 20 client ticks a second, runs scheduled tasks, and draws the HUD and the open screen.
package net.minecraft.client;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

public class Minecraft {
    private static Minecraft instance;
    public EntityClientPlayerMP field_71439_g;
    public GuiScreen field_71462_r;
    public FontRenderer field_71466_p = new FontRenderer();
    public TextureManager field_71446_o = new TextureManager();
    public int field_71443_c = 854, field_71440_d = 480;
    /** The "GUI Scale" option (guiScale in options.txt): 0 auto, 1 small, 2 normal, 3 large. */
    public int guiScale;
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<Runnable>();
    private Thread thread = Thread.currentThread();

    public Minecraft() { instance = this; }

    public static Minecraft func_71410_x() { return instance; }

    /** displayGuiScreen: closes the open screen and shows the given one (null: none). */
    public void func_147108_a(GuiScreen screen) {
        GuiScreen old = field_71462_r;
        // No GuiOpenEvent is posted, and null just closes the screen, whereas in the game null
        // with no world loaded opens the main menu.
        field_71462_r = screen;
        if (old != null) old.func_146281_b();
        if (screen != null) {
            for (KeyBinding k : ClientRegistry.keyBindings()) k.unpress();
            ScaledResolution sr = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    /** addScheduledTask: runs the task on the client thread (at once when called from it). */
    public void func_152344_a(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    public void createDisplay() throws LWJGLException {
        Display.setDisplayMode(new DisplayMode(field_71443_c, field_71440_d));
        Display.setTitle("Minecraft 1.7.10");
        try {
            Display.create(new PixelFormat().withDepthBits(24));
        } catch (LWJGLException e) {
            Display.create();
        }
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDepthFunc(GL11.GL_LEQUAL);
    }

    /** The game loop; returns when the window is closed or {@code alive} (the integrated server) ends. */
    public void run(Thread alive) {
        thread = Thread.currentThread();
        long nextTick = System.nanoTime();
        while (alive.isAlive() && !Display.isCloseRequested()) {
            for (Runnable r; (r = tasks.poll()) != null; ) {
                try {
                    r.run();
                } catch (Throwable t) {
                    System.out.println("Error executing task: " + t);
                    t.printStackTrace(System.out);
                }
            }
            field_71443_c = Display.getWidth();
            field_71440_d = Display.getHeight();
            input();
            long now = System.nanoTime();
            // After a gap of over a second the missed ticks are skipped; otherwise all of them are
            // caught up, whereas the game's timer runs at most ten per frame.
            if (now - nextTick > 1000000000L) nextTick = now;
            while (now >= nextTick) {
                tick();
                nextTick += 50000000L;
            }
            render(1f - (nextTick - now) / 50000000f);
            Display.update();
            Display.sync(60);
        }
    }

    private void input() {
        while (Mouse.next()) {
            if (field_71462_r != null) field_71462_r.func_146274_d();
        }
        while (Keyboard.next()) {
            if (field_71462_r != null) {
                field_71462_r.func_146282_l();
            } else {
                for (KeyBinding k : ClientRegistry.keyBindings()) {
                    if (k.func_151463_i() == Keyboard.getEventKey()) k.press(Keyboard.getEventKeyState());
                }
            }
        }
    }

    private void tick() {
        // A tick only posts both ClientTickEvent phases around the screen's update, and no world,
        // player or sound is ticked.
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_73876_c();
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void render(float partialTicks) {
        ScaledResolution sr = new ScaledResolution(this, field_71443_c, field_71440_d);
        GL11.glViewport(0, 0, field_71443_c, field_71440_d);
        GL11.glClearColor(0.09f, 0.11f, 0.14f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, sr.func_78327_c(), sr.func_78324_d(), 0, 1000, 3000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0f, 0f, -2000f);
        // Only this one Post event for ALL is posted, and no world, vanilla HUD, Pre event or
        // per-element event is drawn or fired.
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(partialTicks, sr, RenderGameOverlayEvent.ElementType.ALL));
        if (field_71462_r != null) {
            int mx = Mouse.getX() * sr.func_78326_a() / field_71443_c;
            int my = sr.func_78328_b() - Mouse.getY() * sr.func_78328_b() / field_71440_d - 1;
            field_71462_r.func_73863_a(mx, my, partialTicks);
        }
    }
}
