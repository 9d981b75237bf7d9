/*
 * Lists fixed recipes for each arcane machine type and runs one craft at a time. process defers to
 * CreateMachineRecipes and falls back to processOwn only when that returns null. processOwn builds
 * the list with recipes and tries each recipe in order. For each one it counts matching items by
 * simulated extraction, checks output room, and checks the basin's water for the mixer. Only then
 * does it extract for real and output, and it returns a short status string such as "crafted" or
 * "need_ingredients".
 */
package ru.talvonex.createarcane.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

public final class MachineCrafting {
    private static Item item(String id) { return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)); }

    /**
     * The list is rebuilt on every call, and mode only matters for ENCHANTING_MECHANISM; a type
     * with no case here yields an empty list, which processOwn reports as "idle".
     */
    public static List<Recipe> recipes(ArcaneMachineType type, net.minecraft.server.level.ServerLevel level, int mode) {
        List<Recipe> out = new ArrayList<>();
        Item dust = CreateArcaneEngineering.CHARGED_ARCANE_DUST.get(), alloy = CreateArcaneEngineering.ARCANE_ALLOY.get();
        Item plate = CreateArcaneEngineering.RUNIC_PLATE.get();
        Item seal = CreateArcaneEngineering.RUNIC_SEAL.get();
        switch (type) {
            case RUNE_CUTTER -> {
                out.add(r(Items.AMETHYST_SHARD, 8, Items.AMETHYST_BLOCK, 1));
                out.add(r(plate, 2, alloy, 1));
            }
            case RUNE_PRESS -> {
                out.add(r(seal, 1, plate, 1, dust, 1));
                out.add(r(item("create:copper_sheet"), 1, Items.COPPER_INGOT, 1));
                out.add(r(item("create:iron_sheet"), 1, Items.IRON_INGOT, 1));
                out.add(r(item("create:golden_sheet"), 1, Items.GOLD_INGOT, 1));
            }
            case TRANSMUTATION_ALTAR -> {
                // Each output stack is copied, while the input map is passed on as returned.
                for (var recipe : ArcaneTransmutationRecipes.all()) out.add(new Recipe(recipe.inputs(), recipe.output().copy()));
            }
            case RUNE_MIXER -> {
                out.add(r(CreateArcaneEngineering.RUNIC_COMPOUND.get(), 2, Items.REDSTONE, 2, Items.AMETHYST_SHARD, 1));
            }
            case ENCHANTING_MECHANISM -> {
                // mode 6 gives 6 % 4 = 2, so Sharpness at level 3, while mode 7 gives 3, so
                // Mending at level 1; a negative mode such as -1 leaves a negative remainder and
                // falls to the default Unbreaking.
                var key = switch (mode % 4) { case 1 -> Enchantments.EFFICIENCY; case 2 -> Enchantments.SHARPNESS; case 3 -> Enchantments.MENDING; default -> Enchantments.UNBREAKING; };
                // Throws if the enchantment is absent from the level's registry.
                var holder = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
                out.add(new Recipe(java.util.Map.of(Items.BOOK, 1, Items.LAPIS_LAZULI, 8, dust, 4), EnchantedBookItem.createForEnchantment(new EnchantmentInstance(holder, mode % 4 == 3 ? 1 : 3))));
            }
        }
        return out;
    }
    private static Recipe r(Item out, int count, Object... args) {
        // args must alternate Item and Integer; the LinkedHashMap keeps their order, which is the
        // order ingredients are later extracted, and a repeated Item overwrites its earlier count.
        LinkedHashMap<Item, Integer> map = new LinkedHashMap<>(); for (byte i = 0; i < args.length; i += 2) map.put((Item) args[i], (Integer) args[i + 1]);
        return new Recipe(map, new ItemStack(out, count));
    }

    public static String process(ArcaneMachineBlockEntity machine, net.minecraft.server.level.ServerLevel level) {
        // A null result means the Create recipes did not handle this tick.
        String create = CreateMachineRecipes.process(machine, level);
        return create != null ? create : processOwn(machine, level);
    }

    public static String processOwn(ArcaneMachineBlockEntity machine, net.minecraft.server.level.ServerLevel level) {
        // Other machines scan the first 18 slots of their own input handler.
        net.neoforged.neoforge.items.IItemHandler inputs = machine.inputs; IFluidHandler fluid = null; int slotCount = 18;
        if (machine.getMachineType() == ArcaneMachineType.RUNE_MIXER) {
            // The mixer takes its ingredients and water from a basin one or two blocks below it.
            for (int i = 1; i <= 2; i++) {
                var in = level.getCapability(Capabilities.ItemHandler.BLOCK, machine.getBlockPos().below(i), Direction.UP);
                var tank = level.getCapability(Capabilities.FluidHandler.BLOCK, machine.getBlockPos().below(i), Direction.UP);
                // The nearer position exposing both an item and a fluid handler wins, and the scan
                // then covers every slot of that basin.
                if (in != null && tank != null) { inputs = in; fluid = tank; slotCount = in.getSlots(); break; }
            }
            if (fluid == null) return "need_basin";
        }
        List<Recipe> options = recipes(machine.getMachineType(), level, machine.mode);
        if (options.isEmpty()) return "idle";
        for (Recipe recipe : options) {
            boolean ok = true;
            for (var e : recipe.in.entrySet()) {
                int found = 0;
                // Simulated extraction counts without removing, so a recipe needing 8 lapis with 5
                // and 4 in two slots finds 9 and passes; stacks that refuse extraction are not
                // counted.
                for (int i = 0; i < slotCount; i++) { ItemStack s = inputs.extractItem(i, 64, true); if (s.is(e.getKey())) found += s.getCount(); }
                if (found < e.getValue()) ok = false;
            }
            if (!ok) continue;
            // A non-empty simulated remainder means no room, and this stops the search instead of
            // trying later recipes.
            if (!MachineLogistics.output(machine, recipe.out, true).isEmpty()) return "output_full";
            // Each mixer craft needs 250 mB of water.
            if (fluid != null && fluid.drain(new net.neoforged.neoforge.fluids.FluidStack(net.minecraft.world.level.material.Fluids.WATER, 250), IFluidHandler.FluidAction.SIMULATE).getAmount() < 250) return "need_water";
            for (var e : recipe.in.entrySet()) {
                int left = e.getValue();
                for (int i = 0; i < slotCount && left > 0; i++) {
                    // Subtracts what was actually extracted, so a shortfall in one slot is taken
                    // from the next matching slot.
                    if (inputs.getStackInSlot(i).is(e.getKey())) left -= inputs.extractItem(i, left, false).getCount();
                }
            }
            if (fluid != null) fluid.drain(new net.neoforged.neoforge.fluids.FluidStack(net.minecraft.world.level.material.Fluids.WATER, 250), IFluidHandler.FluidAction.EXECUTE);
            MachineLogistics.output(machine, recipe.out, false);
            // Marks the block entity dirty so the changed state is saved.
            machine.setChanged();
            return "crafted";
        }
        // Reached only when no recipe had every ingredient in sufficient count.
        return "need_ingredients";
    }
    /**
     * in maps each ingredient to its required count; out is the stack produced per craft.
     */
    public record Recipe(java.util.Map<Item, Integer> in, ItemStack out) { }
}
