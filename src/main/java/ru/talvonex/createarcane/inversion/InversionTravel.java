/*
 * Moves players into an inverted dimension and back. `enter` checks the player and queues a
 * request by player UUID. `processPending` drains that queue, checks each player again and calls
 * `travel`. `travel` saves a return point in the player's persistent data under `RETURN` before
 * teleporting into the depth chosen by mass. `exit` reads that point, falling back to the
 * overworld spawn, then deletes it and writes `IMMUNE_UNTIL`. `isImmune` compares `IMMUNE_UNTIL`
 * with the game time, so for a while after exiting, `enter` refuses the player and
 * `processPending` skips them.
 */
package ru.talvonex.createarcane.inversion;

import com.mojang.logging.LogUtils;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.slf4j.Logger;

/** Teleports players into the Inversion and back, and grants a short singularity
 *  immunity when they return. */
public final class InversionTravel {
    /**
     * Holds a game time, not a duration; a missing key reads as 0, so a player who has never
     * exited is not immune.
     */
    public static final String IMMUNE_UNTIL = "CAESingularityImmuneUntil";
    /**
     * Compound holding the dimension id and coordinates; written by travel and removed by exit.
     */
    private static final String RETURN = "CAEInversionReturn";
    private static final Logger LOGGER = LogUtils.getLogger();

    private InversionTravel() {
    }

    /**
     * Strictly greater: once the game time reaches the stored value the player can be pulled in
     * again.
     */
    public static boolean isImmune(ServerPlayer player) {
        return player.getPersistentData().getLong(IMMUNE_UNTIL) > player.serverLevel().getGameTime();
    }

    /**<p>Queues the player to enter the Inversion. The teleport itself is deferred to
     * {@link #processPending}.</p> */
    public static boolean enter(ServerPlayer player, BlockPos core, double mass, double pullRadius) {
        // Refuses a player already in any inverted depth, not only the one this mass leads to.
        if (isImmune(player) || InvertedWorlds.isInverted(player.level()))
            return false;
        // The destination dimension must exist in this save.
        if (player.serverLevel().getServer().getLevel(InvertedWorlds.forMass(mass).key()) == null)
            return false;
        // putIfAbsent keeps the first request: a second call before the queue drains still returns
        // true but its core, mass and radius are dropped.
        PENDING.putIfAbsent(player.getUUID(), new Pending(core.immutable(), mass, pullRadius));
        return true;
    }

    private record Pending(BlockPos core, double mass, double pullRadius) {
    }

    /**
     * Keyed by UUID, so each player has at most one queued trip.
     */
    private static final java.util.Map<UUID, Pending> PENDING = new java.util.concurrent.ConcurrentHashMap<>();

    /** Sends every queued player into the Inversion, skipping those who have left, died,
     *  become immune or are already inverted. */
    public static void processPending(net.minecraft.server.MinecraftServer server) {
        if (PENDING.isEmpty()) return;
        // The entries are copied before clearing, so anything queued while the loop runs waits for
        // the next call.
        java.util.List<java.util.Map.Entry<UUID, Pending>> due = new java.util.ArrayList<>(PENDING.entrySet());
        PENDING.clear();
        for (var entry : due) {
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            // The checks from enter are repeated because the player may have logged out (null),
            // died, exited or been moved since queuing.
            if (player == null || !player.isAlive() || isImmune(player) || InvertedWorlds.isInverted(player.level()))
                continue;
            Pending pending = entry.getValue();
            // Log and move on: one failed teleport must not stop the rest of the queue.
            try {
                travel(player, pending.core(), pending.mass(), pending.pullRadius());
            } catch (RuntimeException e) {
                LOGGER.error("Failed to send {} into the Inversion", player.getName().getString(), e);
            }
        }
    }

    private static void travel(ServerPlayer player, BlockPos core, double mass, double pullRadius) {
        InvertedWorlds.Depth depth = InvertedWorlds.forMass(mass);
        ServerLevel origin = player.serverLevel();
        ServerLevel target = origin.getServer().getLevel(depth.key());
        if (target == null)
            return;

        // The return point lies outside the core's pull, in a random direction.
        double angle = player.getRandom().nextDouble() * Math.PI * 2D;
        // Example: pullRadius 20 gives distance 34; an angle of 0 puts the return point at core x
        // + 34, core z.
        double distance = pullRadius + 14D;
        int returnX = core.getX() + (int) Math.round(Math.cos(angle) * distance);
        int returnZ = core.getZ() + (int) Math.round(Math.sin(angle) * distance);
        // The +1 stands the player on top of the highest motion-blocking, non-leaf block.
        int returnY = origin.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                returnX, returnZ) + 1;
        // Stored before the teleport so exit can find it; X and Z get +0.5 to centre on the block.
        CompoundTag back = new CompoundTag();
        back.putString("Dimension", origin.dimension().location().toString());
        back.putDouble("X", returnX + 0.5D);
        back.putDouble("Y", returnY);
        back.putDouble("Z", returnZ + 0.5D);
        player.getPersistentData().put(RETURN, back);

