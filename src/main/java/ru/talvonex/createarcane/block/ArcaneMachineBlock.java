/*
 * One block class serves every ArcaneMachineType; the type fixed at construction decides placement
 * facing, whether the block is a redstone source and which interactions apply, while per-machine
 * state lives in ArcaneMachineBlockEntity. Block state adds FACING, any of six directions, and
 * POWERED. On placement the server records the player as owner and, for the magic manipulator,
 * copies link positions saved on the item into the block entity, then wipes them from the item.
 * Before the block is replaced by another, its projections are cleared.
 */
package ru.talvonex.createarcane.block;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

public final class ArcaneMachineBlock extends KineticBlock implements IBE<ArcaneMachineBlockEntity> {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    /**
     * Fixed at construction; every type-specific branch below switches on it.
     */
    private final ArcaneMachineType machineType;

    public ArcaneMachineBlock(ArcaneMachineType machineType, Properties properties) {
        super(properties);
        this.machineType = machineType;
        // Default state faces north and is unpowered; placement then overrides the facing.
        registerDefaultState(defaultBlockState()
                .setValue(FACING, Direction.NORTH)
                .setValue(POWERED, false));
    }

    public ArcaneMachineType machineType() {
        return machineType;
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction direction) {
        return false;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return Direction.Axis.Y;
    }

    @Override
    public Class<ArcaneMachineBlockEntity> getBlockEntityClass() {
        return ArcaneMachineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ArcaneMachineBlockEntity> getBlockEntityType() {
        return CreateArcaneEngineering.ARCANE_MACHINE_BE.get();
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing;
        // Only the drill can face up or down, since it takes the nearest looking direction; all
        // others take the player's horizontal direction.
        if (machineType == ArcaneMachineType.RUNE_DRILL) {
            facing = context.getNearestLookingDirection();
        } else {
            facing = context.getHorizontalDirection();
        }
        // Most machines face the placing player; drill and projectors face away from them
        if (machineType != ArcaneMachineType.RUNE_DRILL
                && machineType != ArcaneMachineType.PLATFORM_PROJECTOR
                && machineType != ArcaneMachineType.PHASE_PROJECTOR) facing = facing.getOpposite();
        // After the flip above, a player looking north places a lift facing south, toward them,
        // while a drill placed looking down faces down; POWERED keeps its default false.
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(FACING, POWERED);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        // Only these three types emit redstone; getSignal checks this too, so every other type
        // outputs 0.
        return machineType == ArcaneMachineType.ENTITY_DETECTOR
                || machineType == ArcaneMachineType.RUNE_RADAR
                || machineType == ArcaneMachineType.SPACE_STITCHER;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter getter, BlockPos pos, Direction direction) {
        return isSignalSource(state) && getter.getBlockEntity(pos) instanceof ArcaneMachineBlockEntity machine ? machine.getSignal(direction) : 0;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Ownership and manipulator setup run only on the server, only for a player placer, and
        // only if the block entity exists.
        if (!level.isClientSide && placer instanceof Player player) {
            ArcaneMachineBlockEntity machine = getBlockEntity(level, pos);
            if (machine != null) {
                machine.setOwner(player);
            if (machineType == ArcaneMachineType.MAGIC_MANIPULATOR) {
                CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
                // Needs at least one source key and a saved dimension equal to this level's
                // dimension id, such as minecraft:overworld; otherwise the item keeps its data and
                // nothing is configured.
                if ((tag.contains("ArcaneManipulatorSource") || tag.contains("ArcaneManipulatorSources"))
                        && level.dimension().location().toString().equals(tag.getString("ArcaneManipulatorDimension"))) {
                    List<BlockPos> sources = new ArrayList<>();
                    // The list key takes priority; the single-position key is read only when the
                    // list is absent or empty. Each long is a packed BlockPos.
                    for (long packed : tag.getLongArray("ArcaneManipulatorSources")) sources.add(BlockPos.of(packed));
                    if (sources.isEmpty() && tag.contains("ArcaneManipulatorSource")) sources.add(BlockPos.of(tag.getLong("ArcaneManipulatorSource")));
                    List<BlockPos> targets = new ArrayList<>();
                    for (long packed : tag.getLongArray("ArcaneManipulatorTargets")) targets.add(BlockPos.of(packed));
                    // Targets follow the same rule and can end up empty, in which case
                    // configureManipulator receives an empty list.
                    if (targets.isEmpty() && tag.contains("ArcaneManipulatorTarget")) targets.add(BlockPos.of(tag.getLong("ArcaneManipulatorTarget")));
                    machine.configureManipulator(sources, targets);
                    // All six link keys, the mode key included, are removed from the stack once
                    // applied.
                    CustomData.update(DataComponents.CUSTOM_DATA, stack, t -> {
                        t.remove("ArcaneManipulatorSource");
                        t.remove("ArcaneManipulatorSources");
                        t.remove("ArcaneManipulatorTarget");
                        t.remove("ArcaneManipulatorTargets");
                        t.remove("ArcaneManipulatorDimension");
                        t.remove("ArcaneManipulatorMode");
                    });
                }
            }
            }
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Only the rune projector and rune fan respond to an empty-hand click; other types pass.
        if (machineType != ArcaneMachineType.RUNE_PROJECTOR && machineType != ArcaneMachineType.RUNE_FAN) return InteractionResult.PASS;
        // Mode changes happen only on the server and only for the owner; other players' clicks
        // still return SUCCESS below and change nothing.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof ArcaneMachineBlockEntity machine && machine.isOwner(player)) {
            // Sneaking steps the mode back by one, otherwise forward by one.
            machine.cycleMode(player.isShiftKeyDown() ? -1 : 1);
            // The mode name key is the fan or projector prefix plus getMode(), shown above the
            // hotbar.
            player.displayClientMessage(Component.translatable(machineType == ArcaneMachineType.RUNE_FAN ? "message.create_arcane_engineering.fan_mode" : "message.create_arcane_engineering.projector_mode",
                    Component.translatable(machineType == ArcaneMachineType.RUNE_FAN ? "mode.create_arcane_engineering.rune_fan." + machine.getMode() : "mode.create_arcane_engineering.rune_projector." + machine.getMode())), true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Projections are cleared only when the block changes to a different block, not on a state
        // change such as POWERED or FACING, and before super.onRemove removes the block entity.
        if (!state.is(newState.getBlock())) {
            ArcaneMachineBlockEntity machine = getBlockEntity(level, pos);
            if (machine != null) machine.clearProjections();
        }
        super.onRemove(state, level, pos, newState, moved);
    }

}
