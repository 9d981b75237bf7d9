/*
 * Runs one compression cycle per activation. activate checks the pocket dimension, the adjacent
 * accumulators and their mana, then sets charge to 1. serverTick counts charge up each tick, and
 * on reaching CHARGE_TICKS it rechecks mana, draws MANA_COST from the accumulators and has
 * TerritoryCubes compress the area starting at areaMin. The resulting cube waits in pending for
 * IMPLOSION_TICKS ticks before it is spawned above the block. charge, compressedAt and the pending
 * stack are saved to NBT and, through sync and the update tag, sent to clients.
 */
package ru.talvonex.createarcane.territory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import ru.talvonex.createarcane.block.WorldShiftPartType;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;

/**
 * Блок-сущность компрессора Территории.
 *
 * <p>{@link #activate} запускает заряд, {@link #serverTick} копит его
 * ({@link #CHARGE_TICKS} тиков), тратит {@link #MANA_COST} маны со смежных
 * накопителей и сжимает площадь над компрессором через {@link TerritoryCubes}.
 * Готовый куб выпадает над компрессором через {@link #IMPLOSION_TICKS} тиков.
 */
public final class TerritoryCompressorBlockEntity extends BlockEntity {

    /** Сколько стоит один импульс. */
    public static final int MANA_COST = 100_000;
    /** 5 с заряда до импульса. */
    public static final int CHARGE_TICKS = 100;

    /**
     * 0 means idle; while charging it counts up from 1, one step per server tick.
     */
    private int charge;
    /**
     * Game time of the last successful compression; 0 until one happens.
     */
    private long compressedAt;

    /** Сжатый куб, который ещё ждёт выдачи, и сколько тиков до неё осталось. */
    private ItemStack pending = ItemStack.EMPTY;
    /**
     * Counts down each tick while pending holds a stack, and means nothing otherwise.
     */
    private int pendingTicks;

    /** Задержка между сжатием и выдачей куба. */
    public static final int IMPLOSION_TICKS = 72;

    public TerritoryCompressorBlockEntity(BlockPos pos, BlockState state) {
        super(TerritoryContent.TERRITORY_COMPRESSOR_BE.get(), pos, state);
    }

    /** Нижний угол сжимаемой площади: центрирована по компрессору, начинается
     *  на блок выше него. */
    public BlockPos areaMin() {
        // With the compressor at (100, 64, 200) the corner is (84, 65, 184).
        int half = 16;
        return worldPosition.offset(-half, 1, -half);
    }

    public long compressedAt() { return compressedAt; }

    public int charge() { return charge; }

    /** Смежные накопители (кроме стороны сверху). */
    private List<WorldShiftBlockEntity> accumulators() {
        List<WorldShiftBlockEntity> found = new ArrayList<>();
        if (level == null) return found;
        for (Direction side : Direction.values()) {
            // The block above is skipped, so at most five accumulators are found, in
            // Direction.values() order, which is also the order mana is drawn in.
            if (side == Direction.UP) continue;
            if (level.getBlockEntity(worldPosition.relative(side)) instanceof WorldShiftBlockEntity be
                    && be.partType() == WorldShiftPartType.ACCUMULATOR) {
                found.add(be);
            }
        }
        return found;
    }

    private int availableMana() {
        int total = 0;
        for (WorldShiftBlockEntity be : accumulators()) total += be.getMana();
        return total;
    }

