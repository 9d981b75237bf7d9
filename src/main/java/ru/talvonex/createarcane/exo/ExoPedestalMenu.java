/*
 * Slotless menu that turns numbered button clicks into pedestal actions. Button ids below the
 * module count upgrade the module with that ordinal, REMOVE plus an ordinal strips that module,
 * and TAKE returns the item to the player. The pedestal is looked up again from its position on
 * every click and validity check.
 */
package ru.talvonex.createarcane.exo;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * A slotless menu whose only job is carrying button commands to the pedestal block
 * entity: upgrading or removing modules and taking the piece back out.
 */
public final class ExoPedestalMenu extends AbstractContainerMenu {
    /**
     * The upgrade, remove and take id ranges stay separate only while there are fewer than 100
     * modules.
     */
    public static final int REMOVE = 100;
    public static final int TAKE = 200;

    private final BlockPos pos;
    private final Player player;

    public ExoPedestalMenu(int id, Inventory inventory, BlockPos pos) {
        super(ExoContent.EXO_PEDESTAL_MENU.get(), id);
        this.pos = pos;
        this.player = inventory.player;
    }

    @Nullable
    public ExoPedestalBlockEntity pedestal() {
        // Null once the block at the position is no longer a pedestal.
        return player.level().getBlockEntity(pos) instanceof ExoPedestalBlockEntity be ? be : null;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        ExoPedestalBlockEntity pedestal = pedestal();
        // Clicks do nothing on the client or when the pedestal is gone.
        if (pedestal == null || !(player.level() instanceof ServerLevel level)) return true;
        ExoModule[] modules = ExoModule.values();
        // Ids follow the ordinal order of the constants, so reordering ExoModule changes what each
        // button does.
        if (id >= 0 && id < modules.length) {
            String refusal = pedestal.upgrade(level, modules[id]);
            // The refusal key is appended to a translation prefix and shown in red on the action
            // bar.
            if (refusal != null)
                player.displayClientMessage(Component.translatable("exo.create_arcane_engineering." + refusal)
                    .withStyle(ChatFormatting.RED), true);
        } else if (id >= REMOVE && id < REMOVE + modules.length) {
            pedestal.remove(modules[id - REMOVE]);
        } else if (id == TAKE) {
            ItemStack out = pedestal.take();
            // If the inventory is full, the item is dropped at the player instead.
            if (!out.isEmpty() && !player.addItem(out)) player.drop(out, false);
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The player must stay within 8 blocks (64 is 8 squared) of the block's center.
        return pedestal() != null && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 64.0;
    }
}
