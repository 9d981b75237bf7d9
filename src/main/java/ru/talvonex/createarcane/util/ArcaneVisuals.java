/*
 * Gives callers shape-named effect helpers that each map to one ArcaneVfxDispatch event, so only
 * the dispatch class builds and sends packets. portal, beam and sphere keep their shapes, spiral
 * becomes a vortex, and both circle and runeCircle become a rune snapped onto the ground.
 */
package ru.talvonex.createarcane.util;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Thin visual API; every call is forwarded to {@link ArcaneVfxDispatch}.
 */
public final class ArcaneVisuals {
    private ArcaneVisuals() {
    }

    /**
     * width goes in as sizeX and height as sizeZ, so the portal radius is the larger of the two.
     */
    public static void portal(ServerLevel level, net.minecraft.world.phys.Vec3 center, double width, double height) {
        ArcaneVfxDispatch.portal(level, center, width, height);
    }

    public static void beam(ServerLevel level, net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to, ParticleOptions core, ParticleOptions trail) {
        ArcaneVfxDispatch.beam(level, from, to, core, trail);
    }

    public static void sphere(ServerLevel level, net.minecraft.world.phys.Vec3 center, ParticleOptions particle, double radius, int perimeterParticles) {
        ArcaneVfxDispatch.sphere(level, center, particle, radius, perimeterParticles);
    }

    /**
     * height is sent as the vortex offset, which the dispatch carries in the payload's bx.
     */
    public static void spiral(ServerLevel level, net.minecraft.world.phys.Vec3 center, ParticleOptions particle, double radius, double height, int count) {
        ArcaneVfxDispatch.vortex(level, center, particle, radius, height);
    }

    /**
     * Drawn as a rune, so like runeCircle it is moved down onto the ground below the center.
     */
    public static void circle(ServerLevel level, net.minecraft.world.phys.Vec3 center, ParticleOptions particle, double radius, int particles) {
        ArcaneVfxDispatch.rune(level, center, particle, radius);
    }

    public static void runeCircle(ServerLevel level, net.minecraft.world.phys.Vec3 center, ParticleOptions particle, double radius) {
        ArcaneVfxDispatch.rune(level, center, particle, radius);
    }
}