    /**
     * Запускает заряд, если он ещё не идёт. Проверяет наличие
     * {@linkplain PocketSpace измерения ячеек}, накопителей и маны; при нехватке —
     * сообщение игроку и выход.
     */
    public void activate(ServerLevel level, Player player) {
        // A charge already running makes the call a no-op, so repeated clicks don't restart it.
        if (charge > 0) return;
        if (PocketSpace.level(level.getServer()) == null) {
            player.displayClientMessage(Component.translatable("message.create_arcane_engineering.territory_no_pocket")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        if (accumulators().isEmpty()) {
            player.displayClientMessage(Component.translatable("message.create_arcane_engineering.territory_need_accumulator")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        int mana = availableMana();
        if (mana < MANA_COST) {
            // Both numbers are shown in thousands by integer division: with 99,999 mana the
            // message gets 100 and 99.
            player.displayClientMessage(Component.translatable("message.create_arcane_engineering.territory_no_mana",
                    MANA_COST / 1000, mana / 1000).withStyle(ChatFormatting.RED), true);
            return;
        }
        charge = 1;
        level.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 2f, 0.6f);
        sync();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TerritoryCompressorBlockEntity be) {
        // Client copies of the block entity do nothing here.
        if (!(level instanceof ServerLevel server)) return;
        // Выдача ожидающего куба над компрессором.
        if (!be.pending.isEmpty() && --be.pendingTicks <= 0) {
            ItemEntity drop = new ItemEntity(server,
                    pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, be.pending);
            // Zero velocity and no pickup delay leave the cube just above the block, where it can
            // be grabbed at once.
            drop.setDeltaMovement(0, 0, 0);
            drop.setNoPickUpDelay();
            server.addFreshEntity(drop);
            server.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 2f, 0.6f);
            be.pending = ItemStack.EMPTY;
            be.setChanged();
        }
        if (be.charge <= 0) return;
        be.charge++;

        // A hum plays at charge 20, 40, 60, 80 and 100, with pitch 0.5 + charge/100 rising from
        // 0.7 to 1.5.
        if (be.charge % 20 == 0) {
            server.playSound(null, pos, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 2f, 0.5f + be.charge / (float) CHARGE_TICKS);
        }
        // Starting from 1, the charge reaches 100 on the 99th tick after activation.
        if (be.charge < CHARGE_TICKS) return;

        // Reset before the checks, so a failed pulse also ends the charge and activate can start a
        // new one.
        be.charge = 0;
        // Маны не хватает или прошлый куб ещё не выдан: заряд сгорает впустую.
        if (be.availableMana() < MANA_COST || !be.pending.isEmpty()) {
            server.playSound(null, pos, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 2f, 0.6f);
            be.sync();
            return;
        }
        // Списываем {@link #MANA_COST} с накопителей по очереди.
        int remaining = MANA_COST;
        for (WorldShiftBlockEntity acc : be.accumulators()) {
            if (remaining <= 0) break;
            // Each accumulator gives what extractMana returns, and the rest is asked of the next
            // one; the loop stops once the full cost is covered.
            remaining -= acc.extractMana(remaining);
        }
        ItemStack cube = TerritoryCubes.compress(server, be.areaMin());
        // An empty result leaves nothing pending, but clients still receive the reset charge.
        if (cube.isEmpty()) { be.sync(); return; }
        // Куб выдаётся не сразу, а через {@link #IMPLOSION_TICKS} тиков.
        be.pending = cube;
        be.pendingTicks = IMPLOSION_TICKS;
        // Recorded at the moment of compression, not at the later drop.
        be.compressedAt = server.getGameTime();
        be.sync();
    }

    /** Выбрасывает ещё не выданный куб в мир, чтобы он не пропал. */
    void dropPending() {
        // Clearing pending after the drop keeps the same stack from being spawned twice.
        if (level == null || pending.isEmpty()) return;
        Containers.dropItemStack(level,
                worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, pending);
        pending = ItemStack.EMPTY;
    }

    private void sync() {
        setChanged();
        // Asking the level to resend the block leads to getUpdatePacket, which carries the tag
        // from getUpdateTag.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Charge", charge);
        tag.putLong("CompressedAt", compressedAt);
        // Pending fields are written only while a cube waits; otherwise loadAdditional reads an
        // empty stack and a tick count of 0.
        if (!pending.isEmpty()) {
            tag.put("Pending", pending.save(registries));
            tag.putInt("PendingTicks", pendingTicks);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        charge = tag.getInt("Charge");
        compressedAt = tag.getLong("CompressedAt");
        pending = tag.contains("Pending")
                ? ItemStack.parseOptional(registries, tag.getCompound("Pending"))
                : ItemStack.EMPTY;
        pendingTicks = tag.getInt("PendingTicks");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get the same fields as the save, so charge, compressedAt and pending are visible
        // on their side.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
