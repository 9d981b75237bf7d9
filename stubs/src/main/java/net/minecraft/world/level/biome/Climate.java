// Stand-in for Minecraft's Climate: only the sampler handed to biome resolvers, seeded per level.
package net.minecraft.world.level.biome;

public class Climate {
    public record Sampler(long seed) {
    }
}
