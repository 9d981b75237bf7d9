// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armor slots and the offhand, with the selected hotbar slot; add merges into matching stacks first.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final List<ItemStack> items = emptyList(INVENTORY_SIZE);
    public final List<ItemStack> armor = emptyList(4);
    public final List<ItemStack> offhand = emptyList(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return Arrays.asList(stacks);
    }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    // Each held stack gets its item's inventory tick, slot numbered within its compartment; the selected hotbar slot is told so.
    public void tick() {
        for (List<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) list.get(i).inventoryTick(player.level(), player, i, list == items && i == selected);
    }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override public boolean isEmpty() {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (!s.isEmpty()) return false;
        return true;
    }

    // Slots run through the main items, then armor, then the offhand.
    @Override public ItemStack getItem(int slot) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) { list.set(slot, stack); return; }
            slot -= list.size();
        }
    }

    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(amount);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }

    public void removeItem(ItemStack stack) {
        for (List<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) if (list.get(i) == stack) { list.set(i, ItemStack.EMPTY); return; }
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * This does nothing here, whereas Minecraft's Inventory counts each change.
     */
    @Override public void setChanged() { }
    @Override public boolean stillValid(Player player) { return this.player.isAlive() && player.distanceToSqr(this.player) <= 64.0; }
    @Override public void clearContent() { for (List<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.EMPTY); }

    public boolean contains(ItemStack stack) {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        return false;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    // Fills matching stacks in the selected slot, the offhand, then the main slots, then empty slots; what fits is taken from the stack.
    public boolean add(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot >= 0) {
            if (!items.get(slot).isEmpty()) return false;
            items.set(slot, stack.copyAndClear());
            return true;
        }
        mergeInto(items, selected, stack);
        mergeInto(offhand, 0, stack);
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) mergeInto(items, i, stack);
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            // This gives false whenever any part is left, even after some was stored, whereas
            // Minecraft's Inventory gives true once any part moved and takes everything for a
            // player with infinite materials.
            if (free < 0) return false;
            items.set(free, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
        }
        return true;
    }

    private void mergeInto(List<ItemStack> list, int slot, ItemStack stack) {
        if (stack.isEmpty() || slot < 0 || slot >= list.size()) return;
        ItemStack held = list.get(slot);
        if (held.isEmpty() || !ItemStack.isSameItemSameComponents(held, stack)) return;
        int move = Math.min(stack.getCount(), getMaxStackSize(held) - held.getCount());
        if (move > 0) { held.grow(move); stack.shrink(move); }
    }

    // Puts the stack back into the inventory; what does not fit is dropped at the player's feet.
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public void dropAll() {
        for (List<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isEmpty()) { player.drop(list.get(i), true, false); list.set(i, ItemStack.EMPTY); }
            }
        }
    }
}
