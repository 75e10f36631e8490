/*
 * Declares deferred registers for items, blocks, block entity types, entity types, features and
 * creative tabs, and fills them with suppliers. Those suppliers run only once Forge fires the
 * registration events, after register has attached each register to the mod bus. Static fields
 * initialize top to bottom, so the sphere loop and the planetBlock calls fill both lists before
 * any tab supplier can read them. Links between entries (block item to block, block entity type to
 * block, spawn egg to entity type, tab to items) go through RegistryObject.get or a supplier,
 * which resolves only when the supplier runs.
 */
package com.cyvivio;

import com.cyvivio.block.AltarBlock;
import com.cyvivio.block.AltarBlockEntity;
import com.cyvivio.entity.CelestialDragonEntity;
import com.cyvivio.entity.VoidSeraphEntity;
import com.cyvivio.item.Sphere;
import com.cyvivio.item.SphereItem;
import com.cyvivio.item.TimeRingItem;
import com.cyvivio.world.SiteFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SandBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registration of all mod content. */
public final class VNRegistry {

    /**
     * This namespace is used by every register here and as the modid of the installer's event
     * subscriber. Changing it renames every registry key this class creates.
     */
    public static final String ID = "cyvivio";

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    /**
     * Creative tabs are keyed through the Registries constant rather than ForgeRegistries, but
     * register attaches this register to the bus like the others.
     */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, ID);

    /* ---------------- Items ---------------- */

    public static final RegistryObject<Item> TIME_RING = ITEMS.register("time_ring",
            () -> new TimeRingItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

    /** This mod's own spheres, one item per Sphere value. */
    public static final List<RegistryObject<Item>> SPHERE_ITEMS = new ArrayList<>();
    static {
        // Each iteration's s is effectively final, so each supplier builds a SphereItem bound to
        // its own constant. SPHERE_ITEMS follows the order of Sphere.values(), which is also the
        // order the spheres appear in the tab. Two values that share an itemName would register
        // the same name twice in ITEMS.
        for (Sphere s : Sphere.values()) {
            SPHERE_ITEMS.add(ITEMS.register(s.itemName(),
                    () -> new SphereItem(s, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_())));
        }
    }

    /** Seraph core; always rendered with the enchantment glint. */
    public static final RegistryObject<Item> SERAPH_CORE = ITEMS.register("seraph_core",
            () -> new Item(new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC).m_41486_()) {
                @Override public boolean m_5812_(ItemStack stack) { return true; }
            });

    /* ---------------- Altar ritual ---------------- */

    public static final RegistryObject<Block> ALTAR = BLOCKS.register("celestial_altar",
            () -> new AltarBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(25.0F, 1200.0F)
                    .m_60999_()
                    .m_60953_(s -> 10)
                    .m_60955_()));

    /**
     * The name celestial_altar is reused in ITEMS and BLOCK_ENTITIES. That works because each
     * register targets a separate registry. ALTAR.get runs only inside the supplier, after the
     * block exists.
     */
    public static final RegistryObject<Item> ALTAR_ITEM = ITEMS.register("celestial_altar",
            () -> new BlockItem(ALTAR.get(),
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * The builder is given only the altar block, so this block entity type is tied to that one
     * block.
     */
    public static final RegistryObject<BlockEntityType<AltarBlockEntity>> ALTAR_BE =
            BLOCK_ENTITIES.register("celestial_altar",
                    () -> BlockEntityType.Builder.m_155273_(AltarBlockEntity::new, ALTAR.get()).m_58966_(null));

    /* ---------------- Planets: sites + ore-style resources ---------------- */

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, ID);

    /** Configurable feature that places planet sites. */
    public static final RegistryObject<Feature<SiteFeature.Cfg>> SITE_FEATURE =
            FEATURES.register("site", SiteFeature::new);

    /**
     * This must be declared before the first planetBlock call, because static fields initialize in
     * textual order. If it came later, planetBlock would add to a list that is still null.
     */
    public static final List<RegistryObject<Item>> PLANET_BLOCK_ITEMS = new ArrayList<>();

    public static final RegistryObject<Block> VOID_STONE = planetBlock("void_stone",
            () -> new Block(rock(MapColor.f_283927_, 3.0F, 6.0F)));
    public static final RegistryObject<Block> NEXUS_SOIL = planetBlock("nexus_soil",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_).m_60978_(0.8F).m_60918_(SoundType.f_154669_)));
    public static final RegistryObject<Block> STARLIT_SAND = planetBlock("starlit_sand",
            () -> new SandBlock(0xC9C2F0,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283892_).m_60978_(0.6F).m_60918_(SoundType.f_56746_)));
    public static final RegistryObject<Block> VOID_CRYSTAL_BLOCK = planetBlock("void_crystal_block",
            () -> new Block(rock(MapColor.f_283889_, 2.0F, 6.0F).m_60918_(SoundType.f_154654_).m_60953_(s -> 9)));
    /* ores require the correct tool for drops and give experience */
    public static final RegistryObject<Block> VOID_CRYSTAL_ORE = planetBlock("void_crystal_ore",
            () -> new DropExperienceBlock(
                    rock(MapColor.f_283927_, 3.5F, 5.0F).m_60953_(s -> 5),
                    UniformInt.m_146622_(2, 5)));
    /**
     * This uses the same rock properties as the crystal ore, minus the m_60953_ call. Its
     * UniformInt bounds are 0 and 2 instead of 2 and 5.
     */
    public static final RegistryObject<Block> VOID_GOLD_ORE = planetBlock("void_gold_ore",
            () -> new DropExperienceBlock(
                    rock(MapColor.f_283927_, 3.5F, 5.0F),
                    UniformInt.m_146622_(0, 2)));

    public static final RegistryObject<Block> NEXUS_BRICKS = planetBlock("nexus_bricks",
            () -> new Block(rock(MapColor.f_283889_, 2.5F, 8.0F)));
    /**
     * The base state is passed as a lambda, so NEXUS_BRICKS.get is deferred until StairBlock calls
     * it rather than running while this field initializes.
     */
    public static final RegistryObject<Block> NEXUS_BRICK_STAIRS = planetBlock("nexus_brick_stairs",
            () -> new StairBlock(() -> NEXUS_BRICKS.get().m_49966_(),
                    rock(MapColor.f_283889_, 2.5F, 8.0F)));
    public static final RegistryObject<Block> GILDED_NEXUS_BRICKS = planetBlock("gilded_nexus_bricks",
            () -> new Block(rock(MapColor.f_283757_, 3.0F, 9.0F)));
    public static final RegistryObject<Block> CHISELED_NEXUS_BRICKS = planetBlock("chiseled_nexus_bricks",
            () -> new Block(rock(MapColor.f_283889_, 3.0F, 9.0F)));
    public static final RegistryObject<Block> NEXUS_PILLAR = planetBlock("nexus_pillar",
            () -> new RotatedPillarBlock(
                    rock(MapColor.f_283889_, 3.0F, 9.0F)));
    public static final RegistryObject<Block> NEXUS_LANTERN = planetBlock("nexus_lantern",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283757_).m_60978_(0.8F).m_60918_(SoundType.f_56762_)
                    .m_60953_(s -> 15)));

    /* ---------------- Entities ---------------- */

    public static final RegistryObject<EntityType<CelestialDragonEntity>> CELESTIAL_DRAGON =
            ENTITIES.register("celestial_dragon", () -> EntityType.Builder
                    .<CelestialDragonEntity>m_20704_(CelestialDragonEntity::new, MobCategory.CREATURE)
                    .m_20699_(3.2F, 2.6F)
                    .m_20719_()
                    .m_20702_(16).m_20717_(2)
                    .m_20712_("celestial_dragon"));

    public static final RegistryObject<EntityType<VoidSeraphEntity>> VOID_SERAPH =
            ENTITIES.register("void_seraph", () -> EntityType.Builder
                    .<VoidSeraphEntity>m_20704_(VoidSeraphEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.5F, 4.2F)
                    .m_20719_()
                    .m_20702_(12).m_20717_(2)
                    .m_20712_("void_seraph"));

    /**
     * ForgeSpawnEggItem receives the RegistryObject as a supplier, so the entity type need not
     * exist when the item is built. The two ints are the egg's base and spot colors.
     */
    public static final RegistryObject<Item> DRAGON_EGG = ITEMS.register("celestial_dragon_spawn_egg",
            () -> new ForgeSpawnEggItem(CELESTIAL_DRAGON, 0x2A1450, 0xFFD76A,
                    new Item.Properties()));

    public static final RegistryObject<Item> SERAPH_EGG = ITEMS.register("void_seraph_spawn_egg",
            () -> new ForgeSpawnEggItem(VOID_SERAPH, 0xF2EEFF, 0x7A2CFF, new Item.Properties()));

    /* ---------------- Creative tab ---------------- */

    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.cyvivio"))
                    .m_257737_(() -> new ItemStack(TIME_RING.get()))
                    .m_257501_((params, out) -> {
                        // Tab order follows these calls. This lambda runs when the tab's contents
                        // are built, by which point every RegistryObject here has been registered.
                        out.m_246326_(TIME_RING.get());
                        /* DragonMineZ items, listed only when that mod provides them */
                        for (int n = 1; n <= 4; n++) {
                            ItemStack ball = dmzItem("void_dball" + n);
                            if (!ball.m_41619_()) out.m_246342_(ball);
                        }
                        ItemStack radar = dmzItem("void_dball_radar");
                        if (!radar.m_41619_()) out.m_246342_(radar);
                        for (RegistryObject<Item> s : SPHERE_ITEMS) out.m_246326_(s.get());
                        out.m_246326_(ALTAR_ITEM.get());
                        out.m_246326_(SERAPH_CORE.get());
                        out.m_246326_(DRAGON_EGG.get());
                        out.m_246326_(SERAPH_EGG.get());
                        // Planet blocks come last, in the order their planetBlock calls appear
                        // above.
                        for (RegistryObject<Item> bi : PLANET_BLOCK_ITEMS) out.m_246326_(bi.get());
                    })
                    .m_257652_());

    private VNRegistry() {
    }

    /**
     * Registers the block and a same-named plain BlockItem, and records the item for the tab. It
     * returns the block's RegistryObject so fields like NEXUS_BRICKS can be referenced by later
     * suppliers. The item supplier calls block.get, which depends on blocks being registered
     * before items.
     */
    private static RegistryObject<Block> planetBlock(String name, Supplier<Block> sup) {
        RegistryObject<Block> block = BLOCKS.register(name, sup);
        PLANET_BLOCK_ITEMS.add(ITEMS.register(name,
                () -> new BlockItem(block.get(), new Item.Properties())));
        return block;
    }

    /**
     * Builds fresh properties on every call, so later chaining by a caller does not leak into
     * other blocks. Calls chained after this one, such as the m_60918_ on the crystal block, come
     * later and replace the sound set here.
     */
    private static BlockBehaviour.Properties rock(MapColor color, float hardness, float blastResist) {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(color)
                .m_60913_(hardness, blastResist)
                .m_60999_()
                .m_60918_(SoundType.f_56742_);
    }

    /** Resolves a DragonMineZ item by path, or an empty stack if it is not registered. */
    public static ItemStack dmzItem(String path) {
        // Both a null result and the Items.f_41852_ entry count as absent. Callers therefore test
        // the stack for emptiness rather than checking for null.
        Item item = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("dragonminez", path));
        return (item == null || item == Items.f_41852_)
                ? ItemStack.f_41583_
                : new ItemStack(item);
    }

    /**
     * Must run once on the mod event bus before registration events fire. Any register left out
     * here never creates its entries, and get on them fails.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        BLOCKS.register(bus);
        BLOCK_ENTITIES.register(bus);
        ENTITIES.register(bus);
        FEATURES.register(bus);
        TABS.register(bus);
    }
}
