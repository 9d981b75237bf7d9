/*
 * Joins two anchors into a portal pair that opens once both ends are charged and hold mana. On
 * each server tick the anchor keeps its own chunk force-loaded. If its linked partner is loaded,
 * it checks that the partner is also an anchor and that both hold mana; if not, the charge drops
 * to 0 and any portal is removed. Every 5 ticks it raises its charge, boosted by nearby active
 * teleport accelerators, and spends one mana. When both ends are full, the end with the smaller
 * packed position creates the portal, so only one of the pair creates or removes it.
 */
package ru.talvonex.createarcane.block.entity;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.util.ArcaneVisuals;
import ru.talvonex.createarcane.util.ImmersivePortalHelper;
import ru.talvonex.createarcane.util.ManaGoggles;

public final class RiftAnchorBlockEntity extends KineticBlockEntity implements ArcaneLinkable, ManaReceiver {
    private UUID owner;
    private BlockPos linkedPos;
    private float charge;
    /**
     * Stored mana, kept between 0 and the 10000 capacity.
     */
    private int mana;
    /**
     * False until the chunk has been forced; it is also reset on load and on release.
     */
    private boolean chunkForceInitialized;

    public int chargePercent() {
        return Math.round(charge);
    }

    public RiftAnchorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public RiftAnchorBlockEntity(BlockPos pos, BlockState state) {
        this(CreateArcaneEngineering.RIFT_ANCHOR_BE.get(), pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
    }

    @Override
    public void tick() {
        super.tick();
        if (level instanceof ServerLevel serverLevel) {
            ensureChunkLoaded(serverLevel);
        }
        // If the partner's chunk is not loaded, the tick stops here and leaves charge and mana
        // unchanged.
        if (!(level instanceof ServerLevel serverLevel) || linkedPos == null || !serverLevel.isLoaded(linkedPos)) return;
        String portalTag = ImmersivePortalHelper.anchorTag(worldPosition, linkedPos);
        if (!(serverLevel.getBlockEntity(linkedPos) instanceof RiftAnchorBlockEntity other) || !hasMana() || !other.hasMana()) {
            // Only the end with the smaller packed position removes the shared portal.
            if (worldPosition.asLong() < linkedPos.asLong()) ImmersivePortalHelper.removeTagged(serverLevel, portalTag);
            charge = 0F;
            return;
        }
        if (serverLevel.getGameTime() % 5L != 0L) return;
        int boost = 0;
        // A 9 x 7 x 9 box around the anchor; each active teleport accelerator in it adds one
        // boost.
        for (BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-4, -3, -4), worldPosition.offset(4, 3, 4))) {
            if (serverLevel.getBlockEntity(pos) instanceof ArcaneMachineBlockEntity machine && machine.getMachineType() == ArcaneMachineType.TELEPORT_ACCELERATOR && machine.active()) {
                boost++;
            }
        }
        // Each step adds 20 * (1 + boost); with no accelerators, 100 is reached after 5 steps (25
        // ticks), and with one, after 3 steps (40, 80, 100).
        charge = Math.min(100F, charge + 20F * (1 + boost));
        // One mana is spent per step even at full charge, so 10000 mana lasts 10000 steps, or
        // 50000 ticks.
        mana = Math.max(0, mana - 1);
        sendData();
        if (charge >= 100F && other.charge >= 100F) {
            ArcaneVisuals.runeCircle(serverLevel, Vec3.atCenterOf(worldPosition).add(0D, -0.43D, 0D), ParticleTypes.REVERSE_PORTAL, 1.35D);
            if (worldPosition.asLong() < linkedPos.asLong() && !ImmersivePortalHelper.hasPortal(serverLevel, portalTag)) {
                ImmersivePortalHelper.createAnchorPortal(serverLevel, worldPosition, linkedPos, portalTag);
            }
        }
    }

    private void ensureChunkLoaded(ServerLevel level) {
        // Force-load the chunk once, then re-assert it every 200 ticks.
        if (!chunkForceInitialized || level.getGameTime() % 200L == 0L) {
            level.setChunkForced(worldPosition.getX() >> 4, worldPosition.getZ() >> 4, true);
            chunkForceInitialized = true;
        }
    }

    public void releaseForcedChunk() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // The chunk stays forced while another anchor in it still exists.
        boolean anotherAnchorInChunk = serverLevel.getChunkAt(worldPosition).getBlockEntities().values().stream()
                .anyMatch(blockEntity -> blockEntity != this && blockEntity instanceof RiftAnchorBlockEntity);
        if (!anotherAnchorInChunk) {
            serverLevel.setChunkForced(worldPosition.getX() >> 4, worldPosition.getZ() >> 4, false);
        }
        // Cleared so that this anchor forces the chunk again if it keeps ticking.
        chunkForceInitialized = false;
    }

    private boolean hasMana() {
        return mana > 0;
    }

    @Override
    public boolean isOwner(Player player) {
        // An anchor with no owner accepts every player.
        return owner == null || owner.equals(player.getUUID());
    }

    public void setOwner(Player player) {
        owner = player.getUUID();
        setChanged();
        sendData();
    }

    @Override
    public void linkTo(BlockPos pos) {
        // The portal tied to the previous link is removed before the new position replaces it, and
        // the charge restarts from 0.
        if (level instanceof ServerLevel serverLevel && linkedPos != null) ImmersivePortalHelper.removeTagged(serverLevel, ImmersivePortalHelper.anchorTag(worldPosition, linkedPos));
        linkedPos = pos.immutable();
        charge = 0F;
        setChanged();
        sendData();
    }

    @Override public BlockPos getLinkedPos() { return linkedPos; }

    @Override
    public int addMana(int amount) {
        // Negative amounts count as 0 and the rest is capped by free space; with 9990 stored,
        // adding 50 accepts 10.
        int accepted = Math.min(Math.max(0, amount), getManaCapacity() - mana);
        if (accepted > 0) {
            mana += accepted;
            setChanged();
            sendData();
        }
        return accepted;
    }

    @Override
    public int getMana() {
        return mana;
    }

    @Override
    public int getManaCapacity() {
        return 10000;
    }

    public void removePortal() {
        if (level instanceof ServerLevel serverLevel && linkedPos != null) ImmersivePortalHelper.removeTagged(serverLevel, ImmersivePortalHelper.anchorTag(worldPosition, linkedPos));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        if (owner != null) tag.putUUID("Owner", owner);
        if (linkedPos != null) tag.putLong("LinkedPos", linkedPos.asLong());
        tag.putFloat("Charge", charge);
        tag.putInt("Mana", mana);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        linkedPos = tag.contains("LinkedPos") ? BlockPos.of(tag.getLong("LinkedPos")) : null;
        charge = tag.getFloat("Charge");
        // Loaded mana is clamped into the range 0 to 10000.
        mana = Math.max(0, Math.min(getManaCapacity(), tag.getInt("Mana")));
        // Re-force the chunk on the next tick after loading.
        chunkForceInitialized = false;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        boolean added = super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        int before = tooltip.size();
        // ManaGoggles is told whether the parent already wrote lines; the result is true if either
        // side added anything.
        ManaGoggles.append(tooltip, this, !added);
        return added || tooltip.size() > before;
    }
}
