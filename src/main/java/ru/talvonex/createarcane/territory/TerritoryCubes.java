package ru.talvonex.createarcane.territory;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.util.ArcaneVfxDispatch;
import ru.talvonex.createarcane.util.SableCompat;

/**
 * Compression and deployment of 32-block territories between the world and the pocket dimension.
 */
public final class TerritoryCubes {

    /**
     * Keys shared by the item custom data and the block entity's saved tag.
     */
    static final String ID = "CaeTerritory";
    static final String BLOCKS = "CaeTerritoryBlocks";
    private static final int SIZE = 32;

    private TerritoryCubes() {
    }

    public static int id(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // copyTag returns a copy, and a missing key reads as zero, meaning no territory.
        return data == null ? 0 : data.copyTag().getInt(ID);
    }

    public static int blocks(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? 0 : data.copyTag().getInt(BLOCKS);
    }

    public static ItemStack stack(int id, int blocks) {
        ItemStack stack = new ItemStack(TerritoryContent.COMPRESSED_TERRITORY_ITEM.get());
        CompoundTag tag = new CompoundTag();
        tag.putInt(ID, id);
        tag.putInt(BLOCKS, blocks);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    /**
     * Packs the cube at {@code min} and returns the item that holds it.
     *
     * @return the cube item, or {@link ItemStack#EMPTY} when the pocket dimension is unavailable.
     */
    public static ItemStack compress(ServerLevel level, BlockPos min) {
        ServerLevel pocket = PocketSpace.level(level.getServer());
        if (pocket == null) {
            return ItemStack.EMPTY;
        }
        PocketSpace space = PocketSpace.get(level.getServer());
        // The cell is allocated before anything moves, so its origin is known as the move target.
        int id = space.allocate(pocket);
        int moved = TerritoryMover.move(level, min, pocket, PocketSpace.origin(id), true);
        // The first tracked position is the footprint centre on x and z at the base height.
        space.track(id, level, min.offset(16, 0, 16));
        implode(level, min);
        return stack(id, moved);
    }

    /** Sound and particles of {@link #compress}. */
    private static void implode(ServerLevel level, BlockPos min) {
        Vec3 c = Vec3.atLowerCornerOf(min).add(16, 16, 16);
        level.playSound(null, BlockPos.containing(c), SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 1.6F, 1.6F);
        level.playSound(null, BlockPos.containing(c), SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 2.0F, 0.5F);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL,
                c.x, c.y, c.z, 400, 12.8, 12.8, 12.8, 0.6);
    }

    /**
     * Unpacks a territory into the world at {@code min} and frees its cell.
     *
     * @return {@code true} when the territory has been placed; {@code false} when its cell is free,
     * it does not fit the build height, or (unless forced) the site is obstructed.
     */
    public static boolean deploy(ServerLevel level, BlockPos min, int id, boolean force, @Nullable Player feedback) {
        ServerLevel pocket = PocketSpace.level(level.getServer());
        PocketSpace space = PocketSpace.get(level.getServer());
        if (pocket == null || space.isFree(id)) {
            if (feedback != null) {
                feedback.displayClientMessage(Component.translatable(
                        "message.create_arcane_engineering.territory_empty").withStyle(ChatFormatting.RED), true);
            }
            return false;
        }

        // The whole territory must fit within the build height.
        if (min.getY() < level.getMinBuildHeight() || min.getY() + SIZE > level.getMaxBuildHeight()) {
            if (feedback != null) {
                feedback.displayClientMessage(Component.translatable(
                        "message.create_arcane_engineering.territory_height").withStyle(ChatFormatting.RED), true);
            }
            return false;
        }

        if (!force) {
            // Any obstacle cancels an unforced deploy; the count is shown to the player.
            int blocked = TerritoryMover.obstacles(level, min);
            if (blocked > 0) {
                if (feedback != null) {
                    feedback.displayClientMessage(Component.translatable(
                            "message.create_arcane_engineering.territory_blocked", blocked)
                            .withStyle(ChatFormatting.RED), true);
                }
                return false;
            }
        } else {
            // A forced deployment flings every live entity in and around the footprint outwards
            // and upwards, and hurts the living ones.
            AABB box = new AABB(min.getX(), min.getY(), min.getZ(),
                    min.getX() + SIZE, min.getY() + SIZE, min.getZ() + SIZE);
            Vec3 centre = box.getCenter();
            for (Entity entity : SableCompat.entities(level, null, box.inflate(2.0),
                    Entity::isAlive)) {
                Vec3 away = entity.position().subtract(centre).multiply(1, 0, 1);
                // An entity near the vertical centre line has no horizontal direction, so it is
                // pushed along x.
                away = away.lengthSqr() < 1.0e-4 ? new Vec3(1, 0, 0) : away.normalize();
                entity.setDeltaMovement(away.scale(1.6).add(0, 1.1, 0));
                // Flags the velocity change so it is sent to the client.
                entity.hurtMarked = true;
                if (entity instanceof LivingEntity living) {
                    living.hurt(level.damageSources().magic(), 8.0F);
                }
            }
        }

        // The cell is released only after the move, so its contents are read before freeing.
        TerritoryMover.move(pocket, PocketSpace.origin(id), level, min, force);
        space.release(pocket, id);
        unfold(level, min, force);
        return true;
    }

