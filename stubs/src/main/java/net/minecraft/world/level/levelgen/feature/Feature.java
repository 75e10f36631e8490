// Stand-in for Minecraft's Feature: a kind of world generation feature with the codec of its config.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public final Codec<FC> codec;

    protected Feature(Codec<FC> codec) { this.codec = codec; }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> ctx);

    /** Host: decodes the config JSON with the codec and places the feature at origin. */
    public boolean place(JsonElement config, WorldGenLevel level, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(level, random, origin, codec.decode(config)));
    }
}
