package com.cyvivio.block;

import com.cyvivio.VNRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The celestial altar block. All of its state lives in {@link AltarBlockEntity}; the block only
 * creates it, ticks it and hands clicks and removal to it.
 */
public class AltarBlock extends BaseEntityBlock {

    public AltarBlock(Properties props) {
        super(props);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AltarBlockEntity(pos, state);
    }

    /** The ritual runs on the server; the client only shows the idle particles. */
    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Both branches bind to ALTAR_BE, so other block entity types get no ticker from here.
        return level.f_46443_
                ? m_152132_(type, VNRegistry.ALTAR_BE.get(), AltarBlockEntity::clientTick)
                : m_152132_(type, VNRegistry.ALTAR_BE.get(), AltarBlockEntity::serverTick);
    }

    /** Only the main hand is passed on, so one click is not handled twice. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // Any other block entity at pos, or none, is ignored without a message.
        if (level.m_7702_(pos) instanceof AltarBlockEntity altar) altar.interact(player);
        // The result depends only on the side, not on whether an altar was found.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** Replacing the altar by another block drops the spheres placed in it. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Only a change to a different block drops the spheres; a new state of this same block
        // keeps them. The check reads the block entity, so it stays ahead of the super call.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof AltarBlockEntity altar) {
            altar.dropSpheres();
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }
}
