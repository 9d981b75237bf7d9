// Stand-in for Minecraft's DimensionType: whether the sky lights the level, and its vertical extent.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, int minY, int height) {
}
