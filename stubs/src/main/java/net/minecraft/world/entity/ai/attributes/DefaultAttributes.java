// Stand-in for Minecraft's DefaultAttributes: the attribute set of each living entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only the player is registered; vanilla registers every living entity type.
        put(EntityType.PLAYER, Player.createAttributes().m_22265_());
    }

    private DefaultAttributes() {}

    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    public static AttributeSupplier get(EntityType<?> type) { return SUPPLIERS.get(type); }
}
