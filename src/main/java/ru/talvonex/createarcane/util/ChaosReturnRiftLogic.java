/*
 * Runs every server tick in chaos dimensions. It sends any non-spectator player whose feet, head
 * block or floor block is a nether portal to the overworld spawn, unless the lock time kept in
 * their persistent data has not yet passed. On a per-player schedule it also scans the chunks
 * around that player in rings and builds at most one obsidian-framed return portal per scan, in a
 * chunk picked by a hash of the world seed. Each return sets the same lock that the portal check
 * reads.
 */
package ru.talvonex.createarcane.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.item.RiftReturnSigilItem;

public final class ChaosReturnRiftLogic {
    /**
     * A chunk qualifies when its hash modulo 768 is zero, so about one chunk in 768 can hold a
     * rift.
     */
    private static final int RIFT_CHUNK_RARITY = 768;
    private static final int SEARCH_RADIUS_CHUNKS = 4;
    private static final int GENERATION_INTERVAL = 200;

    private ChaosReturnRiftLogic() {
    }

    public static void tick(ServerLevel level) {
        // Only dimensions in the mod's namespace whose path begins with "chaos_" count, as
        // isChaosWorld shows.
        if (!isChaosWorld(level)) return;

        long now = level.getGameTime();
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) continue;

            if (touchesReturnRift(level, player.blockPosition())
                    && player.getPersistentData().getLong(RiftReturnSigilItem.PORTAL_LOCK_UNTIL) <= now) {
                returnToOverworld(level, player);
                continue;
            }

