/*
 * Runs one exo chestplate through the pedestal. The player sets it in, opens the menu, infuses
 * regeneration with mana from the accumulator beside it, removes the module again and takes the
 * piece back with the mana it was charged. Later assertions read the pedestal's changes through
 * piece.
 */
package ru.talvonex.createarcane.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;
import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoData;
import ru.talvonex.createarcane.exo.ExoModule;
import ru.talvonex.createarcane.exo.ExoPedestalBlockEntity;
import ru.talvonex.createarcane.exo.ExoPedestalMenu;

class ExoPedestalTest {
    @Test
    void pedestalInfusesRemovesAndReturnsThePieceToppedUp() {
        Site site = new Site(1);
        BlockPos pos = site.at(0, 0, 0);
        site.place(ExoContent.EXO_PEDESTAL_ITEM.get(), pos);
        WorldShiftBlockEntity acc = site.accumulator(site.at(1, 0, 0), 100_000);
        ItemStack held = new ItemStack(ExoContent.CHESTPLATE.get());
        site.use(held, pos);
        ExoPedestalBlockEntity pedestal = (ExoPedestalBlockEntity) site.level.getBlockEntity(pos);
        assertTrue(held.isEmpty());
        ItemStack piece = pedestal.armor();
        assertTrue(piece.is(ExoContent.CHESTPLATE.get()));

        site.use(ItemStack.EMPTY, pos);
        // The night vision button must take no mana. The regeneration button starts an infusion
        // that takes 30,000 at once.
        site.click(ExoModule.NIGHT_VISION.ordinal());
        assertEquals(100_000, acc.getMana());
        site.click(ExoModule.REGENERATION.ordinal());
        assertEquals(ExoModule.REGENERATION, pedestal.infusing());
        assertEquals(100_000 - 30_000, acc.getMana());
        // Twenty ticks past INFUSION_TICKS finish the infusion at level 1 and charge the piece.
        // The amount it got, topUp, is the only other mana the accumulator lost.
        site.tick(ExoPedestalBlockEntity.INFUSION_TICKS + 20);
        assertEquals(1, ExoData.level(piece, ExoModule.REGENERATION));
        int topUp = ExoData.mana(piece);
        assertTrue(topUp > 0);
        assertEquals(100_000 - 30_000 - topUp, acc.getMana());

        site.click(ExoPedestalMenu.REMOVE + ExoModule.REGENERATION.ordinal());
        assertEquals(0, ExoData.level(piece, ExoModule.REGENERATION));
        site.click(ExoPedestalMenu.TAKE);
        assertTrue(pedestal.armor().isEmpty());
        // The chestplate found in the inventory must keep the exact mana it was charged with.
        ItemStack back = site.player.getInventory().items.stream().filter(s -> s.is(ExoContent.CHESTPLATE.get())).findFirst().orElseThrow();
        assertEquals(topUp, ExoData.mana(back));
    }
}
