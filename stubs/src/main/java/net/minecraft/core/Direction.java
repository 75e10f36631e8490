// Stand-in for Minecraft's Direction: the six faces of a block, with their axis and step.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;

    Direction(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** The opposite face. */
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    public int m_122429_() { return dx; }

    public int getStepY() { return dy; }

    public int m_122431_() { return dz; }

    public Axis m_122434_() { return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z; }

    public enum Axis { X, Y, Z }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final List<Direction> faces;

        Plane(Direction... faces) {
            this.faces = List.of(faces);
        }

        /** A random face of this plane. */
        public Direction m_235690_(RandomSource r) { return faces.get(r.m_188503_(faces.size())); }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
