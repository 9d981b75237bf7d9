// Stand-in for Create's GeneratingKineticBlockEntity: a kinetic source whose generated speed and capacity drive its connected group.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.content.kinetics.RotationPropagator;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {
    public GeneratingKineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getGeneratedSpeed() {
        return 0;
    }

    public float calculateAddedStressCapacity() {
        // Always 0 here, so a source adds no capacity unless a subclass overrides this, unlike
        // Create, which reads the block's registered stress capacity and stores it in
        // lastCapacityProvided.
        lastCapacityProvided = 0;
        return 0;
    }

    // Re-reads the generated speed and rebuilds the connected group from this source.
    public void updateGeneratedRotation() {
        if (level != null && !level.isClientSide) RotationPropagator.handleAdded(level, worldPosition, this);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        boolean added = super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        float provided = calculateAddedStressCapacity() * Math.abs(getGeneratedSpeed());
        if (provided == 0) return added;
        tooltip.add(Component.literal("    ").append(Component.translatable("create.gui.goggles.generator_stats")));
        tooltip.add(Component.literal("     ").append(Component.translatable("create.tooltip.capacityProvided"))
                .append(Component.literal(" " + provided + "su").withStyle(ChatFormatting.AQUA)));
        return true;
    }
}
