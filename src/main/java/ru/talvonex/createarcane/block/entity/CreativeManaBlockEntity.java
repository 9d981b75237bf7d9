/*
 * Acts as a bottomless mana fluid source for anything that drains it through the fluid handler. It
 * reports one tank that always holds 1,000,000,000 mana and refuses all fills. Every drain returns
 * the requested amount, and no stored amount ever goes down. It has no behaviours and adds mana
 * lines to the goggle tooltip.
 */
package ru.talvonex.createarcane.block.entity;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.util.ManaGoggles;

public final class CreativeManaBlockEntity extends SmartBlockEntity implements IFluidHandler, IHaveGoggleInformation {
	private static final int DISPLAY_CAPACITY = 1_000_000_000;
	public CreativeManaBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
	public CreativeManaBlockEntity(BlockPos pos, BlockState state) { this(CreateArcaneEngineering.CREATIVE_MANA_BE.get(), pos, state); }
	@Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}
	@Override public int getTanks() { return 1; }
	/**
	 * The shown amount is a fixed figure built fresh on each call; nothing is stored.
	 */
	@Override public FluidStack getFluidInTank(int tank) { return tank == 0 ? new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), DISPLAY_CAPACITY) : FluidStack.EMPTY; }
	@Override public int getTankCapacity(int tank) { return tank == 0 ? DISPLAY_CAPACITY : 0; }
	@Override public boolean isFluidValid(int tank, FluidStack stack) { return false; }
	@Override public int fill(FluidStack resource, FluidAction action) { return 0; }
	/**
	 * Only requests for the mana fluid are served, and a negative requested amount is raised to 0.
	 */
	@Override public FluidStack drain(FluidStack resource, FluidAction action) { return !resource.isEmpty() && resource.is(CreateArcaneEngineering.MANA_SOURCE.get()) ? new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), Math.max(0, resource.getAmount())) : FluidStack.EMPTY; }
	/**
	 * Simulated and executed drains behave the same, because nothing is removed.
	 */
	@Override public FluidStack drain(int maxDrain, FluidAction action) { return maxDrain <= 0 ? FluidStack.EMPTY : new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), maxDrain); }
	/**
	 * Reports true only if ManaGoggles actually appended lines.
	 */
	@Override public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) { int before = tooltip.size(); ManaGoggles.append(tooltip, this, true); return tooltip.size() > before; }
}
