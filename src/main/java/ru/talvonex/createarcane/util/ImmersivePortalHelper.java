/*
 * Keeps an in-memory table of paired portals keyed by string tag, and on each tick animates them
 * and moves entities between their two ends. Anchor portals between two block positions never
 * expire, while spell portals last 80 ticks. Each tick call touches only portals of the level it
 * is given, dropping expired ones, so it has to run for every level. An entity inside one end's
 * thin box reappears at the other end with its velocity kept and a short cooldown stored in its
 * persistent data.
 */
package ru.talvonex.createarcane.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ImmersivePortalHelper {
    public static final String ANCHOR_PREFIX = "cae_anchor:";
    public static final String SPELL_PREFIX = "cae_spell:";
    private static final String COOLDOWN_TAG = "CreateArcanePortalCooldown";
    /**
     * Static and shared by all levels. Each entry records its level, and every lookup compares
     * against it.
     */
    private static final Map<String, PortalPair> PORTALS = new HashMap<>();

    private ImmersivePortalHelper() {}

    /**
     * Ordering the two packed positions makes a pair give the same tag either way round: longs 5
     * and 3 both give cae_anchor:3:5.
     */
    public static String anchorTag(BlockPos first, BlockPos second) {
        long a = first.asLong();
        long b = second.asLong();
        return ANCHOR_PREFIX + Math.min(a, b) + ":" + Math.max(a, b);
    }

    public static boolean hasPortal(ServerLevel level, String tag) {
        PortalPair portal = PORTALS.get(tag);
        // Also false when the tag belongs to another level, or when it has expired but tick has
        // not yet removed it.
        return portal != null && portal.level == level && portal.expiresAt > level.getGameTime();
    }

    public static void removeTagged(ServerLevel level, String tag) {
        PortalPair portal = PORTALS.get(tag);
        // An entry stored for a different level is left in place.
        if (portal != null && portal.level == level) {
            PORTALS.remove(tag);
        }
    }

    public static void createAnchorPortal(ServerLevel level, BlockPos first, BlockPos second, String tag) {
        Vec3 firstPos = Vec3.atCenterOf(first).add(0.0D, 2.15D, 0.0D);
        Vec3 secondPos = Vec3.atCenterOf(second).add(0.0D, 2.15D, 0.0D);
        // Both ends sit 2.15 above their block centres. Long.MAX_VALUE means expiresAt is never
        // reached, and an existing tag is overwritten.
        PORTALS.put(tag, new PortalPair(level, firstPos, secondPos, 3.15D, 3.15D, Long.MAX_VALUE));
    }

    public static void createSpellPortal(ServerLevel level, Vec3 first, Vec3 second, String tag) {
        // Expires 80 ticks after creation. Ends are used as given, with no vertical offset.
        PORTALS.put(tag, new PortalPair(level, first, second, 2.85D, 2.85D, level.getGameTime() + 80L));
    }

    public static void tick(ServerLevel level) {
        long now = level.getGameTime();
        Iterator<Map.Entry<String, PortalPair>> iterator = PORTALS.entrySet().iterator();
        while (iterator.hasNext()) {
            PortalPair portal = iterator.next().getValue();
            if (portal.level != level) {
                continue;
            }
            if (portal.expiresAt <= now) {
                iterator.remove();
                continue;
            }
            animate(level, portal.first, portal.width, portal.height, now);
            animate(level, portal.second, portal.width, portal.height, now);
            teleportFrom(level, portal.first, portal.second, portal.width, portal.height, now);
            teleportFrom(level, portal.second, portal.first, portal.width, portal.height, now);
        }
    }

    /**
     * Every third tick, places 12 points on an ellipse in the x-y plane at 0.48 of width and
     * height, rotating 0.14 radians per tick. Points 0, 3, 6 and 9 use END_ROD. With a width of
     * 3.15, the radius is about 1.51.
     */
    private static void animate(ServerLevel level, Vec3 center, double width, double height, long now) {
        if (now % 3L != 0L) {
            return;
        }
        double phase = now * 0.14D;
        int points = 12;
        for (int i = 0; i < points; i++) {
            double angle = phase + Math.PI * 2.0D * i / points;
            double x = center.x + Math.cos(angle) * width * 0.48D;
            double y = center.y + Math.sin(angle) * height * 0.48D;
            if (i % 3 == 0) {
                ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.END_ROD, x, y, center.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            } else {
                ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL, x, y, center.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    private static void teleportFrom(ServerLevel level, Vec3 from, Vec3 to, double width, double height, long now) {
        // The box is 0.96 of the width across, full height, and 1.1 deep in z, so portals face
        // along z. At 3.15 that is 3.024 × 3.15 × 1.1.
        AABB source = new AABB(from.x - width * 0.48D, from.y - height * 0.50D, from.z - 0.55D,
            from.x + width * 0.48D, from.y + height * 0.50D, from.z + 0.55D);
        for (Entity entity : SableCompat.entitiesOfClass(
            level,
            Entity.class,
            source,
            candidate -> candidate.isAlive() && (!(candidate instanceof Player player) || !player.isSpectator()))) {
            // Per-entity cooldown keeps it from bouncing straight back through the other side
            long cooldown = entity.getPersistentData().getLong(COOLDOWN_TAG);
            if (cooldown > now) {
                continue;
            }

            // The sideways offset is kept but clamped to ±0.38 of the width (±1.197 at 3.15), so
            // the exit stays inside the far frame.
            double lateral = Math.max(-width * 0.38D, Math.min(width * 0.38D, entity.getX() - from.x));
            // The entry side decides the exit side. An entity at z above the source centre gets +1
            // and leaves at to.z - 1.2, as if passing through. A zero offset falls back to the
            // sign of its z motion, then to +1.
            double direction = Math.signum(entity.getZ() - from.z);
            if (direction == 0.0D) {
                direction = Math.signum(entity.getDeltaMovement().z);
            }
            if (direction == 0.0D) {
                direction = 1.0D;
            }

            // Feet are placed 0.12 above the bottom edge of the destination frame.
            double y = to.y - height * 0.50D + 0.12D;
            Vec3 velocity = entity.getDeltaMovement();
            // The cooldown lasts 18 ticks and is written before the move, so neither end sends the
            // entity again until it runs out.
            entity.getPersistentData().putLong(COOLDOWN_TAG, now + 18L);
            entity.teleportTo(to.x + lateral, y, to.z - direction * 1.20D);
            // The pre-teleport velocity is restored after the move, and fall distance is cleared.
            entity.setDeltaMovement(velocity);
            entity.fallDistance = 0.0F;

            level.playSound(null, entity.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.BLOCKS, 0.8F, 1.15F);
            ArcaneVisuals.runeCircle(level, to.add(0.0D, -height * 0.50D, 0.0D), ParticleTypes.REVERSE_PORTAL, width * 0.52D);
        }
    }

    private record PortalPair(ServerLevel level, Vec3 first, Vec3 second, double width, double height, long expiresAt) {}
}
