/*
 * Tracks arcane relays per level and shows whether mana is currently flowing through each one.
 * Each relay adds its position to a shared weak-keyed map on its first server tick and leaves it
 * in remove(), and known() hands out snapshots of that map. Other code calls markFlow with the
 * game time, and for the next 40 ticks the relay counts as flowing. Every fourth tick that state
 * is copied into the POWERED block state, with particles and a sound on activation. Inspecting the
 * relay reports either that it is flowing or how many relays lie within 150 blocks.
 */
package ru.talvonex.createarcane.block.entity;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneRelayBlock;
import ru.talvonex.createarcane.util.ArcaneVisuals;
import ru.talvonex.createarcane.util.SableCompat;

public final class ArcaneRelayBlockEntity extends KineticBlockEntity implements ArcaneLinkable {
	/**
	 * Weak keys let an unloaded level and its position set be collected; each set is synchronized
	 * and keeps insertion order.
	 */
	private static final Map<Level, Set<BlockPos>> RELAYS = new WeakHashMap<>();
	private static final long FLOW_TICKS = 40L;
	/**
	 * lastFlow starts at -1000 so that flowing() is false until markFlow is first called.
	 */
	private UUID owner; private boolean lastPowered, registered; private long lastFlow = -1000L;
	public ArcaneRelayBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
	public ArcaneRelayBlockEntity(BlockPos pos, BlockState state) { this(CreateArcaneEngineering.ARCANE_RELAY_BE.get(), pos, state); }
	/**
	 * Returns a copy so callers can iterate while relays register or leave.
	 */
	public static List<BlockPos> known(Level level) { Set<BlockPos> set = RELAYS.get(level); return set == null ? List.of() : new ArrayList<>(set); }
	public static void forget(Level level, BlockPos pos) { Set<BlockPos> set = RELAYS.get(level); if (set != null) set.remove(pos); }
	@Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) { super.addBehaviours(behaviours); }
	public void markFlow(long gameTime) { lastFlow = gameTime; }
	/**
	 * True for 40 ticks after the last markFlow: with lastFlow at 500 it holds at time 539 (39 <
	 * 40) and ends at 540.
	 */
	public boolean flowing() { return level != null && level.getGameTime() - lastFlow < FLOW_TICKS; }
	@Override public void tick() {
		super.tick();
		if (!(level instanceof ServerLevel server)) return;
		// Joins the shared set once, on the first server tick; the position is stored immutable
		// because it is kept as a set element.
		if (!registered) { RELAYS.computeIfAbsent(server, l -> Collections.synchronizedSet(new LinkedHashSet<>())).add(worldPosition.immutable()); registered = true; }
		if (server.getGameTime() % 4L != 0L) return;
		boolean powered = flowing();
		BlockState state = getBlockState();
		// Flag 3 updates neighbours and sends the change to clients; the extra neighbour update
		// lets adjacent blocks react to the new POWERED value.
		if (state.hasProperty(ArcaneRelayBlock.POWERED) && state.getValue(ArcaneRelayBlock.POWERED) != powered) { server.setBlock(worldPosition, state.setValue(ArcaneRelayBlock.POWERED, powered), 3); server.updateNeighborsAt(worldPosition, state.getBlock()); }
		if (powered) { Vec3 crystal = Vec3.atCenterOf(worldPosition).add(0.0, 0.55, 0.0); ArcaneVisuals.runeCircle(server, crystal.add(0.0, -0.48, 0.0), ParticleTypes.ELECTRIC_SPARK, 1.2); }
		// The sound plays only on the change from idle to flowing, which lastPowered tracks.
		if (powered && !lastPowered) server.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.7f, 1.65f);
		lastPowered = powered;
	}
	@Override public void remove() { super.remove(); if (level != null && !level.isClientSide) forget(level, worldPosition); }
	public void inspect(Player player) {
		if (!(level instanceof ServerLevel server)) return;
		if (flowing()) {
			player.displayClientMessage(Component.translatable("message.create_arcane_engineering.relay_flowing").withStyle(ChatFormatting.LIGHT_PURPLE), true);
			return;
		}
		int near = 0;
		// Counts other registered relays within 150 blocks by comparing the squared distance from
		// SableCompat against 22,500.
		for (BlockPos other : known(server)) if (!other.equals(worldPosition) && SableCompat.distSqr(server, worldPosition, other) <= 150.0 * 150.0) near++;
		player.displayClientMessage(Component.translatable("message.create_arcane_engineering.relay_idle", near), true);
	}
	/**
	 * An unowned relay accepts every player.
	 */
	@Override public boolean isOwner(Player player) { return owner == null || owner.equals(player.getUUID()); }
	/**
	 * The relay keeps no link: linkTo ignores the position and getLinkedPos returns null.
	 */
	@Override public void linkTo(BlockPos pos) {}
	@Override public BlockPos getLinkedPos() { return null; }
	public void setOwner(Player player) { owner = player.getUUID(); setChanged(); sendData(); }
	public UUID getOwnerUuid() { return owner; }
	@Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { super.write(tag, registries, clientPacket); if (owner != null) tag.putUUID("Owner", owner); if (clientPacket) tag.putBoolean("Flowing", flowing()); }
	@Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { super.read(tag, registries, clientPacket); owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null; }
	/**
	 * Reads the POWERED block state instead of flowing(), because lastFlow is never written to NBT
	 * and so is not known on the client.
	 */
	@Override public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) { super.addToGoggleTooltip(tooltip, isPlayerSneaking); boolean flowing = getBlockState().hasProperty(ArcaneRelayBlock.POWERED) && getBlockState().getValue(ArcaneRelayBlock.POWERED); tooltip.add(Component.literal("    ").append(Component.translatable(flowing ? "goggles.create_arcane_engineering.relay_flowing" : "goggles.create_arcane_engineering.relay_idle").withStyle(flowing ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY))); return true; }
}
