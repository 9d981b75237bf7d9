// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack and plain click handling.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) { return false; }

    public ItemStack getCarried() { return carried; }

    /**
     * Does nothing here; Minecraft's menu compares slots and the carried stack with their last
     * copies and sends any change to its listeners.
     */
    public void broadcastChanges() {}

    public void removed(Player player) {
        if (!carried.isEmpty() && !player.getInventory().add(carried)) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }

    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId == -999) {
            if (type == ClickType.PICKUP && !carried.isEmpty())
                player.drop(button == 0 ? carried : carried.split(1), true);
            if (button == 0) carried = ItemStack.EMPTY;
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        switch (type) {
            case PICKUP -> pickup(slot, button, player);
            case QUICK_MOVE -> {
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            }
            case SWAP -> {
                ItemStack hotbar = player.getInventory().getItem(button);
                ItemStack here = slot.getItem();
                if ((hotbar.isEmpty() || slot.mayPlace(hotbar)) && (here.isEmpty() || slot.mayPickup(player))) {
                    player.getInventory().setItem(button, here);
                    slot.set(hotbar);
                }
            }
            case CLONE -> {
                if (player.getAbilities().instabuild && carried.isEmpty() && slot.hasItem())
                    carried = slot.getItem().copyWithCount(slot.getItem().getMaxStackSize());
            }
            case THROW -> {
                if (carried.isEmpty() && slot.hasItem() && slot.mayPickup(player)) {
                    ItemStack thrown = slot.remove(button == 0 ? 1 : slot.getItem().getCount());
                    slot.onTake(player, thrown);
                    player.drop(thrown, true);
                }
            }
            // QUICK_CRAFT and PICKUP_ALL do nothing here; Minecraft spreads a dragged stack over
            // slots and gathers matching stacks onto the carried one.
            default -> {}
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack here = slot.getItem();
        if (carried.isEmpty()) {
            if (here.isEmpty() || !slot.mayPickup(player)) return;
            ItemStack taken = slot.remove(button == 0 ? here.getCount() : (here.getCount() + 1) / 2);
            slot.onTake(player, taken);
            carried = taken;
        } else if (here.isEmpty() || ItemStack.isSameItemSameComponents(here, carried)) {
            if (!slot.mayPlace(carried)) return;
            ItemStack part = button == 0 ? carried : carried.split(1);
            ItemStack rest = slot.safeInsert(part);
            if (button != 0) carried.grow(rest.getCount());
            else carried = rest;
        } else if (slot.mayPlace(carried) && slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
            slot.set(carried);
            carried = here;
        }
    }

    // Merges the stack into slots [start, end), first onto equal stacks, then into empty slots.
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack here = slot.getItem();
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int move = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
                    if (move > 0) {
                        here.grow(move);
                        stack.shrink(move);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