        // Arrive within 8 blocks of the core's column, loading the target chunk before
        // reading its surface height.
        int arriveX = core.getX() + player.getRandom().nextInt(17) - 8;
        int arriveZ = core.getZ() + player.getRandom().nextInt(17) - 8;
        target.getChunk(arriveX >> 4, arriveZ >> 4);
        int arriveY = target.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                arriveX, arriveZ) + 1;

        origin.playSound(null, player.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.PLAYERS, 1.5F, 0.4F);
        // Dismounts before teleporting so the player travels without a vehicle.
        player.stopRiding();
        // Adding 180 to the yaw turns the player to face the opposite way on arrival.
        player.teleportTo(target, arriveX + 0.5D, arriveY, arriveZ + 0.5D,
                player.getYRot() + 180F, player.getXRot());
        // Clearing momentum and fall distance means speed or falling from before the trip does not
        // carry into the arrival.
        player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        player.fallDistance = 0F;
        // Darkness for 80 ticks and nausea for 140; the two false flags make them non-ambient and
        // hide their particles.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, false, false));
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 140, 0, false, false));
        target.playSound(null, net.minecraft.core.BlockPos.containing(player.position()),
                SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 1.0F, 1.6F);
        // The key ends in the lower-cased depth name, e.g. ABYSS gives "inversion_abyss"; true
        // shows it on the action bar.
        player.displayClientMessage(net.minecraft.network.chat.Component.translatable(
                "message.create_arcane_engineering.inversion_" + depth.name().toLowerCase(Locale.ROOT))
                .withStyle(net.minecraft.ChatFormatting.LIGHT_PURPLE), true);
    }

    /** Sends the player back to where they came from, immune for a while. */
    public static void exit(ServerPlayer player) {
        ServerLevel current = player.serverLevel();
        // getCompound yields an empty tag when the key is missing, which fails the contains check
        // and leads to the fallback.
        CompoundTag back = player.getPersistentData().getCompound(RETURN);
        ServerLevel destination = null;
        net.minecraft.world.phys.Vec3 position = null;
        if (back.contains("Dimension")) {
            // tryParse returns null for a malformed id, leaving destination null.
            ResourceLocation id = ResourceLocation.tryParse(back.getString("Dimension"));
            if (id != null) {
                destination = current.getServer().getLevel(
                        net.minecraft.resources.ResourceKey.create(
                                net.minecraft.core.registries.Registries.DIMENSION, id));
            }
            // Set whenever a dimension entry exists, even if that level is not found; the null
            // destination alone then triggers the fallback.
            position = new net.minecraft.world.phys.Vec3(
                    back.getDouble("X"), back.getDouble("Y"), back.getDouble("Z"));
        }
        if (destination == null || position == null) {
            // No usable return point: fall back to the world spawn.
            ServerLevel overworld = current.getServer().getLevel(
                    net.minecraft.world.level.Level.OVERWORLD);
            destination = overworld;
            net.minecraft.core.BlockPos spawn = overworld.getSharedSpawnPos();
            // Load the spawn chunk before reading its surface height.
            destination.getChunk(spawn.getX() >> 4, spawn.getZ() >> 4);
            position = new net.minecraft.world.phys.Vec3(spawn.getX() + 0.5D,
                    destination.getHeight(
                            net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            spawn.getX(), spawn.getZ()) + 1, spawn.getZ() + 0.5D);
        }
        // Removed before the teleport, so a later exit without a new trip goes to spawn.
        player.getPersistentData().remove(RETURN);
        // White fire does not follow the player out of the Inversion.
        WhiteFire.extinguish(player);
        current.playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE,
                SoundSource.PLAYERS, 2.0F, 1.8F);
        player.stopRiding();
        player.teleportTo(destination, position.x, position.y, position.z,
                player.getYRot(), player.getXRot());
        player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        player.fallDistance = 0F;
        // 400 ticks is 20 seconds at 20 ticks per second, counted from the destination's game
        // time.
        player.getPersistentData().putLong(IMMUNE_UNTIL, destination.getGameTime() + 400L);
        // Glowing for 100 ticks marks the player on return.
        player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false));
        destination.playSound(null, net.minecraft.core.BlockPos.containing(position),
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 2.0F, 0.6F);
        player.displayClientMessage(net.minecraft.network.chat.Component.translatable(
                "message.create_arcane_engineering.inversion_exit")
                .withStyle(net.minecraft.ChatFormatting.AQUA), true);
    }
}
