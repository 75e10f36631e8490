/*
 * Shows the Time Ring screen from an OpenRingPacket. It is a framed panel with an animated clock,
 * a title, an optional cooldown line and a paged list of destination buttons. The init method
 * rebuilds the layout and widgets on every page change. The render method draws the panel, then
 * lets the parent draw those widgets. Clicking a destination sends its id to the server and closes
 * the screen.
 */
package com.cyvivio.client;

import com.cyvivio.VNRegistry;
import com.cyvivio.net.OpenRingPacket;
import com.cyvivio.net.TravelRequestPacket;
import com.cyvivio.net.VNNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** The Time Ring GUI — a purple-and-gold clock panel with a paged list of destinations. */
public class TimeRingScreen extends Screen {

    private static final int GOLD = 0xFFFFD23F;
    private static final int PURPLE = 0xFF9A3CFF;
    private static final int DEEP = 0xF0120A24;
    private static final int BLACK = 0xFF05030C;
    private static final int WHITE = 0xFFF4F1FA;

    /**
     * Number of destinations per page; a longer list also brings up the pager buttons.
     */
    private static final int PER_PAGE = 7;

    private final OpenRingPacket data;
    private final List<OpenRingPacket.Entry> entries;
    private int page = 0;
    /**
     * left, top and h are recomputed in each init from the screen size and row count, while w
     * stays 250.
     */
    private int left, top, w = 250, h;

    public TimeRingScreen(OpenRingPacket data) {
        super(Component.m_237115_("gui.cyvivio.ring.title"));
        this.data = data;
        this.entries = data.entries();
    }

