/*
 * Tests a rune orderer that takes an order for amethyst shards and pays for it from its own mana.
 * It pulls amethyst blocks from a chest 4 blocks east, works with the rune cutter 4 blocks west,
 * and delivers into the chest right below it. The test then places a repeat order that storage
 * cannot cover, and one that starts and is then stopped.
 */
package ru.talvonex.createarcane.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.orderer.OrdererContent;
import ru.talvonex.createarcane.orderer.RuneOrdererBlockEntity;
import ru.talvonex.createarcane.orderer.RuneOrdererMenu;

class RuneOrdererTest {
    /**
     * Adds up the stack counts of item over every slot, so split stacks count together. An empty
     * chest gives 0.
     */
    private static int count(ChestBlockEntity chest, net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < chest.getContainerSize(); i++) if (chest.getItem(i).is(item)) n += chest.getItem(i).getCount();
        return n;
    }

    @Test
    void orderFeedsTheRuneCutterFromStorageAndDeliversToTheOutputForMana() {
        Site site = new Site(7);
        BlockPos orderPos = site.at(0, 1, 0);
        site.level.setBlockAndUpdate(site.at(0, 0, 0), Blocks.CHEST.defaultBlockState());
        site.place(OrdererContent.RUNE_ORDERER_ITEM.get(), orderPos);
        site.level.setBlockAndUpdate(site.at(4, 0, 0), Blocks.CHEST.defaultBlockState());
        // The rune cutter 4 blocks west is given 10,000 mana of its own right after placing.
        site.place(CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(ArcaneMachineType.RUNE_CUTTER.ordinal()).get(), site.at(-4, 0, 0));
        ((ArcaneMachineBlockEntity) site.level.getBlockEntity(site.at(-4, 0, 0))).addMana(10_000);
        ChestBlockEntity output = (ChestBlockEntity) site.level.getBlockEntity(site.at(0, 0, 0));
        ChestBlockEntity storage = (ChestBlockEntity) site.level.getBlockEntity(site.at(4, 0, 0));
        storage.setItem(0, new ItemStack(Items.AMETHYST_BLOCK, 3));
        RuneOrdererBlockEntity orderer = (RuneOrdererBlockEntity) site.level.getBlockEntity(orderPos);
        // The orderer starts with only 100 mana, so its exact spend can be checked.
        orderer.addMana(100);

        site.use(ItemStack.EMPTY, orderPos);
        // The pick button is PICK_BASE offset by the item's registry id.
        site.click(RuneOrdererMenu.PICK_BASE + BuiltInRegistries.ITEM.getId(Items.AMETHYST_SHARD));
        site.click(4);
        site.click(6);
        assertTrue(orderer.busy());
        // After 300 ticks the order is done: 16 shards in the output, two of the three blocks
        // taken from storage, and 100 - 2 - 16 = 82 mana left in the orderer.
        site.tick(300);
        assertFalse(orderer.busy());
        assertEquals(16, count(output, Items.AMETHYST_SHARD));
        assertEquals(16, orderer.delivered());
        assertEquals(1, count(storage, Items.AMETHYST_BLOCK));
        assertEquals(100 - 2 - 16, orderer.getMana());

        // Repeating the order with one block left does not start it, lists one missing entry and
        // leaves storage untouched.
        site.click(6);
        assertFalse(orderer.busy());
        assertEquals(1, orderer.lacks().size());
        assertEquals(1, count(storage, Items.AMETHYST_BLOCK));
        // After eight presses of button 2 the order starts, and button 7 stops it.
        for (int i = 0; i < 8; i++) site.click(2);
        site.click(6);
        assertTrue(orderer.busy());
        site.click(7);
        assertFalse(orderer.busy());
    }
}
