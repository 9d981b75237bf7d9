/*
 * Drives the resonance tuner's two-click pairing, using a pending anchor (X, Y, Z and dimension)
 * kept in the player's persistent data rather than on the item. On a first sneaking click on a
 * linkable block, useOn stores that block as the anchor. A later sneaking click reads it back to
 * build a cross-dimension rail rift link, a mana link, a barrier amplifier link or a same-type
 * pair link. Non-sneaking clicks only inspect blocks. store, dataHasAnchor and clear are the only
 * writers and readers of those four keys inside this class.
 */
package ru.talvonex.createarcane.item;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneLinkable;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneRelayBlockEntity;
import ru.talvonex.createarcane.block.entity.ManaReactorBlockEntity;
import ru.talvonex.createarcane.block.entity.ManaReceiver;
import ru.talvonex.createarcane.block.entity.RiftAnchorBlockEntity;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;
import ru.talvonex.createarcane.util.ArcaneVisuals;
import ru.talvonex.createarcane.util.SableCompat;

public final class ResonanceTunerItem extends Item {
    /**
     * Keys in the player's persistent data, so the pending anchor lives on the player and is
     * shared by every tuner they hold.
     */
    private static final String X = "CreateArcaneAnchorX";
    private static final String Y = "CreateArcaneAnchorY";
    private static final String Z = "CreateArcaneAnchorZ";
    private static final String DIM = "CreateArcaneAnchorDimension";

