// Stand-in for Forge's NamedGuiOverlay: a HUD overlay by id (e.g. minecraft:hotbar).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
