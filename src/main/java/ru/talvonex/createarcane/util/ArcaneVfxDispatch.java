/*
 * Turns server-side effect requests into ArcaneVfxPayload packets and sends them to nearby
 * players. Each public effect method packs its arguments into the payload: a kind code from the
 * constants below, a point a, a second vector b whose meaning depends on the kind, a radius, an
 * RGB color, a duration and a seed. Most colors come from color(), which maps a particle type's
 * registry path to a fixed tint, and most seeds mix the level's game time with a position's hash.
 * Every payload passes through send(), which first converts positions via SableCompat when it is
 * present.
 */
package ru.talvonex.createarcane.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import ru.talvonex.createarcane.network.ArcaneVfxPayload;

public final class ArcaneVfxDispatch {
    /**
     * Kind codes carried in the payload; send() compares against BEAM to decide whether b is a
     * position.
     */
    public static final int RUNE = 0;
    public static final int BEAM = 1;
    public static final int PORTAL = 2;
    public static final int SPHERE = 3;
    public static final int VORTEX = 4;
    public static final int BURST = 5;
    public static final int IMPACT = 6;
    public static final int RIFT = 7;
    public static final int ANOMALY = 8;
    public static final int MANA_VENT = 9;

    private ArcaneVfxDispatch() {
    }

    // --- Composite events -----------------------------------------------------

    public static void portal(ServerLevel level, Vec3 center, double sizeX, double sizeZ) {
        // sizeX and sizeZ travel in bx and by, and the radius is the larger of them, so sizes 3
        // and 2 give 3.0; the seed is the game time alone.
        send(level, new ArcaneVfxPayload(PORTAL, center.x, center.y, center.z, sizeX, sizeZ, 0.0, (float) Math.max(sizeX, sizeZ), 0x9B48FF, 28, level.getGameTime()));
    }

    public static void beam(ServerLevel level, Vec3 from, Vec3 to, ParticleOptions core, ParticleOptions halo) {
        // The end point rides in b, the radius is a fixed 0.11 and the color comes from the core
        // particle; xoring the game time with from's hash varies the seed between beams sent in
        // the same tick.
        send(level, new ArcaneVfxPayload(BEAM, from.x, from.y, from.z, to.x, to.y, to.z, 0.11F, color(core), 12, level.getGameTime() ^ from.hashCode()));
    }

    public static void sphere(ServerLevel level, Vec3 center, ParticleOptions particle, double radius, int count) {
        send(level, event(SPHERE, center, radius, color(particle), 18, level));
    }

    public static void vortex(ServerLevel level, Vec3 center, ParticleOptions particle, double radius, double offset) {
        // offset travels in bx, and the radius is cast to float.
        send(level, new ArcaneVfxPayload(VORTEX, center.x, center.y, center.z, offset, 0.0, 0.0, (float) radius, color(particle), 24, level.getGameTime() ^ center.hashCode()));
    }

    public static void rune(ServerLevel level, Vec3 center, ParticleOptions particle, double radius) {
        // Places the rune on the ground below the point, walking down at most
        // 3 blocks to find solid footing.
        send(level, event(RUNE, underBlock(level, center), radius, color(particle), 24, level));
    }

    /**
     * If the block at the point is non-air, y becomes that block's bottom plus 0.02; otherwise it
     * returns the top of the first non-air block below plus 0.02, keeping x and z. Example: a
     * point at y 65.7 over air at 65 and stone at 64 gives y 65.02. If all three blocks below are
     * air too, the point comes back unchanged.
     */
    private static Vec3 underBlock(ServerLevel level, Vec3 point) {
        BlockPos feet = BlockPos.containing(point);
        if (!level.getBlockState(feet).isAir()) return new Vec3(point.x, feet.getY() + 0.02, point.z);
        for (int i = 0; i < 3; i++) {
            if (!level.getBlockState(feet.below()).isAir()) return new Vec3(point.x, feet.getY() + 0.02, point.z);
            feet = feet.below();
        }

        return point;
    }

