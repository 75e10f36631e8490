// Stand-in for Minecraft's client: the local player's view, its screen, window and item renderer.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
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
        screen = s;
        if (s != null) s.init(this, window.m_85445_(), window.m_85446_());
    }

    public Screen screen() {
        return screen;
    }

    public boolean m_91104_() {
        return screen != null && screen.m_7043_();
    }

    public Window m_91268_() {
        return window;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** Host: draws one frame, the HUD overlays and then the open screen (mouse outside). */
    public BufferedImage renderFrame() {
        BufferedImage img = new BufferedImage(window.m_85445_(), window.m_85446_(), BufferedImage.TYPE_INT_RGB);
        GuiGraphics g = new GuiGraphics(img);
        if (f_91074_ != null)
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(g,
                    new NamedGuiOverlay(new ResourceLocation("minecraft", "hotbar"))));
        if (screen != null) screen.m_88315_(g, -1, -1, 0f);
        return img;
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
