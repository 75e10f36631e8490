/*
 * Draws the DragonMineZ radar on the client while the player is in the cyvivio:void_nexus
 * dimension. Before each GUI overlay renders, onOverlay finds the radar in either hand through
 * reflection, along with its ball set, range, screen corner and unlock state, and passes them to
 * RadarRenderEvent.renderRadar. The helpers call and field try each candidate name in turn. Any
 * failure sets broken, which turns the handler off for the rest of the session.
 */
package com.cyvivio;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dibuja el radar de DragonMineZ en la dimensión Void Nexus. Todo el acceso
 * es por reflexión, probando nombres ofuscados y legibles; un fallo apaga el overlay.
 */
@Mod.EventBusSubscriber(modid = "cyvivio", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VoidRadarHud {

    /**
     * Because this is static and never reset, one failure disables the overlay until the game
     * restarts.
     */
    private static boolean broken = false;

    /**
     * Only public no-argument methods, including inherited ones, are found by getMethod. The first
     * name that resolves is invoked, and an exception thrown inside the invoked method is not
     * retried with the next name. If none match, the thrown exception lists every name joined with
     * "/".
     */
    private static Object call(Object o, String... names) throws Exception {
        for (String n : names) {
            try { Method m = o.getClass().getMethod(n); m.setAccessible(true); return m.invoke(o); }
            catch (NoSuchMethodException ignored) {}
        }
        throw new NoSuchMethodException(String.join("/", names));
    }

    /**
     * Same lookup order as call, for public fields.
     */
    private static Object field(Object o, String... names) throws Exception {
        for (String n : names) {
            try { Field f = o.getClass().getField(n); f.setAccessible(true); return f.get(o); }
            catch (NoSuchFieldException ignored) {}
        }
        throw new NoSuchFieldException(String.join("/", names));
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Pre event) {
        if (broken) return;
        try {
            Object ov = call(event, "getOverlay");
            // Only the hotbar overlay goes on, so the radar is drawn once per frame rather than
            // once per overlay.
            if (!"minecraft:hotbar".equals(String.valueOf(call(ov, "id")))) return;

            // m_91087_ is static, so it is invoked with a null receiver.
            Object mc = Class.forName("net.minecraft.client.Minecraft").getMethod("m_91087_").invoke(null);
            Object player = field(mc, "f_91074_", "player");
            if (player == null) return;
            if (Boolean.TRUE.equals(call(mc, "m_91104_", "isPaused"))) return;

            Object level = call(player, "m_9236_", "level");
            String dim = String.valueOf(call(call(level, "m_46472_", "dimension"), "m_135782_", "location"));
            if (!"cyvivio:void_nexus".equals(dim)) return;

            Class<?> radarItemCls = Class.forName("com.dragonminez.common.init.item.DragonRadarItem");
            Object mainHand = call(player, "m_21205_", "getMainHandItem");
            Object offHand = call(player, "m_21206_", "getOffhandItem");
            Object stack = null; boolean mainHandRadar = true;
            // The main hand takes priority. mainHandRadar later picks the screen side.
            if (radarItemCls.isInstance(call(mainHand, "m_41720_", "getItem"))) { stack = mainHand; }
            else if (radarItemCls.isInstance(call(offHand, "m_41720_", "getItem"))) { stack = offHand; mainHandRadar = false; }
            if (stack == null) return;

            Object radar = call(stack, "m_41720_", "getItem");
            Object def = radarItemCls.getMethod("getDefinition").invoke(radar);
            if (def == null) return;
            Object setId = def.getClass().getMethod("getBallSetId").invoke(def);
            if (setId == null) return;

            Class<?> handler = Class.forName("com.dragonminez.client.events.RadarRenderEvent");
            Field spField = handler.getDeclaredField("clientPositionsBySet");
            spField.setAccessible(true);
            // The map is keyed by ball set id. A missing or non-list value becomes an empty list,
            // so the radar is still drawn, just with no spheres.
            Object spheres = ((Map<?, ?>) spField.get(null)).get(setId);
            if (!(spheres instanceof List)) spheres = List.of();

            Object tag = call(stack, "m_41784_", "getOrCreateTag");
            int range = (int) tag.getClass().getMethod("m_128451_", String.class).invoke(tag, "RadarRange");
            // A stored RadarRange of 0 falls back to 150.
            if (range == 0) range = 150;

            Object win = call(mc, "m_91268_", "getWindow");
            int w = (int) call(win, "m_85445_", "getGuiScaledWidth");
            int h = (int) call(win, "m_85446_", "getGuiScaledHeight");
            int size = 140;
            // On a 480-wide screen the main-hand radar sits at x = 480 - 140 - 10 = 330, and the
            // off-hand radar at x = 10. Both sit 150 above the bottom edge.
            int x = mainHandRadar ? w - size - 10 : 10;
            int y = h - size - 10;

            // Failing to read the unlock state leaves it false without disabling the overlay.
            boolean unlocked = false;
            try {
                String qid = (String) radarItemCls.getField("QUEST_PROXIMITY_HUD").get(null);
                for (Method m : radarItemCls.getMethods()) {
                    // The first method named hasCompletedQuest is invoked statically with the
                    // player and the quest id read from QUEST_PROXIMITY_HUD.
                    if (m.getName().equals("hasCompletedQuest")) { unlocked = (boolean) m.invoke(null, player, qid); break; }
                }
            } catch (Throwable ignored) {}

            Object g = call(event, "getGuiGraphics");
            for (Method m : handler.getDeclaredMethods()) {
                // renderRadar is matched by name and a count of seven parameters only. The
                // arguments must follow this exact order.
                if (m.getName().equals("renderRadar") && m.getParameterCount() == 7) {
                    m.setAccessible(true);
                    m.invoke(null, g, player, spheres, range, x, y, unlocked);
                    // The event is not cancelled, so the hotbar still renders after the radar.
                    return;
                }
            }
            // No matching renderRadar was found, so later frames skip all of this work.
            broken = true;
        } catch (Throwable t) {
            broken = true;
            System.out.println("[CyviVio] Radar HUD desactivado: " + t);
        }
    }
}
