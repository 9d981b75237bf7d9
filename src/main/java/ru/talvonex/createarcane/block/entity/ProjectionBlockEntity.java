/*
 * Holds the block that a temporary placeholder replaced, together with the position that placed
 * it, and puts that block back once the placeholder stops being renewed. init records both values
 * and sets an expiry 60 ticks ahead. The owner calls renew to push the expiry back, and tick
 * checks every 10 ticks whether it has passed. restore waits while entities stand inside a non-air
 * original, then writes the original block, which replaces this entity. The full state is saved
 * and synced to clients.
 */
package ru.talvonex.createarcane.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.util.SableCompat;

public final class ProjectionBlockEntity extends BlockEntity {
    /**
     * Null until init, or when loaded without a source; ownedBy is then false for every position.
     */
    private BlockPos source;
    private BlockState original = Blocks.AIR.defaultBlockState();
    private long expires;

    public ProjectionBlockEntity(BlockPos pos, BlockState state) {
        super(CreateArcaneEngineering.PROJECTION_BE.get(), pos, state);
    }

    public boolean ownedBy(BlockPos pos) {
        return pos.equals(source);
    }

    public BlockState original() {
        return original;
    }

    /**
     * Needs a level, since it reads the game time and sends a block update so clients receive the
     * stored original.
     */
    public void init(BlockPos sourcePos, BlockState originalState) {
        source = sourcePos.immutable();
        original = originalState;
        renew();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    public void renew() {
        expires = level.getGameTime() + 60L;
        setChanged();
    }

    public void tick() {
        if (level.getGameTime() % 10L == 0L && level.getGameTime() > expires) restore();
    }

    public void restore() {
        if (level == null || level.isClientSide) return;
        // If entities overlap the block space, restoring a non-air block is postponed by 20 ticks
        // instead.
        if (!original.isAir() && !SableCompat.entities(level, null, new AABB(worldPosition)).isEmpty()) {
            expires = level.getGameTime() + 20L;
            setChanged();
            return;
        }
        level.setBlock(worldPosition, original, Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (source != null) tag.putLong("Source", source.asLong());
        tag.put("Original", NbtUtils.writeBlockState(original));
        tag.putLong("Expires", expires);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        source = tag.contains("Source") ? BlockPos.of(tag.getLong("Source")) : null;
        original = NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), tag.getCompound("Original"));
        expires = tag.getLong("Expires");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
