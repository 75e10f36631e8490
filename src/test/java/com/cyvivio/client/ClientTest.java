/*
 * Checks the client side against the shared TestHost client. It reads the time ring screen back as
 * pixels and pages it with keys. It checks the radar box drawn in the nexus for each hand holding
 * the radar, the entity and altar renderers with the nexus sky effects, and the creative tab order
 * and tooltips. Pixel reads are offsets from the first widget's position, so where the screen sits
 * in the window does not matter. Tests that change the client's player or open a screen put them
 * back, closing the screen with null.
 */
package com.cyvivio.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import com.cyvivio.VNRegistry;
import com.cyvivio.block.AltarBlockEntity;
import com.cyvivio.net.OpenRingPacket;
import com.dragonminez.client.events.RadarRenderEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import standin.TestHost;

/** The client view: ring screen, radar HUD, renderers, fog, creative tab, tooltips. */
class ClientTest {
    static final Minecraft MC = Minecraft.m_91087_();
    static final ServerLevel OW = TestHost.SERVER.m_129880_(Level.OVERWORLD);

    /**
     * The widgets of the open screen, indexed by position in the tests.
     */
    static List<AbstractWidget> w() {
        return MC.screen().widgets();
    }

    @Test
    void ringScreenDrawnAndPaged() throws Exception {
        ServerPlayer p = TestHost.join("S9ring");
        p.m_8999_(OW, 80000, 70, 0, 0, 0);
        Path png = TestHost.DIR.resolve("s9ring.png");
        // Gives the ring, uses it to open its screen, and saves a frame of it to png.
        TestHost.run("give S9ring cyvivio:time_ring", "use S9ring", "screen " + png);
        BufferedImage img = ImageIO.read(png.toFile());
        // The panel corner is taken as 18 left of and 66 above the first widget; every pixel read
        // below is an offset from l and t.
        int l = w().get(0).m_252754_() - 18, t = w().get(0).m_252907_() - 66;
        assertEquals(0xFFFFD23F, img.getRGB(l - 2, t - 2)); // frame
        assertEquals(0xFF9A3CFF, img.getRGB(l + 18, t + 66)); // open row
        assertNotEquals(0xFFFF8A6B, img.getRGB(l + 72, t + 46)); // no cooldown line

        List<OpenRingPacket.Entry> es = new ArrayList<>();
        for (int i = 0; i < 9; i++)
            es.add(new OpenRingPacket.Entry("d" + i, "D" + i, new ResourceLocation("minecraft", "overworld"), i == 0));
        // A packet carrying 30 and nine entries reopens the screen; the cooldown line now shows,
        // and the first row is drawn locked with the "Aquí" mark.
        ClientHooks.openRing(new OpenRingPacket(30, es));
        assertEquals(9, w().size());
        // Of the nine widgets, the eighth has the flag off and the ninth has it on.
        assertFalse(w().get(7).f_93623_);
        assertTrue(w().get(8).f_93623_);
        img = MC.renderFrame();
        l = w().get(0).m_252754_() - 18;
        t = w().get(0).m_252907_() - 66;
        assertEquals(0xFFFF8A6B, img.getRGB(l + 72, t + 46)); // cooldown line
        assertEquals(0xFF55506A, img.getRGB(l + 18, t + 66)); // locked row
        assertEquals(0xFF7FC4FF, img.getRGB(l + 202, t + 72)); // "Aquí"
        // Key 9 is handled and leaves a page of four widgets, where key 4 is not handled.
        assertTrue(MC.press(9));
        assertEquals(4, w().size());
        assertTrue(w().get(2).f_93623_);
        assertFalse(MC.press(4));
        MC.m_91152_(null);
    }

