// Stand-in for Minecraft's BlockEntity: the extra state of a block at a position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState state;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.state = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public BlockPos getBlockPos() { return f_58858_; }

    public Level m_58904_() { return f_58857_; }

    public void setLevel(Level level) { f_58857_ = level; }

    public BlockState m_58900_() { return state; }

    public void setBlockState(BlockState state) { this.state = state; }

    /** Marks the block entity changed; the stand-in keeps no chunk files, so there is nothing to mark. */
    public void m_6596_() {}

    protected void m_183515_(CompoundTag tag) {}

    public void m_142466_(CompoundTag tag) {}

    /** Host: what a chunk file would hold for this block entity. */
    public CompoundTag saveData() {
        CompoundTag t = new CompoundTag();
        m_183515_(t);
        return t;
    }

    public void loadData(CompoundTag t) { m_142466_(t); }

    public CompoundTag m_5995_() { return new CompoundTag(); }

    public Packet<ClientGamePacketListener> m_58483_() { return null; }
}
