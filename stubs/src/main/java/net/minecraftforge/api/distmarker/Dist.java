// Stand-in for Forge's Dist: the physical side; the stand-in host runs as CLIENT (an integrated game).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
