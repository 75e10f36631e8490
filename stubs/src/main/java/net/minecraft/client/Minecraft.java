// Stand-in for Minecraft's client: the local player's view, its screen, window and item renderer;
// a frame clears to the dimension's fog, renders what is in view, the boss bars, the HUD and the screen.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import standin.Out;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** Host: how far the view reaches, in blocks (12 chunks). */
    private static final int VIEW = 12 * 16;
    /** The player whose client view is shown. */
    public ServerPlayer f_91074_;
    public final Font font = new Font();
    private final Window window = new Window(480, 270);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private Screen screen;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** setScreen: opens a screen at the window's size, or closes it with null. */
    public void m_91152_(Screen s) {
        // The old screen gets no removed() call, and null never falls back to a title or death
        // screen as in Minecraft.
        screen = s;
        if (s != null) s.init(this, window.m_85445_(), window.m_85446_());
    }

    public Screen screen() {
        return screen;
    }

    public boolean m_91104_() {
        // Paused whenever a pausing screen is open; Minecraft also requires a local, unpublished
        // game.
        return screen != null && screen.m_7043_();
    }

    public Window m_91268_() {
        return window;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** Host: draws one frame: fog, what is in view, boss bars, HUD overlays, then the open screen (mouse outside). */
    public BufferedImage renderFrame() {
        BufferedImage img = new BufferedImage(window.m_85445_(), window.m_85446_(), BufferedImage.TYPE_INT_RGB);
        GuiGraphics g = new GuiGraphics(img);
        ServerPlayer p = f_91074_;
        if (p != null) {
            g.m_280509_(0, 0, img.getWidth(), img.getHeight(), fog(p));
            Level level = p.m_9236_();
            for (Entity e : level.entities())
                if (e != p && !e.isRemoved() && p.m_20280_(e) <= VIEW * VIEW) draw(() -> EntityRenderers.render(e));
            for (BlockEntity be : level.blockEntities())
                if (p.m_20238_(Vec3.atCenterOf(be.getBlockPos())) <= VIEW * VIEW)
                    draw(() -> BlockEntityRenderers.render(be.getType(), be, 0f));
            int y = 2;
            for (ServerBossEvent b : ServerBossEvent.SHOWN) {
                if (!b.players().contains(p)) continue;
                int c = switch (b.color()) {
                    case PINK -> 0xFFFF66CC;
                    case PURPLE -> 0xFF9933FF;
                    case WHITE -> 0xFFFFFFFF;
                };
                int x = img.getWidth() / 2 - 91;
                String name = b.name().getString();
                g.m_280056_(font, name, img.getWidth() / 2 - font.m_92895_(name) / 2, y, c, true);
                g.m_280509_(x, y + 9, x + 182, y + 14, 0xFF303030);
                g.m_280509_(x, y + 9, x + Math.round(182 * b.progress()), y + 14, c);
                y += 19;
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(g,
                    new NamedGuiOverlay(new ResourceLocation("minecraft", "hotbar"))));
        }
        if (screen != null) screen.m_88315_(g, -1, -1, 0f);
        return img;
    }

    /** Renders one thing; a failure (a missing model, texture or animation file) prints a line, the frame goes on. */
    private static void draw(Runnable r) {
        // Minecraft turns a render exception into a crash report instead.
        try {
            r.run();
        } catch (RuntimeException e) {
            Out.line("Error: " + e.getMessage());
        }
    }

    /**
     * The clear colour: the fog_color of the biome the level's flat generator names, through the effects
     * its dimension type names at the daylight brightness of the game time; black without one.
     */
    private static int fog(ServerPlayer p) {
        Level level = p.m_9236_();
        JsonObject dim = MinecraftServer.dataAll("dimension").get(level.m_46472_().m_135782_());
        JsonObject gen = dim == null ? null : dim.getAsJsonObject("generator").getAsJsonObject("settings");
        if (gen == null || !gen.has("biome")) return 0xFF000000;
        int c = MinecraftServer.data(new ResourceLocation(gen.get("biome").getAsString()), "worldgen/biome")
                .getAsJsonObject("effects").get("fog_color").getAsInt();
        Vec3 v = new Vec3((c >> 16 & 255) / 255.0, (c >> 8 & 255) / 255.0, (c & 255) / 255.0);
        DimensionSpecialEffects fx = DimensionSpecialEffects.EFFECTS.get(level.m_6042_().effects());
        if (fx != null) {
            // Day curve: full at noon (6000), none at midnight (18000), half at sunrise and sunset.
            double day = 2 * Math.PI * (level.m_46467_() % 24000 - 6000) / 24000;
            v = fx.m_5927_(v, (float) Math.max(0, Math.min(1, Math.cos(day) * 2 + 0.5)));
            // The frame shows no distance, so thick fog only gets a line.
            if (fx.m_5781_((int) Math.floor(p.m_20185_()), (int) Math.floor(p.m_20189_())))
                Out.line("Niebla espesa en " + level.m_46472_().m_135782_());
        }
        return 0xFF000000 | (int) (v.f_82479_ * 255) << 16 | (int) (v.f_82480_ * 255) << 8 | (int) (v.f_82481_ * 255);
    }

    /** Host: saves a frame as PNG. */
    public void saveScreen(Path file) {
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            ImageIO.write(renderFrame(), "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Host: presses the n-th button (from 1) of the open screen; false when there is none or it is inactive. */
    public boolean press(int n) {
        if (screen == null) return false;
        List<Button> buttons = screen.widgets().stream()
                .filter(w -> w instanceof Button).map(w -> (Button) w).toList();
        return n >= 1 && n <= buttons.size() && buttons.get(n - 1).onPress();
    }
}