    @Override
    protected void m_7856_() {
        // Widgets are cleared first because the pager buttons call init again, which would
        // otherwise stack duplicate buttons.
        this.m_169413_();
        // Rows left on the current page. With 10 entries, page 0 shows 7 and page 1 shows 3; an
        // empty list gives 0 rows.
        int rows = Math.min(PER_PAGE, entries.size() - page * PER_PAGE);
        // Height is a 74 header, plus 24 per row, plus 26 for the pager or 8 without it, plus 14.
        // For 10 entries on page 1 that is 74 + 72 + 26 + 14 = 186.
        h = 74 + rows * 24 + (entries.size() > PER_PAGE ? 26 : 8) + 14;
        left = (this.f_96543_ - w) / 2;
        top = (this.f_96544_ - h) / 2;

        for (int i = 0; i < rows; i++) {
            OpenRingPacket.Entry e = entries.get(page * PER_PAGE + i);
            // Every row is marked locked while the cooldown from the packet is above zero.
            m_142416_(new DestButton(left + 18, top + 66 + i * 24, w - 36, 20, e, data.cooldownTicks() > 0));
        }
        if (entries.size() > PER_PAGE) {
            int y = top + 66 + rows * 24 + 2;
            Button prev = m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> {
                // The page is clamped at 0, then init runs again so the rows and height follow the
                // new page.
                page = Math.max(0, page - 1);
                this.m_7856_();
            }).m_252987_(left + 18, y, 40, 18).m_253136_());
            prev.f_93623_ = page > 0;
            Button next = m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> {
                page++;
                this.m_7856_();
            }).m_252987_(left + w - 58, y, 40, 18).m_253136_());
            // Enabled only while a later page exists. With 10 entries, page 0 gives 7 < 10, but
            // page 1 gives 14, which is not.
            next.f_93623_ = (page + 1) * PER_PAGE < entries.size();
        }
    }

    /** A single destination row with its own pixel-art panel and locked state. */
    private final class DestButton extends Button {
        private final OpenRingPacket.Entry e;
        private final boolean locked;

        DestButton(int x, int y, int bw, int bh, OpenRingPacket.Entry e, boolean locked) {
            super(x, y, bw, bh, Component.m_237113_(e.name()),
                    b -> {
                        // Only the entry's id goes to the server; passing null then closes this
                        // screen.
                        VNNetwork.CH.sendToServer(new TravelRequestPacket(e.id()));
                        Minecraft.m_91087_().m_91152_(null);
                    }, Button.f_252438_);
            this.e = e;
            this.locked = locked;
        }

        @Override
        public void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            // Hover highlighting is suppressed on locked rows.
            boolean hov = this.m_198029_() && !locked;
            int x = this.m_252754_(), y = this.m_252907_(), bw = this.m_5711_(), bh = this.m_93694_();
            // pixel-art panel
            g.m_280509_(x, y, x + bw, y + bh, hov ? 0xFF2A1250 : 0xFF150A2A);
            int border = hov ? GOLD : (locked ? 0xFF55506A : PURPLE);
            g.m_280509_(x, y, x + bw, y + 1, border);
            g.m_280509_(x, y + bh - 1, x + bw, y + bh, border);
            g.m_280509_(x, y, x + 1, y + bh, border);
            g.m_280509_(x + bw - 1, y, x + bw, y + bh, border);
            // chip
            g.m_280509_(x + 4, y + 6, x + 8, y + 10, hov ? GOLD : PURPLE);
            // name, dimmed when locked
            int labelColor = locked ? 0xFF8A86A0 : (hov ? GOLD : WHITE);
            g.m_280056_(TimeRingScreen.this.f_96547_, e.name(), x + 14, y + 6, labelColor, false);
            if (e.current()) {
                String here = Component.m_237115_("gui.cyvivio.ring.here").getString();
                // Right-aligned 6 pixels from the edge, using the label's measured width.
                g.m_280056_(TimeRingScreen.this.f_96547_, here,
                        x + bw - TimeRingScreen.this.f_96547_.m_92895_(here) - 6, y + 6, 0xFF7FC4FF, false);
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        // === the Time Ring frame ===
        g.m_280509_(left - 2, top - 2, left + w + 2, top + h + 2, GOLD);
        g.m_280509_(left, top, left + w, top + h, BLACK);
        g.m_280509_(left + 2, top + 2, left + w - 2, top + h - 2, DEEP);
        g.m_280509_(left + 4, top + 4, left + w - 4, top + 5, PURPLE); // top band

        // === pixel-art clock: a ring of dots + two hands ===
        int cx = left + 36, cy = top + 34;
        // 72 dots on a 22-pixel radius; every sixth dot is gold, giving 12 hour marks.
        for (int i = 0; i < 72; i++) {
            double ang = Math.PI * 2 * i / 72.0;
            int px = cx + (int) Math.round(Math.cos(ang) * 22);
            int py = cy + (int) Math.round(Math.sin(ang) * 22);
            g.m_280509_(px, py, px + 2, py + 2, (i % 6 == 0) ? GOLD : PURPLE);
        }
        // the long hand sweeps one full turn per real minute
        double t = (System.currentTimeMillis() % 60000L) / 60000.0 * Math.PI * 2;
        // Angle 0 points up and grows clockwise because sin drives x and y subtracts cos. At 15 s
        // into the minute, t is a quarter turn and the hand ends at (cx + 18, cy).
        line(g, cx, cy, cx + Math.sin(t) * 18, cy - Math.cos(t) * 18, 0xFFE0B0FF);        // minute
        // Dividing by 12 makes the hour hand take twelve real minutes per turn.
        line(g, cx, cy, cx + Math.sin(t / 12) * 11, cy - Math.cos(t / 12) * 11, GOLD);    // hour, gold
        g.m_280509_(cx - 1, cy - 1, cx + 2, cy + 2, WHITE);

        // item icon + title
        g.m_280480_(new ItemStack(VNRegistry.TIME_RING.get()), left + w - 34, top + 14);
        g.m_280614_(this.f_96547_, this.f_96539_, left + 72, top + 18, GOLD, false);
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.cyvivio.ring.subtitle"), left + 72, top + 32, 0xFFB9A4E8, false);

        // Ticks become whole seconds rounded up: 21 ticks show 2 and 20 show 1.
        if (data.cooldownTicks() > 0) {
            g.m_280614_(this.f_96547_, Component.m_237110_("gui.cyvivio.ring.cooldown",
                            (data.cooldownTicks() + 19) / 20),
                    left + 72, top + 46, 0xFFFF8A6B, false);
        }
        // Called last so the buttons are drawn on top of the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    private static void line(GuiGraphics g, double x0, double y0, double x1, double y1, int color) {
        // One pixel per step along the longer axis, so n + 1 pixels in all.
        int n = (int) Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        for (int i = 0; i <= n; i++) {
            // Math.max(1, n) keeps a zero-length line at its start point instead of computing 0 /
            // 0.
            int x = (int) Math.round(x0 + (x1 - x0) * i / Math.max(1, n));
            int y = (int) Math.round(y0 + (y1 - y0) * i / Math.max(1, n));
            g.m_280509_(x, y, x + 1, y + 1, color);
        }
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
