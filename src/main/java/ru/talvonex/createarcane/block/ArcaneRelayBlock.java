/*
 * Ties the relay into Create's kinetic system through KineticBlock and IBE. It turns about Y but
 * refuses a shaft on every face. It adds a POWERED flag that starts false, and when a player
 * places it on the server, that player becomes the owner in its block entity.
 */
package ru.talvonex.createarcane.block;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ArcaneRelayBlockEntity;

/**
 * Kinetic block with no shaft faces that carries mana onward; POWERED shows recent flow and is set
 * by its block entity.
 */
public final class ArcaneRelayBlock extends KineticBlock implements IBE<ArcaneRelayBlockEntity> {
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    public ArcaneRelayBlock(final Properties properties) {
        super(properties);
        // setValue fails for a property the state definition lacks, so this relies on
        // createBlockStateDefinition having added POWERED.
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // Whatever properties the kinetic parent declares are kept, and POWERED is added beside
        // them.
        super.createBlockStateDefinition(builder);
        builder.add(POWERED);
    }

    @Override
    public boolean hasShaftTowards(final LevelReader level, final BlockPos pos, final BlockState state, final Direction face) {
        // False for every face means no shaft joins the relay from any side, whatever its rotation
        // axis.
        return false;
    }

    @Override
    public Direction.Axis getRotationAxis(final BlockState state) {
        // The axis is Y for every state; no property here changes it.
        return Direction.Axis.Y;
    }

    @Override
    public Class<ArcaneRelayBlockEntity> getBlockEntityClass() {
        return ArcaneRelayBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ArcaneRelayBlockEntity> getBlockEntityType() {
        // Resolved from the mod's registry on each call rather than held in a field.
        return CreateArcaneEngineering.ARCANE_RELAY_BE.get();
    }

    @Override
    public void setPlacedBy(final Level level, final BlockPos pos, final BlockState state, @Nullable final LivingEntity placer, final ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Owner is set on the server only, and only when a player placed it; an unowned relay
        // accepts every player.
        if (!level.isClientSide && placer instanceof Player player)
            withBlockEntityDo(level, pos, relay -> relay.setOwner(player));
    }
}
