// Stand-in for Minecraft's ListTag: a list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public ListTag copy() {
        ListTag l = new ListTag();
        for (Tag t : this) l.add(t.copy());
        return l;
    }
}
