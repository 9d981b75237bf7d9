/*
 * Places the manipulator block on plain clicks; a shift-click on a block toggles that block in the
 * take or deposit list, depending on a mode that a shift-use in the air flips. Both lists are
 * packed block positions in the stack's custom data, with the first entry mirrored into a
 * single-value key. All points belong to one stored dimension, and each newly clicked block must
 * lie within 20 blocks of every point already stored there. Selecting in another dimension clears
 * the opposite list.
 */
package ru.talvonex.createarcane.item;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Предмет манипулятора: shift-клик выбирает точки забора и выгрузки в пределах 20 блоков друг от друга. */
public final class MagicManipulatorBlockItem extends BlockItem {
    public static final String SOURCE = "ArcaneManipulatorSource", SOURCES = "ArcaneManipulatorSources",
            TARGET = "ArcaneManipulatorTarget", TARGETS = "ArcaneManipulatorTargets", DIMENSION = "ArcaneManipulatorDimension", MODE = "ArcaneManipulatorMode";

    public MagicManipulatorBlockItem(Block block, Properties properties) { super(block, properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!context.isSecondaryUseActive()) return super.useOn(context); // обычный клик ставит блок
        Player player = context.getPlayer();
        if (player == null) return InteractionResult.PASS;
        ItemStack stack = context.getItemInHand();
        BlockPos clickedPos = context.getClickedPos();
        if (!context.getLevel().isClientSide) {
            // Reads from a copy; the actual writes go through CustomData.update.
            CompoundTag data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            String dimension = context.getLevel().dimension().location().toString();
            boolean sameDimension = dimension.equals(data.getString(DIMENSION));
            long[] sources = data.getLongArray(SOURCES);
            // An empty array with a single-value key present is treated as a one-entry list.
            if (sources.length == 0 && data.contains(SOURCE)) sources = new long[]{data.getLong(SOURCE)};
            long[] targets = data.getLongArray(TARGETS);
            if (targets.length == 0 && data.contains(TARGET)) targets = new long[]{data.getLong(TARGET)};
            // A missing or different stored dimension counts as no points, so the distance check
            // ignores them.
            if (!sameDimension) { sources = new long[0]; targets = new long[0]; }
            // distSqr above 400 means farther than 20 blocks: offsets 12 and 16 give 144 + 256 =
            // 400 and pass, while 21 along one axis gives 441 and fails. The check covers both
            // lists, even for a removal.
            if (Arrays.stream(sources).mapToObj(BlockPos::of).anyMatch(pos -> pos.distSqr(clickedPos) > 400)
                    || Arrays.stream(targets).mapToObj(BlockPos::of).anyMatch(pos -> pos.distSqr(clickedPos) > 400)) {
                player.displayClientMessage(Component.translatable("message.create_arcane_engineering.manipulator_points_too_far"), true);
                return InteractionResult.FAIL;
            }
            // floorMod maps any stored value to 0 (take) or 1 (deposit); a missing value reads as
            // take.
            int mode = Math.floorMod(data.getInt(MODE), 2);
            long packed = clickedPos.asLong();
            if (mode == 0) {
                boolean present = Arrays.stream(sources).anyMatch(value -> value == packed);
                // Toggle: a present position is removed along with any duplicates, otherwise it is
                // appended at the end.
                long[] next = present ? Arrays.stream(sources).filter(value -> value != packed).toArray() : append(sources, packed);
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                    tag.putLongArray(SOURCES, next);
                    // Keeps the single-value key equal to the first entry, or removes it when the
                    // list is empty.
                    if (next.length == 0) tag.remove(SOURCE); else tag.putLong(SOURCE, next[0]);
                    // A selection in a new dimension drops the deposit points, so both lists stay
                    // in one dimension.
                    if (!sameDimension) { tag.remove(TARGETS); tag.remove(TARGET); }
                    tag.putString(DIMENSION, dimension);
                });
                // The message gets the new list size as its argument.
                player.displayClientMessage(Component.translatable(present
                        ? "message.create_arcane_engineering.manipulator_source_removed"
                        : "message.create_arcane_engineering.manipulator_take_selected", next.length), true);
            } else {
                boolean present = Arrays.stream(targets).anyMatch(value -> value == packed);
                long[] next = present ? Arrays.stream(targets).filter(value -> value != packed).toArray() : append(targets, packed);
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                    tag.putLongArray(TARGETS, next);
                    if (next.length == 0) tag.remove(TARGET); else tag.putLong(TARGET, next[0]);
                    if (!sameDimension) { tag.remove(SOURCES); tag.remove(SOURCE); }
                    tag.putString(DIMENSION, dimension);
                });
                player.displayClientMessage(Component.translatable(present
                        ? "message.create_arcane_engineering.manipulator_target_removed"
                        : "message.create_arcane_engineering.manipulator_deposit_selected", next.length), true);
            }
        }
        // The client returns success without running the checks, so it can disagree with a
        // server-side FAIL.
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Reached when the click is not on a block. With shift held, the server flips the mode 0
        // to 1 or 1 to 0 and reports it.
        ItemStack stack = player.getItemInHand(hand); if (player.isShiftKeyDown()) { if (!level.isClientSide) {
            CompoundTag data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag(); int mode = Math.floorMod(data.getInt(MODE) + 1, 2);
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(MODE, mode));
            player.displayClientMessage(Component.translatable(mode == 0 ? "message.create_arcane_engineering.manipulator_mode_take" : "message.create_arcane_engineering.manipulator_mode_deposit"), true);
        } return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);}
        return super.use(level, player, hand);
    }

    /**
     * Copies into an array one longer and puts the value in the last slot.
     */
    private static long[] append(long[] values, long value) { long[] next = Arrays.copyOf(values, values.length + 1); next[values.length] = value; return next; }
}
