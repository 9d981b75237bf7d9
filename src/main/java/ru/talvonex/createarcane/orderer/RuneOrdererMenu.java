package ru.talvonex.createarcane.orderer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Menu of the Rune Orderer. The target is a ghost slot that never holds a real item; it is set
 * by clicking it with a carried item, by shift-clicking an inventory slot, or by a pick button.
 *
 * <p>Menu data:
 * <ul>
 *   <li>one ghost slot with the target (doesn't accept or give items);</li>
 *   <li>clickMenuButton(PICK_BASE + item id) — set that item as the ghost;</li>
 *   <li>other clickMenuButton ids — passed to the block entity on the server;</li>
 *   <li>the player's own inventory, not blocked.</li>
 * </ul>
 */
public final class RuneOrdererMenu extends AbstractContainerMenu {

    /** Layout coordinates of the main window (must match with the screen). */
    public static final int GHOST_X = 26, GHOST_Y = 30, INVENTORY_Y = 168;

    private final BlockPos pos;
    private final Player player;
    /** The ghost target—a slot with no inventory. */
    private final SimpleContainer ghost = new SimpleContainer(1);

    /**
     * Slot layout: 0 is the ghost, 1–27 the main inventory, 28–36 the hotbar. quickMoveStack
     * relies on the ghost being index 0.
     */
    public RuneOrdererMenu(int id, Inventory inv, BlockPos pos) {
        super(OrdererContent.RUNE_ORDERER_MENU.get(), id);
        this.pos = pos;
        this.player = inv.player;
        RuneOrdererBlockEntity be = orderer();
        // Shows the stored target only while the block entity is present at pos.
        if (be != null) ghost.setItem(0, be.target());   // show the previously set target

        addSlot(new Slot(ghost, 0, GHOST_X, GHOST_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return false; } // doesn't accept items
            @Override public boolean mayPickup(Player p) { return false; }       // doesn't give items
        });
        // player's own inventory
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, INVENTORY_Y + r * 18));
        // The hotbar sits 58 px below the inventory top: three 18 px rows plus a 4 px gap.
        for (int c = 0; c < 9; c++)
            addSlot(new Slot(inv, c, 8 + c * 18, INVENTORY_Y + 58));
    }

    public BlockPos pos() { return pos; }

    @Nullable
    public RuneOrdererBlockEntity orderer() {
        return player.level().getBlockEntity(pos) instanceof RuneOrdererBlockEntity be ? be : null;
    }

    /** Set the ghost target (recorded in the BlockEntity only on the server side). */
    private void setGhost(ItemStack stack) {
        // The display holds a single copy, and an empty stack clears the target.
        ghost.setItem(0, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
        RuneOrdererBlockEntity be = orderer();
        // Only the server persists the target; the client changes just its own display.
        if (be != null && !player.level().isClientSide) be.setTarget(stack);
    }

    /** Pick button ids start here: PICK_BASE + item registry id. */
    public static final int PICK_BASE = 1000;

    @Override
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Any click type on the ghost sets the target, and the carried stack stays with the
        // player.
        if (slotId == 0) { setGhost(getCarried()); return; }   // the carried item becomes the ghost target without being placed
        super.clicked(slotId, button, type, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click on the inventory sets the ghost instead of moving the item.
        if (index > 0 && index < slots.size()) setGhost(slots.get(index).getItem());
        return ItemStack.EMPTY;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id >= PICK_BASE) {
            // Unknown ids map to air in the defaulted item registry, so they are ignored.
            Item item = BuiltInRegistries.ITEM.byId(id - PICK_BASE);
            if (item != Items.AIR) setGhost(new ItemStack(item));
            return true;
        }
        RuneOrdererBlockEntity be = orderer();
        if (be != null && !player.level().isClientSide) be.press(id, player);
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is the squared distance, so the player must stay within 8 blocks of the block centre.
        return orderer() != null
            && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 64;
    }
}