    public ResonanceTunerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        BlockEntity blockEntity = context.getLevel().getBlockEntity(context.getClickedPos());
        if (player != null && blockEntity instanceof ArcaneRelayBlockEntity relay) {
            if (!context.getLevel().isClientSide) {
                // Sneaking on a relay while an anchor is pending drops the anchor instead of
                // inspecting the relay. Relays are handled before the sneak test below, so they
                // never become anchors themselves.
                if (player.isShiftKeyDown() && dataHasAnchor(player.getPersistentData())) {
                    clear(player.getPersistentData());
                    player.displayClientMessage(Component.translatable("message.create_arcane_engineering.relay_auto"), true);
                } else {
                    relay.inspect(player);
                }
            }
            return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
        }
        // Any non-sneaking use returns success even when the block matches none of the inspectable
        // types, so every branch after this one only runs while the player is sneaking.
        if (player != null && !player.isShiftKeyDown()) {
            if (!context.getLevel().isClientSide) {
                if (blockEntity instanceof ArcaneMachineBlockEntity machine) machine.inspect(player);
                else if (blockEntity instanceof ManaReactorBlockEntity reactor) reactor.inspect(player);
                else if (blockEntity instanceof ArcaneBarrierBlockEntity barrier) player.displayClientMessage(Component.translatable("message.create_arcane_engineering.barrier_status", barrier.getDiameter(), barrier.getDiameter(), barrier.getDiameter(), barrier.getMana()), true);
                else if (blockEntity instanceof RiftAnchorBlockEntity rift) player.displayClientMessage(Component.translatable("message.create_arcane_engineering.portal_status", rift.getMana(), rift.chargePercent()), true);
                else if (blockEntity instanceof WorldShiftBlockEntity worldShift) worldShift.inspect(player);
            }
            return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
        }
        // Needs the server side, a clicked RAIL_RIFT machine and a pending anchor. The anchor is
        // expected to be the other rift, which may sit in any dimension.
        if (player != null && !context.getLevel().isClientSide && context.getLevel() instanceof ServerLevel currentLevel && blockEntity instanceof ArcaneMachineBlockEntity currentMachine && currentMachine.getMachineType() == ArcaneMachineType.RAIL_RIFT && dataHasAnchor(player.getPersistentData())) {
            CompoundTag data = player.getPersistentData();
            String dimension = data.getString(DIM);
            BlockPos anchor = new BlockPos(data.getInt(X), data.getInt(Y), data.getInt(Z));
            ResourceKey<Level> anchorKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension));
            ServerLevel anchorLevel = currentLevel.getServer().getLevel(anchorKey);
            // The anchor is cleared before any check, so every failure below forces the player to
            // pick a new first end.
            clear(data);
            if (anchorLevel == null) {
                player.displayClientMessage(Component.translatable("message.create_arcane_engineering.anchor_invalid").withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            // Loading the chunk first lets getBlockEntity find a far-off or unloaded anchor
            // instead of missing it.
            anchorLevel.getChunkAt(anchor);
            BlockEntity linkedEntity = anchorLevel.getBlockEntity(anchor);
            // Both rifts must be RAIL_RIFT machines owned by this player. The clicked rift's
            // ownership is only checked here, after the anchor has already been consumed.
            if (!(linkedEntity instanceof ArcaneMachineBlockEntity linkedMachine) || linkedMachine.getMachineType() != ArcaneMachineType.RAIL_RIFT || !linkedMachine.isOwner(player) || !currentMachine.isOwner(player)) {
                player.displayClientMessage(Component.translatable("message.create_arcane_engineering.anchor_invalid").withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            // Rail rifts may only join two different dimensions, so a same-dimension pair is
            // refused here even when every other check passed.
            if (anchorKey.equals(currentLevel.dimension())) {
                player.displayClientMessage(Component.translatable("message.create_arcane_engineering.rail_rift_dimension").withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            // Each end records the other's position and dimension id. The first-clicked rift
            // becomes the sender and the second the receiver, and both are marked changed and have
            // sendData called.
            linkedMachine.linkToDimension(context.getClickedPos(), currentLevel.dimension().location().toString());
            currentMachine.linkToDimension(anchor, dimension);
            linkedMachine.sender = true;
            currentMachine.sender = false;
            linkedMachine.setChanged();
            currentMachine.setChanged();
            linkedMachine.sendData();
            currentMachine.sendData();
            // Effects are centred one block above each rift, so both ends show them in their own
            // levels.
            ArcaneVisuals.portal(anchorLevel, Vec3.atCenterOf(anchor).add(0, 1, 0), 1.15, 1.8);
            ArcaneVisuals.portal(currentLevel, Vec3.atCenterOf(context.getClickedPos()).add(0, 1, 0), 1.15, 1.8);
            anchorLevel.playSound(null, anchor, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 1.0F, 0.85F);
            currentLevel.playSound(null, context.getClickedPos(), SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 1.0F, 0.85F);
            player.displayClientMessage(Component.translatable("message.create_arcane_engineering.rail_rift_linked"), true);
            return InteractionResult.SUCCESS;
        }
        // Mana linking needs the anchor to be in the clicked block's dimension. If the dimension
        // or any condition below does not match, the anchor is kept and control falls through to
        // the pairing branch.
        if (player != null && !context.getLevel().isClientSide && dataHasAnchor(player.getPersistentData())) {
            CompoundTag data = player.getPersistentData();
            String dimension = context.getLevel().dimension().location().toString();
            if (dimension.equals(data.getString(DIM))) {
                BlockPos manaAnchor = new BlockPos(data.getInt(X), data.getInt(Y), data.getInt(Z));
                // The anchor must be a mana distributor machine and the clicked block a
                // ManaReceiver within the distributor's reach, which canReachManaTarget decides.
                if (context.getLevel().getBlockEntity(manaAnchor) instanceof ArcaneMachineBlockEntity machine
                        && machine.isManaDistributor()
                        && blockEntity instanceof ManaReceiver
                        && machine.canReachManaTarget(context.getClickedPos())) {
                    machine.linkManaTo(context.getClickedPos());
                    clear(data);
                    player.displayClientMessage(Component.translatable("message.create_arcane_engineering.mana_linked"), true);
                    return InteractionResult.SUCCESS;
                }
            }
        }
        if (player != null && blockEntity instanceof ArcaneLinkable linkable) {
            // On the client this reports success without touching the stored anchor, which is only
            // read or written on the server.
            if (context.getLevel().isClientSide) return InteractionResult.SUCCESS;
            // The clicked block's owner is checked before anything else, so a click on someone
            // else's block neither stores nor consumes an anchor.
            if (!linkable.isOwner(player)) {
                player.displayClientMessage(Component.translatable("message.create_arcane_engineering.anchor_not_owner").withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            CompoundTag data = player.getPersistentData();
            String dimension = context.getLevel().dimension().location().toString();
            // A pending anchor in another dimension is not used as a second end. It is overwritten
            // by store below, so the clicked block becomes the new first end.
            if (data.contains(X) && dimension.equals(data.getString(DIM))) {
                BlockPos anchor = new BlockPos(data.getInt(X), data.getInt(Y), data.getInt(Z));
                // As in the rift branch, the anchor is consumed up front and any rejection below
                // means starting over.
                clear(data);
                if (context.getLevel() instanceof ServerLevel serverLevel) serverLevel.getChunkAt(anchor);
                BlockEntity anchorEntity = context.getLevel().getBlockEntity(anchor);
                // links are limited to 150 blocks between the two ends
                if (anchorEntity instanceof ArcaneMachineBlockEntity amplifier
                        && amplifier.getMachineType() == ArcaneMachineType.BARRIER_AMPLIFIER
                        && blockEntity instanceof ArcaneBarrierBlockEntity barrier
                        && amplifier.isOwner(player)
                        && SableCompat.distSqr(context.getLevel(), anchor, context.getClickedPos()) <= 150.0 * 150.0) {
                    amplifier.linkTo(context.getClickedPos());
                    barrier.linkTo(anchor);
                    player.displayClientMessage(Component.translatable("message.create_arcane_engineering.anchor_linked"), true);
                    return InteractionResult.SUCCESS;
                }
                // Only set when both ends are machines. For example, two machines of different
                // types fail, while non-machine linkables skip this test.
                boolean differentMachine = anchorEntity instanceof ArcaneMachineBlockEntity anchorMachine
                        && blockEntity instanceof ArcaneMachineBlockEntity currentMachine
                        && anchorMachine.getMachineType() != currentMachine.getMachineType();
                // A block can't pair with itself, and both ends must be exactly the same class.
                // Only the anchor's owner is checked here, since the clicked block's owner was
                // checked above.
                if (!anchor.equals(context.getClickedPos())
                        && anchorEntity instanceof ArcaneLinkable anchorLinkable
                        && anchorEntity.getClass() == blockEntity.getClass()
                        && !differentMachine && anchorLinkable.isOwner(player)
                        && SableCompat.distSqr(context.getLevel(), anchor, context.getClickedPos()) <= 150.0 * 150.0) {
                    anchorLinkable.linkTo(context.getClickedPos());
                    linkable.linkTo(anchor);
                    // Machine pairs get the same sender and receiver roles as rail rifts: the
                    // first-clicked end sends.
                    if (anchorEntity instanceof ArcaneMachineBlockEntity anchorMachine
                            && blockEntity instanceof ArcaneMachineBlockEntity currentMachine) {
                        anchorMachine.sender = true;
                        currentMachine.sender = false;
                        anchorMachine.setChanged();
                        currentMachine.setChanged();
                        anchorMachine.sendData();
                        currentMachine.sendData();
                    }
                    if (context.getLevel() instanceof ServerLevel serverLevel) {
                        // Both points sit 1.10 above block centre. The rune circles below are
                        // drawn at 0.10 above centre, and the beam runs between the two raised
                        // points.
                        Vec3 anchorCenter = Vec3.atCenterOf(anchor).add(0.0, 1.10, 0.0);
                        Vec3 currentCenter = Vec3.atCenterOf(context.getClickedPos()).add(0.0, 1.10, 0.0);
                        // Rift anchors get portal effects. Every other linkable gets rune circles
                        // and a beam.
                        if (blockEntity instanceof RiftAnchorBlockEntity) {
                            ArcaneVisuals.portal(serverLevel, anchorCenter, 0.80, 1.25);
                            ArcaneVisuals.portal(serverLevel, currentCenter, 0.80, 1.25);
                        } else {
                            ArcaneVisuals.runeCircle(serverLevel, anchorCenter.add(0.0, -1.0, 0.0), ParticleTypes.ELECTRIC_SPARK, 1.4);
                            ArcaneVisuals.runeCircle(serverLevel, currentCenter.add(0.0, -1.0, 0.0), ParticleTypes.ELECTRIC_SPARK, 1.4);
                            ArcaneVisuals.beam(serverLevel, anchorCenter, currentCenter, ParticleTypes.ELECTRIC_SPARK, ParticleTypes.END_ROD);
                        }
                        serverLevel.playSound(null, context.getClickedPos(), SoundEvents.RESPAWN_ANCHOR_SET_SPAWN, SoundSource.BLOCKS, 1.0F, 1.25F);
                    }
                    player.displayClientMessage(Component.translatable("message.create_arcane_engineering.anchor_linked"), true);
                    return InteractionResult.SUCCESS;
                }
                player.displayClientMessage(Component.translatable("message.create_arcane_engineering.anchor_invalid").withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            // Reached with no anchor or with one from another dimension. The clicked block becomes
            // the first end.
            store(data, context.getClickedPos(), dimension);
            player.displayClientMessage(Component.translatable("message.create_arcane_engineering.anchor_first"), true);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    private void store(CompoundTag tag, BlockPos pos, String dimension) {
        tag.putInt(X, pos.getX());
        tag.putInt(Y, pos.getY());
        tag.putInt(Z, pos.getZ());
        tag.putString(DIM, dimension);
    }

    /**
     * X and DIM alone decide whether an anchor is pending, and Y and Z are assumed to have been
     * written with them by store.
     */
    private boolean dataHasAnchor(CompoundTag tag) {
        return tag.contains(X) && tag.contains(DIM);
    }

    private void clear(CompoundTag tag) {
        tag.remove(X); tag.remove(Y); tag.remove(Z); tag.remove(DIM);
    }
}