            // Adding id times 37 spreads players over different ticks, so each player scans once
            // per 200 ticks. For example, id 2 at game time 126 gives 126 + 74 = 200, which leaves
            // 0 modulo 200, so that player scans on that tick.
            if (Math.floorMod(now + player.getId() * 37L, GENERATION_INTERVAL) == 0L) {
                generateNearbyRareRifts(level, player);
            }
        }
    }

    private static boolean isChaosWorld(ServerLevel level) {
        return level.dimension().location().getNamespace().equals("create_arcane_engineering")
                && level.dimension().location().getPath().startsWith("chaos_");
    }

    private static boolean touchesReturnRift(ServerLevel level, BlockPos feet) {
        return level.getBlockState(feet).is(Blocks.NETHER_PORTAL)
                || level.getBlockState(feet.above()).is(Blocks.NETHER_PORTAL)
                || level.getBlockState(feet.below()).is(Blocks.NETHER_PORTAL);
    }

    private static void generateNearbyRareRifts(ServerLevel level, ServerPlayer player) {
        int centerChunkX = player.chunkPosition().x;
        int centerChunkZ = player.chunkPosition().z;

        for (int radius = 0; radius <= SEARCH_RADIUS_CHUNKS; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps only the chunks on the square ring at this radius, so nearer chunks
                    // are tried first. Radius 0 is the player's own chunk.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    int chunkX = centerChunkX + dx;
                    int chunkZ = centerChunkZ + dz;
                    int x = chunkX * 16 + 8;
                    int z = chunkZ * 16 + 8;
                    BlockPos chunkCenter = new BlockPos(x, level.getMinBuildHeight(), z);
                    // Skipping chunks that are not loaded means the scan never forces chunk
                    // loading or generation.
                    if (!level.hasChunkAt(chunkCenter)) continue;
                    // Because the hash depends only on the seed and the chunk coordinates, each
                    // scan picks the same chunks. The column check below keeps a rift from being
                    // built twice.
                    if (Math.floorMod(riftHash(level.getSeed(), chunkX, chunkZ), RIFT_CHUNK_RARITY) != 0L) continue;
                    if (columnAlreadyHasRift(level, x, z)) continue;

                    BlockPos base = findPortalBase(level, x, z);
                    buildReturnRift(level, base);
                    // Returning after the first build limits each scan to one new rift.
                    return;
                }
            }
        }
    }

    /**
     * Checks the whole build height over a 7 by 5 footprint around the chunk centre. This covers
     * the x 0..1 portal blocks that buildReturnRift places at z 0.
     */
    private static boolean columnAlreadyHasRift(ServerLevel level, int x, int z) {
        for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (level.getBlockState(new BlockPos(x + dx, y, z + dz)).is(Blocks.NETHER_PORTAL)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static BlockPos findPortalBase(ServerLevel level, int x, int z) {
        int minY = level.getMinBuildHeight() + 6;
        int maxY = level.getMaxBuildHeight() - 8;
        boolean enclosed = level.dimension().location().getPath().startsWith("chaos_cave_")
                || level.dimension().location().getPath().startsWith("chaos_infernal_");
        // Cave and infernal dimensions start the search at mid-height. The others start one block
        // above the top motion-blocking, non-leaf block, clamped to the range minY..maxY.
        int preferredY = enclosed
                ? minY + (maxY - minY) / 2
                : Math.max(minY, Math.min(maxY, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1));

        // Tries heights alternately below and above preferredY, one step further out each round.
        // At distance 0 the same height is tested twice.
        for (int distance = 0; distance <= maxY - minY; distance++) {
            int[] candidates = {preferredY - distance, preferredY + distance};
            for (int y : candidates) {
                if (y < minY || y > maxY) continue;
                BlockPos feet = new BlockPos(x, y, z);
                BlockPos floorPos = feet.below();
                BlockState floor = level.getBlockState(floorPos);
                if (floor.is(Blocks.BEDROCK)) continue;
                // The floor must render as a full solid block and hold no fluid.
                if (!floor.isSolidRender(level, floorPos) || !floor.getFluidState().isEmpty()) continue;
                // In enclosed dimensions a spot also needs a solid block between 5 and 22 blocks
                // overhead, and never above maxY.
                if (!enclosed || hasCeiling(level, feet, maxY)) {
                    return feet;
                }
            }
        }

        // When no spot qualifies, it falls back to y 64 clamped into the range minY..maxY.
        return new BlockPos(x, Math.max(minY, Math.min(maxY, 64)), z);
    }

    private static boolean hasCeiling(ServerLevel level, BlockPos feet, int maxY) {
        for (int dy = 5; dy <= 22 && feet.getY() + dy <= maxY; dy++) {
            BlockPos ceiling = feet.above(dy);
            if (level.getBlockState(ceiling).isSolidRender(level, ceiling)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears an 8 by 5 by 5 air box from feet level upward. It then builds an obsidian ring at z 0
     * spanning x -1..2 and y -1..3, and fills its 2 by 3 inside with X-axis portal blocks. The
     * frame is placed before the portal blocks, so each portal block has obsidian around it.
     */
    private static void buildReturnRift(ServerLevel level, BlockPos feet) {
        for (int x = -3; x <= 4; x++) {
            for (int y = 0; y <= 4; y++) {
                for (int z = -2; z <= 2; z++) {
                    level.setBlock(feet.offset(x, y, z), Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }

        BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState()
                .setValue(NetherPortalBlock.AXIS, Direction.Axis.X);
        for (int x = -1; x <= 2; x++) {
            for (int y = -1; y <= 3; y++) {
                boolean frame = x == -1 || x == 2 || y == -1 || y == 3;
                if (frame) {
                    level.setBlock(feet.offset(x, y, 0), Blocks.OBSIDIAN.defaultBlockState(), 3);
                }
            }
        }
        for (int x = 0; x <= 1; x++) {
            for (int y = 0; y <= 2; y++) {
                level.setBlock(feet.offset(x, y, 0), portal, 3);
            }
        }

        // The glowstone and crying obsidian sit one block outside each side of the frame and are
        // only decoration.
        level.setBlock(feet.offset(-2, -1, 0), Blocks.GLOWSTONE.defaultBlockState(), 3);
        level.setBlock(feet.offset(3, -1, 0), Blocks.GLOWSTONE.defaultBlockState(), 3);
        level.setBlock(feet.offset(-2, 1, 0), Blocks.CRYING_OBSIDIAN.defaultBlockState(), 3);
        level.setBlock(feet.offset(3, 1, 0), Blocks.CRYING_OBSIDIAN.defaultBlockState(), 3);
        level.setBlock(feet.offset(-2, 3, 0), Blocks.CRYING_OBSIDIAN.defaultBlockState(), 3);
        level.setBlock(feet.offset(3, 3, 0), Blocks.CRYING_OBSIDIAN.defaultBlockState(), 3);

        ArcaneVisuals.runeCircle(level, Vec3.atBottomCenterOf(feet).add(0.5, 1.5, 0.0), ParticleTypes.REVERSE_PORTAL, 2.6);
    }

    private static void returnToOverworld(ServerLevel current, ServerPlayer player) {
        ServerLevel destination = current.getServer().overworld();
        BlockPos spawn = destination.getSharedSpawnPos();
        // Loads the spawn chunk before the heightmap is read, so the height comes from real
        // terrain.
        destination.getChunkAt(spawn);
        int y = destination.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.getX(), spawn.getZ()) + 1;
        BlockPos arrival = new BlockPos(spawn.getX(), y, spawn.getZ());
        // Clears the arrival block and the block above it so the player has two blocks of
        // headroom.
        if (!destination.getBlockState(arrival).isAir() || !destination.getBlockState(arrival.above()).isAir()) {
            destination.setBlock(arrival, Blocks.AIR.defaultBlockState(), 3);
            destination.setBlock(arrival.above(), Blocks.AIR.defaultBlockState(), 3);
        }

        ArcaneVisuals.sphere(current, player.position().add(0.0, 0.9, 0.0), ParticleTypes.REVERSE_PORTAL, 1.8, 48);
        player.stopRiding();
        player.teleportTo(destination, arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5, player.getYRot(), player.getXRot());
        player.setPortalCooldown(100);
        // The lock stops the return check from firing again right away; it is stored as
        // destination game time plus 100.
        player.getPersistentData().putLong(RiftReturnSigilItem.PORTAL_LOCK_UNTIL, destination.getGameTime() + 100L);
        ArcaneVisuals.sphere(destination, player.position().add(0.0, 0.9, 0.0), ParticleTypes.PORTAL, 1.8, 48);
        player.displayClientMessage(Component.translatable("message.create_arcane_engineering.chaos_return_rift"), true);
    }

    /**
     * Mixes the seed with the chunk coordinates into one long by XOR, shifts and multiplies. The
     * same seed and chunk always give the same value.
     */
    private static long riftHash(long seed, int chunkX, int chunkZ) {
        long value = seed ^ (chunkX * 341873128712L) ^ (chunkZ * 132897987541L);
        value ^= value >>> 33;
        value *= 0xff51afd7ed558ccdL;
        value ^= value >>> 33;
        value *= 0xc4ceb9fe1a85ec53L;
        return value ^ (value >>> 33);
    }
}
