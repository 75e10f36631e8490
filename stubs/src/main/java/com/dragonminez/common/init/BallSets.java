// Stand-in for DragonMineZ's ball sets: items for each ball-set pack installed under dragonballs/.
package com.dragonminez.common.init;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.dragonminez.common.init.item.DragonRadarItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public final class BallSets {
    private BallSets() {
    }

    /** Host: registers dragonminez:&lt;id&gt;_dball1..count and dragonminez:&lt;id&gt;_dball_radar for each pack. */
    public static void registerItems() {
        Path root = FMLPaths.GAMEDIR.get().resolve("dragonballs");
        if (!Files.isDirectory(root)) return;
        List<Path> packs;
        try (Stream<Path> s = Files.list(root)) {
            packs = s.filter(Files::isDirectory).sorted().toList();
        } catch (IOException e) {
            System.err.println("[DragonMineZ stand-in] Cannot list " + root + ": " + e);
            return;
        }
        for (Path pack : packs) {
            JsonObject set = read(pack.resolve("definitions/ballset.json"));
            if (set == null) continue;
            String id = set.get("id").getAsString();
            for (int n = 1; n <= set.get("count").getAsInt(); n++)
                register(id + "_dball" + n, new Item(new Item.Properties()));
            JsonObject radar = read(pack.resolve("definitions/radar.json"));
            if (radar != null) register(id + "_dball_radar", new DragonRadarItem(
                    new DragonRadarItem.Definition(radar.get("ballSet").getAsString()), new Item.Properties()));
        }
    }

    private static void register(String path, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("dragonminez", path), item);
    }

    private static JsonObject read(Path file) {
        if (!Files.isRegularFile(file)) return null;
        try (Reader r = Files.newBufferedReader(file)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            System.err.println("[DragonMineZ stand-in] Cannot read " + file + ": " + e);
            return null;
        }
    }
}
