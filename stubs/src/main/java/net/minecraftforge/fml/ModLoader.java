// Stand-in for Forge's mod loader: finds the mods beside each META-INF/mods.toml on the class path,
// constructs them, registers their subscribers and runs the loading stages in Forge's order.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.dragonminez.common.init.BallSets;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]*)\".*");
    /** Host-internal: the loaded mods, in loading order. */
    public static final List<ModLoadingContext> MODS = new ArrayList<>();

    private ModLoader() {
    }

    public static void load(Path gameDir) {
        try {
            FMLPaths.setGameDir(gameDir);
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
            MODS.clear();
            ClassLoader cl = ModLoader.class.getClassLoader();
            for (URL url : Collections.list(cl.getResources("META-INF/mods.toml"))) loadRoot(url, cl);
            // The game's own blocks and items register themselves when their classes initialise.
            Blocks.bootstrap();
            Items.bootstrap();
            // Only these six registries get a RegisterEvent here, where Forge posts one for every
            // registry.
            IForgeRegistry<?>[] order = {ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES,
                ForgeRegistries.ENTITY_TYPES, ForgeRegistries.FEATURES, ForgeRegistries.CREATIVE_MODE_TABS};
            for (IForgeRegistry<?> r : order) {
                postAll(new RegisterEvent(r));
                if (r == ForgeRegistries.ITEMS) BallSets.registerItems();
            }
            for (ModLoadingContext m : MODS)
                for (ModConfig c : m.configs) c.spec().load(FMLPaths.CONFIGDIR.get().resolve(c.fileName()));
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            // Mods get common setup one after another on this thread, where Forge dispatches it to
            // mods in parallel; queued work still runs only after all have seen it.
            postAll(setup);
            setup.runWork();
            postAll(new EntityAttributeCreationEvent());
            postAll(new EntityRenderersEvent.RegisterRenderers());
            postAll(new RegisterDimensionSpecialEffectsEvent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void postAll(Event e) {
        for (ModLoadingContext m : MODS) {
            ModLoadingContext.current = m;
            m.bus.post(e);
        }
    }

    private static void loadRoot(URL toml, ClassLoader cl) throws IOException {
        List<String> ids = new ArrayList<>();
        boolean inMods = false;
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                String l = line.trim();
                Matcher m = MOD_ID.matcher(l);
                if (l.startsWith("[")) inMods = l.replace(" ", "").equals("[[mods]]");
                else if (inMods && m.matches()) ids.add(m.group(1));
            }
        }
        if (ids.isEmpty()) return;
        List<String> files = new ArrayList<>();
        try {
            if (toml.getProtocol().equals("jar")) {
                try (JarFile jar = new JarFile(Paths.get(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI()).toFile())) {
                    jar.stream().forEach(e -> files.add(e.getName()));
                }
            } else {
                Path root = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> s = Files.walk(root)) {
                    s.forEach(p -> files.add(root.relativize(p).toString().replace('\\', '/')));
                }
            }
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        Map<String, Class<?>> mods = new HashMap<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String f : files) {
            if (!f.endsWith(".class") || f.contains("-")) continue;
            try {
                Class<?> c = Class.forName(f.substring(0, f.length() - 6).replace('/', '.'), false, cl);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null) mods.put(mod.value(), c);
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
            } catch (Throwable t) {
                // a class that cannot load is no mod class
            }
        }
        for (String id : ids) {
            Class<?> modClass = mods.get(id);
            if (modClass == null) continue;
            ModLoadingContext ctx = new ModLoadingContext(id, new EventBus());
            MODS.add(ctx);
            ModLoadingContext.current = ctx;
            try {
                modClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw EventBus.unchecked(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + id, e);
            }
            for (Class<?> s : subscribers) {
                Mod.EventBusSubscriber a = s.getAnnotation(Mod.EventBusSubscriber.class);
                if (!(a.modid().isEmpty() ? ids.get(0) : a.modid()).equals(id) || !Arrays.asList(a.value()).contains(Dist.CLIENT))
                    continue;
                init(s, cl);
                (a.bus() == Mod.EventBusSubscriber.Bus.MOD ? ctx.bus : MinecraftForge.EVENT_BUS).register(s);
            }
        }
    }

    /** Initialises a subscriber class (its static blocks run, as when Forge loads it). */
    private static void init(Class<?> c, ClassLoader cl) {
        try {
            Class.forName(c.getName(), true, cl);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
