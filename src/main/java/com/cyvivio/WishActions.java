/*
 * Spawns the two wish creatures for a given player and reports whether each spawn succeeded.
 * summonSeraph tries up to 24 random spots in a ring around the player and places the entity at
 * the first one accepted by m_45786_. It then broadcasts a message, or discards the entity if no
 * spot is accepted. summonGuardian first discards the player's earlier dragons nearby, then places
 * a new owned one beside the player.
 */
package com.cyvivio;

import com.cyvivio.entity.CelestialDragonEntity;
import com.cyvivio.entity.VoidSeraphEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Invocaciones de los deseos: el Serafín del Vacío y el Guardián Celestial.
 */
public final class WishActions {

    private WishActions() {}

    /** Invoca al Serafín del Vacío cerca del jugador. Devuelve true si apareció. */
    public static boolean summonSeraph(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        VoidSeraphEntity seraph = VNRegistry.VOID_SERAPH.get().m_20615_(level);
        // A null from m_20615_ is reported as a failed summon.
        if (seraph == null) return false;

        // Busca un punto libre a 12-18 bloques del jugador.
        for (int attempt = 0; attempt < 24; attempt++) {
            // The angle is uniform over a full circle and the distance runs from 12 to just under
            // 18. With angle 0 and d = 12, x = floor(playerX + 12).
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double d = 12 + level.f_46441_.m_188500_() * 6;
            int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * d);
            int z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * d);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // If the heightmap value is more than 12 blocks from the player's y, for example under
            // a high overhang, the player's own y is used instead.
            if (Math.abs(y - player.m_20186_()) > 12) y = (int) player.m_20186_();
            // The angle is converted to degrees and 90 is added to give the yaw.
            seraph.m_7678_(x + 0.5, y, z + 0.5, (float) (angle * 180 / Math.PI) + 90f, 0f);
            if (level.m_45786_(seraph)) {
                seraph.m_6518_(level, level.m_6436_(new BlockPos(x, y, z)),
                        MobSpawnType.MOB_SUMMONED, null, null);
                level.m_7967_(seraph);
                level.m_6263_(null, x, y, z, SoundEvents.f_12563_, SoundSource.HOSTILE, 6f, 0.5f);
                level.m_7654_().m_6846_().m_240416_(Component.m_237110_(
                        "message.cyvivio.wish.seraph", player.m_5446_())
                        .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), false);
                return true;
            }
        }
        // After 24 rejected spots the unused entity is discarded. The false result makes the
        // summonboss command report an error.
        seraph.m_146870_();
        return false;
    }

    /** Invoca al Guardián Celestial vinculado al jugador, retirando el anterior. */
    public static boolean summonGuardian(ServerPlayer player) {
        ServerLevel level = player.m_284548_();

        // The search box is the player's bounding box inflated by 256. Only dragons whose owner id
        // equals this player's UUID are removed.
        for (var old : level.m_45976_(CelestialDragonEntity.class,
                player.m_20191_().m_82400_(256))) {
            if (player.m_20148_().equals(old.getOwnerId())) {
                old.m_146870_();
            }
        }

        CelestialDragonEntity guardian = VNRegistry.CELESTIAL_DRAGON.get().m_20615_(level);
        if (guardian == null) return false;
        // The guardian spawns 3 blocks along x and z and 5 above the player, with yaw set to the
        // player's yaw plus 180.
        guardian.m_7678_(player.m_20185_() + 3, player.m_20186_() + 5,
                player.m_20189_() + 3, player.m_146908_() + 180, 0);
        // Setting the owner makes the next call's search find and remove this guardian.
        guardian.setOwner(player.m_20148_());
        guardian.m_6518_(level, level.m_6436_(player.m_20183_()),
                MobSpawnType.MOB_SUMMONED, null, null);
        level.m_7967_(guardian);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11894_,
                SoundSource.HOSTILE, 5f, 0.55f);
        level.m_7654_().m_6846_().m_240416_(Component.m_237110_(
                        "message.cyvivio.altar.arrived", player.m_5446_())
                .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
        // Once the entity is created this always returns true, because no space check is made.
        return true;
    }
}
