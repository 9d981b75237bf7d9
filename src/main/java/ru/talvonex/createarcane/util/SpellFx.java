/*
 * Static helpers that describe one spell visual each, pack it into a SpellFxPayload and send it to
 * nearby players. Every helper fills the same field layout: a kind code, a first position, a
 * second vector, a radius, tiers, a colour, a duration and an extra integer. The shared send step
 * maps coordinates through SableCompat when that compat layer is present, then sends the payload
 * to players within 160 blocks of the first position.
 */
package ru.talvonex.createarcane.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import ru.talvonex.createarcane.network.SpellFxPayload;

public final class SpellFx {
    /**
     * Kind codes travel in the payload's kind field, and send checks them to decide which vectors
     * to map.
     */
    public static final int CIRCLE = 0;
    public static final int PILLAR = 1;
    public static final int DOME = 2;
    public static final int RIFT = 3;
    public static final int VORTEX = 4;
    public static final int SEAL = 5;
    public static final int FLASH = 6;
    public static final int BOLT = 7;
    public static final int TETHER = 8;
    public static final int CHARGE = 9;
    public static final int FULL_CHARGE = 60;

    private SpellFx() {
    }

    public static void circle(ServerLevel level, Vec3 pos, double radius, int tiers, int color, int duration) {
        send(level, new SpellFxPayload(CIRCLE, pos.x, pos.y, pos.z, 0, 0, 0, (float) radius, tiers, color, duration, 0));
    }

    public static void pillar(ServerLevel level, Vec3 pos, double radius, double height, int tiers, int color, int duration) {
        // The height goes in the y slot of the second vector, which send leaves unmapped because
        // PILLAR is neither a bolt nor a rift.
        send(level, new SpellFxPayload(PILLAR, pos.x, pos.y, pos.z, 0, height, 0, (float) radius, tiers, color, duration, 0));
    }

    public static void dome(ServerLevel level, Vec3 pos, double radius, int color, int duration) {
        send(level, new SpellFxPayload(DOME, pos.x, pos.y, pos.z, 0, 0, 0, (float) radius, 0, color, duration, 0));
    }

    public static void rift(ServerLevel level, Vec3 from, Vec3 to, double width, int color, int duration) {
        // The current game time is cast to int for the extra slot, so only its low 32 bits are
        // sent.
        send(level, new SpellFxPayload(RIFT, from.x, from.y, from.z, to.x, to.y, to.z, (float) width, 0, color, duration, (int) level.getGameTime()));
    }

    public static void vortex(ServerLevel level, Vec3 pos, double radius, int color, int duration) {
        send(level, new SpellFxPayload(VORTEX, pos.x, pos.y, pos.z, 0, 0, 0, (float) radius, 0, color, duration, 0));
    }

    public static void seal(ServerLevel level, Vec3 pos, Vec3 direction, double radius, int color, int duration) {
        // The direction fills the second-vector slots as an offset, so it is not mapped into world
        // space.
        send(level, new SpellFxPayload(SEAL, pos.x, pos.y, pos.z, direction.x, direction.y, direction.z, (float) radius, 0, color, duration, 0));
    }

    public static void flash(ServerLevel level, Vec3 pos, double radius, int color, int duration) {
        send(level, new SpellFxPayload(FLASH, pos.x, pos.y, pos.z, 0, 0, 0, (float) radius, 0, color, duration, 0));
    }

    public static void bolt(ServerLevel level, Vec3 from, Vec3 to, double radius, int color, int duration) {
        send(level, new SpellFxPayload(BOLT, from.x, from.y, from.z, to.x, to.y, to.z, (float) radius, 0, color, duration, 0));
    }

    public static void tether(ServerLevel level, Entity entity, int color, int duration) {
        // The tether takes the entity's current position, puts its bounding-box width in the
        // radius slot and its numeric id in the extra slot.
        send(level, new SpellFxPayload(TETHER, entity.getX(), entity.getY(), entity.getZ(), 0, 0, 0, entity.getBbWidth(), 0, color, duration, entity.getId()));
    }

    public static void charge(ServerLevel level, Entity entity, int color) {
        // A charge always gets a radius of zero and a fixed duration of 1200 ticks, whatever the
        // caller wants.
        send(level, new SpellFxPayload(CHARGE, entity.getX(), entity.getY(), entity.getZ(), 0, 0, 0, 0, 0, color, 1200, entity.getId()));
    }

    private static void send(ServerLevel level, SpellFxPayload fx) {
        // Map positions into world space; only a bolt's or rift's second vector is a position, the others are offsets
        if (SableCompat.present()) {
            Vec3 from = SableCompat.world(level, new Vec3(fx.x(), fx.y(), fx.z()));
            Vec3 to = fx.kind() == BOLT || fx.kind() == RIFT ? SableCompat.world(level, new Vec3(fx.ax(), fx.ay(), fx.az())) : new Vec3(fx.ax(), fx.ay(), fx.az());
            // The payload is rebuilt with the mapped coordinates, and the kind, radius, tiers,
            // colour, duration and id are copied unchanged.
            fx = new SpellFxPayload(fx.kind(), from.x, from.y, from.z, to.x, to.y, to.z,
                    fx.radius(), fx.tiers(), fx.color(), fx.duration(), fx.id());
        }
        // A null excluded player means no one in range is skipped, and the 160-block radius is
        // measured from the mapped first position.
        PacketDistributor.sendToPlayersNear(level, null, fx.x(), fx.y(), fx.z(), 160, fx);
    }
}
