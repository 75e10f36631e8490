// Stand-in for Minecraft's CreativeModeTab: a creative inventory tab, its title, icon and items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        title = b.title;
        icon = b.icon;
        generator = b.generator;
    }

    public static Builder builder() { return new Builder(); }

    /**
     * Calls the supplier every time; vanilla builds the icon once and keeps it.
     */
    public ItemStack icon() { return icon == null ? ItemStack.f_41583_ : icon.get(); }

    /** Host: the tab's items, in the order the generator adds them. */
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        // Rebuilt each call, unchecked; vanilla caches them and rejects duplicate stacks or counts
        // other than one.
        if (generator != null) generator.accept(new ItemDisplayParameters(), out::add);
        return out;
    }

    public static final class ItemDisplayParameters {}

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output out);
    }

    @FunctionalInterface
    public interface Output {
        void m_246342_(ItemStack stack);

        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    public static final class Builder {
        private Component title;
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        public Builder m_257941_(Component c) { title = c; return this; }
        public Builder m_257737_(Supplier<ItemStack> s) { icon = s; return this; }
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
