/*
 * Checks that the rune cutter, rune press, enchanting mechanism and rune mixer craft from their
 * own recipes in one 8-tick run. Inputs go in through yard.feed, and the mixer's go into the basin
 * below it. A press whose output slots are full must stop with "output_full" and keep its input. A
 * second run shows the cutter processing once more per run of work.
 */
package ru.talvonex.createarcane.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.simibubi.create.AllBlocks;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class OwnRecipesTest {
    @Test
    void machinesCraftTheirOwnRecipesEachTimeWorkIsDone() {
        Yard yard = new Yard(4);
        Item plate = CreateArcaneEngineering.RUNIC_PLATE.get(), dust = CreateArcaneEngineering.CHARGED_ARCANE_DUST.get();
        ArcaneMachineBlockEntity cutter = yard.place(ArcaneMachineType.RUNE_CUTTER, yard.at(0, 0, 0), Direction.NORTH);
        ArcaneMachineBlockEntity press = yard.place(ArcaneMachineType.RUNE_PRESS, yard.at(3, 0, 0), Direction.NORTH);
        ArcaneMachineBlockEntity full = yard.place(ArcaneMachineType.RUNE_PRESS, yard.at(6, 0, 0), Direction.NORTH);
        ArcaneMachineBlockEntity enchanter = yard.place(ArcaneMachineType.ENCHANTING_MECHANISM, yard.at(9, 0, 0), Direction.NORTH);
        yard.set(yard.at(12, 0, 0), AllBlocks.BASIN);
        ArcaneMachineBlockEntity mixer = yard.place(ArcaneMachineType.RUNE_MIXER, yard.at(12, 1, 0), Direction.NORTH);
        // Two amethyst blocks are fed so a second cut can happen in the second run.
        yard.feed(cutter.getBlockPos(), Items.AMETHYST_BLOCK, 2);
        yard.feed(press.getBlockPos(), plate, 1, dust, 1);
        yard.feed(full.getBlockPos(), plate, 1, dust, 1);
        // Output slots 18 to 26 are filled with full stacks, so the press has nowhere to put a
        // seal.
        for (int slot = 18; slot < 27; slot++) full.inventory.setItem(slot, new ItemStack(Items.COBBLESTONE, 64));
        yard.feed(enchanter.getBlockPos(), Items.BOOK, 1, Items.LAPIS_LAZULI, 8, dust, 4);
        // The off-hand book and the tuner use come before the run, and afterwards slot 18 of the
        // enchanter must hold an Efficiency III book.
        yard.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BOOK));
        yard.useOn(new ItemStack(CreateArcaneEngineering.RESONANCE_TUNER.get()), enchanter.getBlockPos(), Direction.UP, false);
        // The basin below the mixer gets 2 redstone, 1 shard and 250 mB of water.
        yard.feed(yard.at(12, 0, 0), Items.REDSTONE, 2, Items.AMETHYST_SHARD, 1);
        yard.water(yard.at(12, 0, 0), 250);
        yard.tick(8);
        assertEquals(8, Yard.count(cutter.inventory, Items.AMETHYST_SHARD));
        assertEquals(1, Yard.count(press.inventory, CreateArcaneEngineering.RUNIC_SEAL.get()));
        // The blocked press keeps its plate and reports "output_full".
        assertEquals("output_full", full.status);
        assertEquals(1, Yard.count(full.inventory, plate));
        var efficiency = yard.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.EFFICIENCY);
        assertTrue(ItemStack.matches(EnchantedBookItem.createForEnchantment(new EnchantmentInstance(efficiency, 3)), enchanter.inventory.getItem(18)));
        // Two runic compound must come from the basin contents; the mixer's status is shown if the
        // count differs.
        assertEquals(2, Yard.count(mixer.inventory, CreateArcaneEngineering.RUNIC_COMPOUND.get()), mixer.status);
        yard.tick(8);
        // After a second run of 8 ticks there are 16 shards, since each amethyst block becomes 8.
        assertEquals(16, Yard.count(cutter.inventory, Items.AMETHYST_SHARD));
    }
}
