/*
 * Sets up the mod when it loads. The constructor installs two bundled race contents and the sphere
 * resource pack, and logs any failure so loading goes on. It then registers registry objects, the
 * setup and attribute listeners and a common config on the mod event bus. Finally it hooks
 * RingLogic and this instance into the Forge event bus. commonSetup defers network and destination
 * loading, and the /cyvivio subcommands reach Destinations, SafeTeleport and WishActions.
 */
package com.cyvivio;

import com.mojang.brigadier.CommandDispatcher;
import com.cyvivio.entity.CelestialDragonEntity;
import com.cyvivio.entity.VoidSeraphEntity;
import com.cyvivio.item.SphereItem;
import com.cyvivio.item.TimeRingItem;
import com.cyvivio.net.VNNetwork;
import com.cyvivio.pack.BallPackInstaller;
import com.cyvivio.ring.Destinations;
import com.cyvivio.ring.RingLogic;
import com.cyvivio.ring.SafeTeleport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("cyvivio")
public class CyviVio {

    public CyviVio() {
        // Instala el contenido de cada raza incluida (id, versión).
        String[][] RACE_CONTENT = {
            { "tufurajin", "2.2.0-tuarjin" },
            { "voidborn",  "2.2.4" },
        };
        // Each row is an id followed by a version. The catch sits inside the loop, so if
        // installing "tufurajin" throws, "voidborn" is still attempted.
        for (String[] rc : RACE_CONTENT) {
            try { Installer.install(rc[0], rc[1]); }
            catch (Throwable t) { System.err.println("[CyviVio] No se pudo instalar la raza " + rc[0] + ": " + t); }
        }
        // Paquete de recursos de las esferas.
        try { BallPackInstaller.install(); }
        catch (Throwable t) { System.err.println("[CyviVio] Paquete de esferas: " + t); }

        // Registry and lifecycle listeners go on the mod event bus. The game events below, such as
        // entity joins and command registration, come through MinecraftForge.EVENT_BUS instead.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        VNRegistry.register(bus);
        bus.addListener(this::commonSetup);
        bus.addListener(this::attributes);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VNConfig.SPEC, "cyvivio-common.toml");
        // Registering a Class subscribes only its static @SubscribeEvent handlers.
        MinecraftForge.EVENT_BUS.register(RingLogic.class);
        // The instance is registered, not the class, because onItemJoin and commands are
        // non-static; without this line neither handler would run.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent e) {
        // enqueueWork runs the lambda on the main thread after parallel setup. The network is
        // initialised before destinations are loaded.
        e.enqueueWork(() -> {
            VNNetwork.init();
            Destinations.load();
        });
    }

    private void attributes(EntityAttributeCreationEvent e) {
        // These are the two entity types that WishActions spawns. Each gets its attributes from
        // its own createAttributes builder.
        e.put(VNRegistry.CELESTIAL_DRAGON.get(), CelestialDragonEntity.createAttributes().m_22265_());
        e.put(VNRegistry.VOID_SERAPH.get(), VoidSeraphEntity.createAttributes().m_22265_());
    }

    // Las esferas y los anillos del tiempo tirados en el suelo son invulnerables.
    @SubscribeEvent
    public void onItemJoin(EntityJoinLevelEvent e) {
        // The pattern match binds only item entities, so every other joining entity is ignored.
        if (e.getEntity() instanceof ItemEntity item) {
            var it = item.m_32055_().m_41720_();
            if (it instanceof SphereItem || it instanceof TimeRingItem) item.m_20331_(true);
        }
    }

    // /cyvivio reload | destinations | summonboss | guardian | visit
    @SubscribeEvent
    public void commands(RegisterCommandsEvent e) {
        CommandDispatcher<CommandSourceStack> d = e.getDispatcher();
        // The requires check on the root node guards every subcommand chained below it.
        d.register(Commands.m_82127_("cyvivio")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("reload").executes(c -> {
                    // The file is reloaded before the count is read, so the message reports the
                    // new size of Destinations.all().
                    Destinations.load();
                    c.getSource().m_288197_(() -> Component.m_237113_("[CyviVio] Destinos recargados: "
                            + Destinations.all().size()), true);
                    return 1;
                }))
                .then(Commands.m_82127_("destinations").executes(c -> {
                    MinecraftServer server = c.getSource().m_81377_();
                    for (Destinations.Dest dd : Destinations.all()) {
                        boolean ok = Destinations.dimensionExists(server, dd.dimension());
                        // A disabled destination shows "desactivado" even when its dimension
                        // exists. An enabled one shows "la dimensión no existe" when
                        // dimensionExists returns false.
                        String st = !dd.enabled() ? "desactivado" : (ok ? "DISPONIBLE" : "la dimensión no existe");
                        c.getSource().m_288197_(() -> Component.m_237113_(" - " + dd.id() + " → "
                                + dd.dimension() + " : " + st), false);
                    }
                    return 1;
                }))
                .then(Commands.m_82127_("summonboss")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> {
                                    var p = EntityArgument.m_91474_(c, "player");
                                    boolean ok = WishActions.summonSeraph(p);
                                    if (!ok) c.getSource().m_81352_(Component.m_237113_("[CyviVio] No hay espacio libre para el Serafín cerca de " + p.m_7755_().getString()));
                                    // Returning 1 or 0 lets callers tell whether the Seraph
                                    // actually spawned.
                                    return ok ? 1 : 0;
                                })))
                // /cyvivio guardian <jugador> — invoca al Guardián Celestial vinculado al jugador.
                .then(Commands.m_82127_("guardian")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> {
                                    var p = EntityArgument.m_91474_(c, "player");
                                    // Unlike summonboss, a failure here sends no error message and
                                    // only returns 0.
                                    return WishActions.summonGuardian(p) ? 1 : 0;
                                })))
                .then(Commands.m_82127_("visit")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> {
                                    var p = EntityArgument.m_91474_(c, "player");
                                    // visit always targets the "void_nexus" entry. A missing entry
                                    // or a missing dimension stops the command before any
                                    // teleport.
                                    Destinations.Dest v = Destinations.find("void_nexus");
                                    if (v == null || !Destinations.dimensionExists(c.getSource().m_81377_(), v.dimension())) {
                                        c.getSource().m_81352_(Component.m_237113_("[CyviVio] La dimensión del planeta no existe"));
                                        return 0;
                                    }
                                    var lvl = Destinations.level(c.getSource().m_81377_(), v);
                                    // The destination's y is truncated to an int and passed with x
                                    // and z to SafeTeleport.find. A null result means no spot was
                                    // found.
                                    var pos = SafeTeleport.find(lvl, v.x(), v.z(), (int) v.y());
                                    if (pos == null) { c.getSource().m_81352_(Component.m_237113_("[CyviVio] Sin punto seguro")); return 0; }
                                    // Adding 0.5 to x and z centres the player on the found block,
                                    // and the player's current m_146908_ and m_146909_ values are
                                    // passed through unchanged.
                                    p.m_8999_(lvl, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, p.m_146908_(), p.m_146909_());
                                    return 1;
                                }))));
    }
}
