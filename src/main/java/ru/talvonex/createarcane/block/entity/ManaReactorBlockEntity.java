/*
 * Turns stored mana fluid into rotation for Create's kinetic network, and counts down to a
 * destructive blast if it is overfilled. On each server tick the reactor checks whether the tank
 * holds enough mana to spin. It refreshes its generated speed when that changes, and it burns a
 * fixed amount per tick. Filling the tank to the critical level starts an overload counter that
 * keeps running once begun. The counter darkens and warns nearby players and syncs to clients, and
 * at the end it hands off to the catastrophe routine and removes the block. The tank, the counter
 * and the detonated flag are saved and sent to clients through write and read.
 */
package ru.talvonex.createarcane.block.entity;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.network.PacketDistributor;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.network.ReactorWarningPayload;
import ru.talvonex.createarcane.util.ManaGoggles;
import ru.talvonex.createarcane.util.ManaReactorCatastrophe;
import ru.talvonex.createarcane.util.SableCompat;

public final class ManaReactorBlockEntity extends GeneratingKineticBlockEntity implements ManaReceiver {
    public static final int CAPACITY = 256000;
    /**
     * Overload threshold: 256000 * 15 / 16 = 240000 mB.
     */
    public static final int CRITICAL_LEVEL = CAPACITY * 15 / 16;
    /**
     * 2400 ticks, which is two minutes at 20 ticks per second.
     */
    public static final int OVERLOAD_DURATION = 20 * 120;
    /**
     * Mana drained per tick while generating, and also the minimum level needed to spin.
     */
    private static final int CONSUMPTION = 20;
    /**
     * 0 means no overload; once set to 1, the tick loop only ever increments it.
     */
    private int overloadTicks;
    /**
     * Set once by detonate; after that, ticking and generation stop and the reactor no longer
     * reports an overload.
     */
    private boolean detonated;
    /**
     * Last generating state, so the kinetic speed is recomputed only when this flips or on the
     * periodic refresh.
     */
    private boolean wasGenerating;
    private int stressRefreshTicks;
    /**
     * Accepts only the mana fluid; every change to the contents marks the entity dirty and syncs
     * it to clients.
     */
    private final FluidTank manaTank = new FluidTank(CAPACITY, stack -> stack.is(CreateArcaneEngineering.MANA_SOURCE.get())) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            sendData();
        }
    };

    public ManaReactorBlockEntity(BlockPos pos, BlockState state) {
        this(CreateArcaneEngineering.MANA_REACTOR_BE.get(), pos, state);
    }

    public ManaReactorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
    }

    public FluidTank manaTank() {
        return manaTank;
    }

    public boolean isOverloading() {
        return overloadTicks > 0 && !detonated;
    }

    public int getOverloadTicks() {
        return overloadTicks;
    }

    public int getSecondsRemaining() {
        // Rounds up to whole seconds: at tick 1, (2400 - 1 + 19) / 20 = 120; at tick 2381, 38 / 20
        // = 1; at tick 2400, 0.
        return Math.max(0, (OVERLOAD_DURATION - overloadTicks + 19) / 20);
    }

    public float getOverloadProgress() {
        // Fraction of the countdown elapsed, capped at 1.
        return Math.min(1F, overloadTicks / (float) OVERLOAD_DURATION);
    }

    @Override
    public int addMana(int amount) {
        // Non-positive amounts are refused; otherwise it returns what the tank actually took,
        // which is limited by free space.
        return amount <= 0 ? 0 : manaTank.fill(new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), amount), IFluidHandler.FluidAction.EXECUTE);
    }

    @Override
    public int getMana() {
        return manaTank.getFluidAmount();
    }

    @Override
    public int getManaCapacity() {
        return CAPACITY;
    }

    @Override
    public float getGeneratedSpeed() {
        // Fixed 256 RPM whenever at least one tick's worth of mana is stored and the reactor has
        // not detonated.
        return !detonated && manaTank.getFluidAmount() >= CONSUMPTION ? 256F : 0F;
    }

    @Override
    public float calculateAddedStressCapacity() {
        // The capacity is cached in lastCapacityProvided so it stays in step with the speed check.
        // It is 0 when idle, otherwise 16 per RPM: 4096 at 256 RPM.
        lastCapacityProvided = getGeneratedSpeed() == 0F ? 0F : 16F;
        return lastCapacityProvided;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Seeds wasGenerating from the loaded tank so the first tick does not see a false change,
        // and pushes the matching speed into the network on the server.
        if (level != null && !level.isClientSide && !detonated) {
            wasGenerating = manaTank.getFluidAmount() >= CONSUMPTION;
            updateGeneratedRotation();
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level instanceof ServerLevel serverLevel) || detonated) return;
        boolean generating = manaTank.getFluidAmount() >= CONSUMPTION;
        if (generating != wasGenerating) {
            wasGenerating = generating;
            updateGeneratedRotation();
        } else if (generating && ++stressRefreshTicks >= 20) {
            stressRefreshTicks = 0;
            updateGeneratedRotation();
        }
        // No mana is consumed during an overload, so the level stays at or above critical while
        // the reactor keeps spinning.
        if (generating && !isOverloading()) manaTank.drain(CONSUMPTION, IFluidHandler.FluidAction.EXECUTE);
        // Only the first crossing starts the countdown; falling below the critical level
        // afterwards does not stop it.
        if (manaTank.getFluidAmount() >= CRITICAL_LEVEL && overloadTicks == 0) {
            overloadTicks = 1;
            serverLevel.playSound(null, worldPosition, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.BLOCKS, 4F, 0.45F);
            sendData();
        } else if (overloadTicks > 0) {
            overloadTicks++;
            if ((overloadTicks & 19) == 0) {
                darkenPlayers(serverLevel);
                for (ServerPlayer player : serverLevel.players()) {
                    // 1.6E7 is a squared distance, so this reaches players within 4000 blocks of
                    // the reactor centre.
                    if (player.distanceToSqr(Vec3.atCenterOf(worldPosition)) <= 1.6E7) {
                        PacketDistributor.sendToPlayer(player, new ReactorWarningPayload(SableCompat.worldBlock(serverLevel, worldPosition), overloadTicks));
                    }
                }
                sendData();
            }
            // Detonation is the last step of the tick, and the detonated flag makes every later
            // tick return early.
            if (overloadTicks >= OVERLOAD_DURATION) detonate(serverLevel);
        }
    }

    private void darkenPlayers(ServerLevel serverLevel) {
        var center = Vec3.atCenterOf(worldPosition);
        for (Player player : serverLevel.players()) {
            if (player.distanceToSqr(center) <= 1.6E7) {
                // Darkness lasts 80 ticks and is reapplied on each pulse while the countdown runs.
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, true, false, true));
            }
        }
    }

    private void detonate(ServerLevel serverLevel) {
        // Set before the speed update so that getGeneratedSpeed reports 0 and the reactor stops
        // driving the network.
        detonated = true;
        updateGeneratedRotation();
        var center = Vec3.atCenterOf(worldPosition);
        for (Player player : serverLevel.players()) {
            if (player.distanceToSqr(center) <= 1.6E7) {
                player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 0, true, false, true));
            }
        }
        // The catastrophe starts from a fixed copy of the position before the block is replaced
        // with air, which removes this block entity.
        ManaReactorCatastrophe.begin(serverLevel, worldPosition.immutable());
        serverLevel.setBlock(worldPosition, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void inspect(Player player) {
        // Shown on the action bar; the third argument is the seconds left during an overload, and
        // otherwise the fixed 256 RPM.
        player.displayClientMessage(Component.translatable(isOverloading()
                        ? "message.create_arcane_engineering.reactor_overload"
                        : "message.create_arcane_engineering.reactor_status",
                manaTank.getFluidAmount(), CAPACITY, isOverloading() ? getSecondsRemaining() : 256), true);
    }

    public AABB getRenderBoundingBox() {
        // Extends 16 blocks sideways and 4096 blocks up and down, so tall effects around the
        // reactor are not culled.
        return new AABB(worldPosition).inflate(16, 4096, 16);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("ManaTank", manaTank.writeToNBT(registries, new CompoundTag()));
        tag.putInt("OverloadTicks", overloadTicks);
        tag.putBoolean("Detonated", detonated);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // The tank keeps its current contents when the tag has no tank entry.
        if (tag.contains("ManaTank")) manaTank.readFromNBT(registries, tag.getCompound("ManaTank"));
        // Negative stored counts are treated as no overload.
        overloadTicks = Math.max(0, tag.getInt("OverloadTicks"));
        detonated = tag.getBoolean("Detonated");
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
