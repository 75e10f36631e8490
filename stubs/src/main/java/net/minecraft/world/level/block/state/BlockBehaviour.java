// Stand-in for Minecraft's BlockBehaviour: a block's properties and the behaviour blocks override.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** Right-click on the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called when the block at pos is replaced by newState. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {}

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public static class Properties {
        /**
         * Null until set, where Minecraft's properties default to no map colour.
         */
        public MapColor mapColor;
        public float hardness, resistance;
        public boolean requiresTool, occludes = true, collides = true, fluid;
        public ToIntFunction<BlockState> light = s -> 0;
        /**
         * Null until set, where Minecraft defaults to the stone sound.
         */
        public SoundType sound;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; }
        /**
         * Resistance is stored as given here, while Minecraft clamps a negative resistance to
         * zero.
         */
        public Properties m_60913_(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> f) { light = f; return this; }
        public Properties m_60955_() { occludes = false; return this; }
        public Properties m_60918_(SoundType s) { sound = s; return this; }
        /** No collision shape: entities and rays pass through. */
        public Properties noCollision() { collides = false; return this; }
        /** Holds the source of a fluid. */
        public Properties fluid() { fluid = true; return this; }
    }
}
