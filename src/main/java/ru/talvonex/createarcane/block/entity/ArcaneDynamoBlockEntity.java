/*
 * Holds a staff in a slot and a pool of up to 10,000 mana, and spends that mana to repair staffs.
 * Each server tick it first lets DynamoCharging float and recharge a staff item lying nearby, then
 * mends the slotted staff by one durability point for one mana. addMana is how mana comes in, and
 * useMana is how the charging helper spends it. The slotted staff is saved, dropped when the block
 * is destroyed, and read back with mana clamped to the capacity.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.item.ArcaneStaffItem;
import ru.talvonex.createarcane.util.ArcaneVfxDispatch;
import ru.talvonex.createarcane.util.ManaGoggles;

public final class ArcaneDynamoBlockEntity extends KineticBlockEntity implements ManaReceiver {
	private ItemStack staff = ItemStack.EMPTY; private int progress; private int mana;
	public ArcaneDynamoBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
	public ArcaneDynamoBlockEntity(BlockPos pos, BlockState state) { this(CreateArcaneEngineering.ARCANE_DYNAMO_BE.get(), pos, state); }
	@Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) { super.addBehaviours(behaviours); }
	/**
	 * UUID of the item entity that DynamoCharging is holding. It is package-private for that
	 * helper and is not saved, so after a reload it is null and capture finds the staff again
	 * through its entity tag.
	 */
	UUID floating;
	@Override public void tick() {
		super.tick();
		if (level instanceof ServerLevel sl) DynamoCharging.tick(this, sl);
		// Slot repair runs server-side only, and stops when mana is gone or the slotted item is
		// not a damaged staff.
		if (level == null || level.isClientSide || mana <= 0 || staff.isEmpty() || !(staff.getItem() instanceof ArcaneStaffItem) || staff.getDamageValue() <= 0) return;
		progress += 10; mana = Math.max(0, mana - 1);
		// Progress stays below 10 between ticks, so adding 10 always crosses the threshold. From 0
		// it reaches 10, damage is 10/10 = 1 and progress wraps back to 0, which gives one
		// durability point per tick for one mana.
		if (progress >= 10) { int damage = Math.max(1, progress / 10); progress %= 10; staff.setDamageValue(Math.max(0, staff.getDamageValue() - damage)); setChanged(); sendData(); if (level instanceof ServerLevel sl && sl.getRandom().nextInt(3) == 0) ArcaneVfxDispatch.fromVanilla(sl, ParticleTypes.ENCHANT, worldPosition.getX() + .5, worldPosition.getY() + 1.05, worldPosition.getZ() + .5, 2, .25, .12, .25, .02); }
	}
	/**
	 * Returns false without spending anything when mana is short. It syncs to clients only when
	 * the remainder is a multiple of 20, so spending one per tick does not send a packet every
	 * tick.
	 */
	boolean useMana(int amount) { if (mana < amount) return false; mana -= amount; if (mana % 20 == 0) sendData(); setChanged(); return true; }
	public ItemStack getStaff() { return staff; }
	/**
	 * Negative amounts count as 0, and the rest is capped by free space: with 9,950 stored,
	 * offering 100 adds 50 and returns 50.
	 */
	@Override public int addMana(int amount) { int added = Math.min(Math.max(0, amount), getManaCapacity() - mana); if (added > 0) { mana += added; setChanged(); sendData(); } return added; }
	@Override public int getMana() { return mana; }
	@Override public int getManaCapacity() { return 10_000; }
	public void setStaff(ItemStack stack) { staff = stack; setChanged(); sendData(); }
	/**
	 * Progress is reset so a new staff starts its repair cycle from zero.
	 */
	public ItemStack removeStaff() { ItemStack removed = staff; staff = ItemStack.EMPTY; progress = 0; setChanged(); sendData(); return removed; }
	@Override public void destroy() { if (level != null && !staff.isEmpty()) { Block.popResource(level, worldPosition, staff); staff = ItemStack.EMPTY; } super.destroy(); }
	@Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { super.write(tag, registries, clientPacket); if (!staff.isEmpty()) tag.put("Staff", staff.save(registries)); tag.putInt("ChargeProgress", progress); tag.putInt("Mana", mana); }
	@Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { super.read(tag, registries, clientPacket); staff = tag.contains("Staff") ? ItemStack.parseOptional(registries, tag.getCompound("Staff")) : ItemStack.EMPTY; progress = tag.getInt("ChargeProgress"); mana = Math.max(0, Math.min(getManaCapacity(), tag.getInt("Mana"))); }
	@Override public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) { boolean added = super.addToGoggleTooltip(tooltip, isPlayerSneaking); int before = tooltip.size(); ManaGoggles.append(tooltip, this, !added); return added || tooltip.size() > before; }
}
