// Stand-in for Minecraft's Packet: a message to a listener (the stand-in's client shares the server's objects).
package net.minecraft.network.protocol;

public interface Packet<T> {}
