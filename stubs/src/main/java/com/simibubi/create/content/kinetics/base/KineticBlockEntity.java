// Stand-in for Create's KineticBlockEntity: holds the speed, source and network it was given and the stress figures of that network.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.KineticNetwork;
import com.simibubi.create.content.kinetics.RotationPropagator;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    protected float speed;
    protected BlockPos source;
    protected Long network;
    protected float lastStressApplied, lastCapacityProvided;
    protected float stress, capacity;
    protected boolean overStressed;
    private KineticNetwork networkObject;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void initialize() {
        super.initialize();
        if (!level.isClientSide) RotationPropagator.handleAdded(level, worldPosition, this);
    }

    @Override
    public void remove() {
        super.remove();
        if (level != null && !level.isClientSide) RotationPropagator.handleRemoved(level, worldPosition, this);
    }

    public float getSpeed() {
        return overStressed ? 0 : speed;
    }

    public float getTheoreticalSpeed() {
        return speed;
    }

    public boolean isOverStressed() {
        return overStressed;
    }

    public boolean hasSource() {
        return source != null;
    }

    public boolean hasNetwork() {
        return network != null;
    }

    /**
     * When the cached network object's id differs from the stored id, this stub builds a new
     * network that holds only this block. Create instead looks the network up in a world-wide
     * registry, so connected blocks share one object.
     */
    public KineticNetwork getOrCreateNetwork() {
        if (networkObject == null || !networkObject.id.equals(network)) {
            networkObject = new KineticNetwork(network);
            networkObject.add(this);
        }
        return networkObject;
    }

    // Set by RotationPropagator when the connected group is rebuilt.
    public void attach(float newSpeed, BlockPos newSource, KineticNetwork newNetwork) {
        float previous = speed;
        speed = newSpeed;
        source = newSource;
        networkObject = newNetwork;
        network = newNetwork == null ? null : newNetwork.id;
        if (newNetwork == null) updateFromNetwork(0, 0, 0);
        if (previous != newSpeed) onSpeedChanged(previous);
        notifyUpdate();
    }

    public void updateFromNetwork(float maxStress, float currentStress, int networkSize) {
        capacity = maxStress;
        stress = currentStress;
        // Unlike Create, this stub does not check whether stress impact is enabled in the config,
        // and it sends no update when overStressed flips.
        overStressed = maxStress < currentStress;
    }

    public void onSpeedChanged(float previousSpeed) {
    }

    /**
     * This stub always returns 0, so addToGoggleTooltip always returns false and adds nothing.
     * Create uses the block's configured stress impact instead.
     */
    public float calculateStressApplied() {
        lastStressApplied = 0;
        return 0;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        float impact = calculateStressApplied() * Math.abs(getTheoreticalSpeed());
        if (impact == 0) return false;
        tooltip.add(Component.literal("    ").append(Component.translatable("create.gui.goggles.kinetic_stats")));
        tooltip.add(Component.literal("     ").append(Component.translatable("create.tooltip.stressImpact"))
                .append(Component.literal(" " + impact + "su").withStyle(overStressed ? ChatFormatting.RED : ChatFormatting.AQUA)));
        return true;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("Speed", speed);
        if (source != null) tag.putLong("Source", source.asLong());
        if (network != null) {
            CompoundTag net = new CompoundTag();
            net.putLong("Id", network);
            net.putFloat("Stress", stress);
            net.putFloat("Capacity", capacity);
            tag.put("Network", net);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        speed = tag.getFloat("Speed");
        source = tag.contains("Source") ? BlockPos.of(tag.getLong("Source")) : null;
        CompoundTag net = tag.getCompound("Network");
        network = tag.contains("Network") ? net.getLong("Id") : null;
        updateFromNetwork(net.getFloat("Capacity"), net.getFloat("Stress"), 0);
    }
}