    public static void burst(ServerLevel level, Vec3 center, ParticleOptions particle, double radius) {
        send(level, event(BURST, center, radius, color(particle), 14, level));
    }

    public static void rift(ServerLevel level, Vec3 center, double radius, long seed) {
        // Unlike the position-based events, the seed comes from the caller; color and duration are
        // fixed.
        send(level, new ArcaneVfxPayload(RIFT, center.x, center.y, center.z, 0.0, 0.0, 0.0, (float) radius, 0x9B48FF, 28, seed));
    }

    /**
     * kind also picks the color: 0 and 1 each have their own, and every other value shares the
     * third.
     */
    public static void anomaly(ServerLevel level, Vec3 center, double radius, int kind, long seed) {
        // bx carries the anomaly kind; the color is picked per kind.
        send(level, new ArcaneVfxPayload(ANOMALY, center.x, center.y, center.z, kind, 0.0, 0.0, (float) radius, kind == 0 ? 0x7B35E8 : kind == 1 ? 0xE335FF : 0x35B8FF, 36, seed));
    }

    public static void manaVent(ServerLevel level, Vec3 center, double radius, double intensity, long seed) {
        // intensity travels in bx.
        send(level, new ArcaneVfxPayload(MANA_VENT, center.x, center.y, center.z, intensity, 0.0, 0.0, (float) radius, 0xB23CFF, 42, seed));
    }

    // Vanilla particle spawns are not forwarded; the count is passed through unchanged.
    public static int fromVanilla(ServerLevel level, ParticleOptions particle, double x, double y, double z, int scalar, double spreadX, double spreadY, double spreadZ, double speed) {
        return scalar;
    }

    /**
     * Shared packing for events that need only a point, leaving b at zero; scalar lands in the
     * duration field and the seed mixes game time with the center's hash.
     */
    private static ArcaneVfxPayload event(int kind, Vec3 center, double radius, int color, int scalar, ServerLevel level) {
        return new ArcaneVfxPayload(kind, center.x, center.y, center.z, 0.0, 0.0, 0.0, (float) radius, color, scalar, level.getGameTime() ^ center.hashCode());
    }

    private static void send(ServerLevel level, ArcaneVfxPayload payload) {
        // a is converted for every kind, but b only for BEAM, because for the other kinds it
        // carries sizes, an offset, a kind, an intensity or zeros rather than a position.
        if (SableCompat.present()) {
            Vec3 a = SableCompat.world(level, new Vec3(payload.ax(), payload.ay(), payload.az()));
            Vec3 b = payload.kind() == BEAM ? SableCompat.world(level, new Vec3(payload.bx(), payload.by(), payload.bz())) : new Vec3(payload.bx(), payload.by(), payload.bz());
            payload = new ArcaneVfxPayload(payload.kind(), a.x, a.y, a.z, b.x, b.y, b.z, payload.radius(), payload.color(), payload.duration(), payload.seed());
        }

        // Sent to players within 384 blocks of a, taken after any conversion, with no player
        // excluded.
        PacketDistributor.sendToPlayersNear(level, null, payload.ax(), payload.ay(), payload.az(), 384.0, payload);
    }

    /**
     * Checks run in order and the first match wins, so soul_fire_flame, which contains flame, gets
     * 0xFF4B18 rather than the soul_fire color; a path matching none gets 0xA64DFF.
     */
    public static int color(ParticleOptions particle) {
        String id = BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()).getPath();
        if (id.contains("flame") || id.contains("lava")) return 0xFF4B18;
        if (id.contains("snow") || id.contains("electric") || id.contains("soul_fire")) return 0x4EDCFF;
        if (id.contains("heart") || id.contains("cherry")) return 0xFF5CB9;
        if (id.contains("happy") || id.contains("spore")) return 0x67F06A;
        if (id.contains("totem") || id.contains("end_rod") || id.contains("firework")) return 0xFFD66B;
        if (id.contains("smoke") || id.contains("ash")) return 0x8060A8;
        return 0xA64DFF;
    }
}