    /**
     * A block changed inside a pocket cell: the whole cell is wiped, its non-player entities are
     * discarded, the cell is freed and the placed cube that presented it is removed.
     *
     * @return where the cell's cube was last tracked, or {@code null} when {@code pos} lies in no
     * occupied cell or no location was known.
     */
    @Nullable
    public static PocketSpace.Location breach(ServerLevel pocket, BlockPos pos) {
        int id = PocketSpace.cellOf(pos);
        if (id <= 0) {
            return null;
        }
        PocketSpace space = PocketSpace.get(pocket.getServer());
        if (space.isFree(id)) {
            return null;
        }
        PocketSpace.Location where = space.location(id);
        BlockPos origin = PocketSpace.origin(id);
        // Block flags 2 | 16 | 64: clients are told, neighbours are not.
        int quiet = 82;
        for (BlockPos p : BlockPos.betweenClosed(origin, origin.offset(SIZE - 1, SIZE - 1, SIZE - 1))) {
            if (!pocket.getBlockState(p).isAir()) {
                if (pocket.getBlockEntity(p) != null) {
                    // Block entities are removed first so setting air does not drop their
                    // contents.
                    pocket.removeBlockEntity(p);
                }
                pocket.setBlock(p, Blocks.AIR.defaultBlockState(), quiet);
            }
        }
        AABB cell = new AABB(origin.getX(), origin.getY(), origin.getZ(),
                origin.getX() + SIZE, origin.getY() + SIZE, origin.getZ() + SIZE);
        for (Entity entity : SableCompat.entities(pocket, null, cell,
                e -> !(e instanceof Player))) {
            entity.discard();
        }
        space.release(pocket, id);
        if (where != null) {
            ServerLevel target = pocket.getServer().getLevel(where.dimension());
            // The id check stops removal of a cube at that spot that now presents another cell.
            if (target != null && target.getBlockEntity(where.pos()) instanceof TerritoryCubeBlockEntity cube
                    && cube.territory() == id) {
                // Flagged before removal so the cube's removal handling can tell a breach apart
                // from a normal break.
                cube.pickedUp = true;
                target.removeBlock(where.pos(), false);
            }
        }
        return where;
    }

    private static void unfold(ServerLevel level, BlockPos min, boolean force) {
        Vec3 c = Vec3.atLowerCornerOf(min).add(16, 16, 16);
        level.playSound(null, BlockPos.containing(c), SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.BLOCKS, 2.0F, 0.7F);
        if (force) {
            level.playSound(null, BlockPos.containing(c), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 2.5F, 0.6F);
        }
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.PORTAL,
                c.x, c.y, c.z, 400, 12.8, 12.8, 12.8, 1.2);
    }
}
