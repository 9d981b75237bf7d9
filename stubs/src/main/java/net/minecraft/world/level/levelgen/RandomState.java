// Stand-in for Minecraft's RandomState: the per-level seeded state handed to the generator, holding the climate sampler.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final Climate.Sampler sampler;

    private RandomState(long seed) {
        sampler = new Climate.Sampler(seed);
    }

    public static RandomState create(long seed) {
        return new RandomState(seed);
    }

    public Climate.Sampler sampler() {
        return sampler;
    }
}