    @Test
    void radarBoxInNexusWithRadarInHand() {
        // The client's player is swapped for the server player so the HUD reads its hand and
        // dimension; finally restores the previous one.
        ServerPlayer p = TestHost.join("S9hud"), before = MC.f_91074_;
        MC.m_91152_(null);
        MC.f_91074_ = p;
        try {
            TestHost.run("give S9hud dragonminez:void_dball_radar");
            p.m_8999_(OW, 80000, 70, 0, 0, 0);
            // In the overworld the spot where the box would be stays black.
            assertEquals(0xFF000000, MC.renderFrame().getRGB(330, 120));
            p.m_8999_(TestHost.SERVER.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                    new ResourceLocation("cyvivio", "void_nexus"))), 80000, 151, 0, 0, 0);
            // One void ball 100 blocks east of the player, at the same height.
            RadarRenderEvent.setPositions("void", List.of(new BlockPos(80100, 151, 0)));
            BufferedImage img = MC.renderFrame();
            assertEquals(0xFF7FFF7F, img.getRGB(330, 120)); // box, bottom right
            assertEquals(0xFFFFA500, img.getRGB(444, 190)); // ball 100 east, range 150
            // RadarRange 50 on the held radar puts the ball at 100 out of range, so its dot
            // disappears.
            p.m_21205_().m_41784_().m_128405_("RadarRange", 50);
            assertNotEquals(0xFFFFA500, MC.renderFrame().getRGB(444, 190));
            // With the radar in the off hand, the box moves to the bottom left and the
            // bottom-right spot shows the same colour as the fog sampled at 240,135.
            p.setItemInHand(InteractionHand.OFF_HAND, p.m_21205_());
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            img = MC.renderFrame();
            assertEquals(0xFF7FFF7F, img.getRGB(10, 120)); // bottom left
            assertEquals(img.getRGB(240, 135), img.getRGB(330, 120)); // the Nexus fog
            p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            img = MC.renderFrame();
            // With no radar in either hand, the bottom-left spot shows only fog too.
            assertEquals(img.getRGB(240, 135), img.getRGB(10, 120));
        } finally {
            MC.f_91074_ = before;
            // The ball positions are a static list shared with other tests, so they are cleared,
            // and the player leaves the nexus.
            RadarRenderEvent.setPositions("void", List.of());
            p.m_8999_(OW, 80000, 70, 0, 0, 0);
        }
    }

    @Test
    void renderersFogResolved() {
        Entity d = VNRegistry.CELESTIAL_DRAGON.get().m_20615_(OW), s = VNRegistry.VOID_SERAPH.get().m_20615_(OW);
        assertTrue(EntityRenderers.render(d));
        assertTrue(EntityRenderers.render(s));
        ((GeoEntityRenderer<?>) EntityRenderers.renderer(s.m_6095_())).lastModel().bones()
                .forEach((n, b) -> assertEquals(!n.equals("body"), b.isHidden(), n));
        // Mask 9 holds bits 0 and 3 and mask 8 only bit 3. While idle, the last sphere sits below
        // 1.3 and more than 0.5 from the centre sideways. At Ritual 200 it rises above 2.4 and
        // stays within 0.1 of the centre.
        Vector3f idle = altar(9, 0), run = altar(8, 200);
        assertTrue(idle.y < 1.3f && run.y > 2.4f);
        assertTrue(run.x * run.x + run.z * run.z < 0.01f && idle.x * idle.x + idle.z * idle.z > 0.25f);
        // The nexus dimension's effects id must have an entry in the client's special effects map.
        assertNotNull(DimensionSpecialEffects.EFFECTS.get(TestHost.SERVER.m_129880_(ResourceKey.m_135785_(
                Registries.f_256858_, new ResourceLocation("cyvivio", "void_nexus"))).m_6042_().effects()));
    }

    /** Renders an altar holding the spheres of a mask; the last sphere's offset from the centre. */
    static Vector3f altar(int spheres, int ritual) {
        AltarBlockEntity be = new AltarBlockEntity(new BlockPos(80000, 70, 0), VNRegistry.ALTAR.get().m_49966_());
        // Spheres and Ritual are written to a fresh tag and loaded, and the level is set only
        // after loading.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Spheres", spheres);
        tag.m_128405_("Ritual", ritual);
        be.m_142466_(tag);
        be.setLevel(OW);
        int n = MC.m_91291_().rendered;
        assertTrue(BlockEntityRenderers.render(VNRegistry.ALTAR_BE.get(), be, 0));
        // Each set bit of the mask must add one render call, so mask 9 adds 2 to the counter.
        assertEquals(Integer.bitCount(spheres), MC.m_91291_().rendered - n);
        // The last pose's translation minus 0.5 on x and z is the offset from the block's centre.
        return MC.m_91291_().lastPose.getTranslation(new Vector3f()).sub(.5f, 0, .5f);
    }

    @Test
    void creativeTabOrderAndTooltips() {
        // Only the first 14 items of the tab are checked for order.
        List<String> ids = VNRegistry.TAB.get().displayItems().stream()
                .map(i -> ForgeRegistries.ITEMS.getKey(i.m_41720_()).toString()).toList();
        assertEquals(List.of("cyvivio:time_ring", "dragonminez:void_dball1", "dragonminez:void_dball2",
                "dragonminez:void_dball3", "dragonminez:void_dball4", "dragonminez:void_dball_radar",
                "cyvivio:sphere_light", "cyvivio:sphere_time", "cyvivio:sphere_water", "cyvivio:sphere_fire",
                "cyvivio:celestial_altar", "cyvivio:seraph_core", "cyvivio:celestial_dragon_spawn_egg",
                "cyvivio:void_seraph_spawn_egg"), ids.subList(0, 14));
        // The ring and the fourth sphere item are checked: a tooltip line starting with item.
        // would be a translation key shown without its text.
        for (Item i : List.of(VNRegistry.TIME_RING.get(), VNRegistry.SPHERE_ITEMS.get(3).get())) {
            List<Component> tip = new ArrayList<>();
            i.m_7373_(new ItemStack(i), null, tip, TooltipFlag.NORMAL);
            tip.forEach(c -> assertFalse(c.getString().startsWith("item."), c.getString()));
        }
    }
}
