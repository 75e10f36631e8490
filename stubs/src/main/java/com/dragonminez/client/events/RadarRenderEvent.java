// Stand-in for DragonMineZ's radar renderer: the ball positions the client knows, per set, and the radar box.
package com.dragonminez.client.events;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public final class RadarRenderEvent {
    private static final Map<String, List<BlockPos>> clientPositionsBySet = new HashMap<>();

    private RadarRenderEvent() {
    }

    /** Host: the ball positions of a set, as the server's radar sync would send them to the client. */
    public static void setPositions(String setId, List<BlockPos> positions) {
        clientPositionsBySet.put(setId, List.copyOf(positions));
    }

    /** Draws the 140-pixel radar box at x,y: north up, the player in the middle, a marker per ball in range. */
    private static void renderRadar(GuiGraphics g, Player player, List<?> positions, int range, int x, int y,
                                    boolean unlocked) {
        int s = 140, c = s / 2;
        g.m_280509_(x, y, x + s, y + s, 0xFF7FFF7F);
        g.m_280509_(x + 1, y + 1, x + s - 1, y + s - 1, 0xFF163016);
        g.m_280509_(x + c, y + 1, x + c + 1, y + s - 1, 0xFF3F7F3F);
        g.m_280509_(x + 1, y + c, x + s - 1, y + c + 1, 0xFF3F7F3F);
        g.m_280509_(x + c - 1, y + c - 1, x + c + 2, y + c + 2, 0xFFFFFFFF);
        double nearest = Double.MAX_VALUE;
        for (Object o : positions) {
            if (!(o instanceof BlockPos p)) continue;
            double dx = p.m_123341_() + 0.5 - player.m_20185_(), dz = p.m_123343_() + 0.5 - player.m_20189_();
            double d = Math.sqrt(dx * dx + dz * dz);
            if (d > range) continue;
            nearest = Math.min(nearest, d);
            int px = x + c + (int) (dx * (c - 4) / range), py = y + c + (int) (dz * (c - 4) / range);
            g.m_280509_(px - 2, py - 2, px + 3, py + 3, 0xFFFFA500);
        }
        // The proximity bar (quest unlock) fills as the nearest ball in range gets closer.
        if (unlocked && nearest <= range)
            g.m_280509_(x + 4, y + s - 6, x + 4 + (int) ((s - 8) * (1 - nearest / range)), y + s - 3, 0xFFFFD700);
    }
}
