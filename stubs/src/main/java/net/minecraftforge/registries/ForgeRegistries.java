// Stand-in for Forge's ForgeRegistries: the game's registries the mods look things up in.
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>();
    public static final IForgeRegistry<Feature<?>> FEATURES = new ForgeRegistry<>();
    /** Host-internal: the creative tabs, the registry behind Registries.f_279569_. */
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>();

    private ForgeRegistries() {
    }

    /** Host-internal: the registry named by a registry key. */
    public static IForgeRegistry<?> byKey(ResourceKey<?> key) {
        // Only the creative-tab key resolves here, so any other key throws; Forge's
        // DeferredRegister accepts any registry key.
        if (key == Registries.f_279569_) return CREATIVE_MODE_TABS;
        throw new IllegalArgumentException("No registry for " + key);
    }
}
