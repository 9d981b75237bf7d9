/*
 * Covers the transmutation altar and the machines that work on Create depots. The altar pulls
 * dropped items into its inventory, lifts one dropped item and later replaces it with an output.
 * It also prefers the arcane alloy over iron sheets when both could be made from what it holds.
 * Five machine types each process one input on the depot in front of them. Every check drops or
 * feeds items, runs a fixed number of ticks and then reads inventories or depots.
 */
package ru.talvonex.createarcane.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class AltarAndBeltTest {
    /**
     * Finds loose stacks of the given item within 3 blocks of a position.
     */
    private static List<ItemEntity> items(Yard yard, BlockPos around, Item item) {
        return yard.level.getEntitiesOfClass(ItemEntity.class, new AABB(around).inflate(3), e -> e.getItem().is(item));
    }

    @Test
    void altarAbsorbsIngredientsLiftsTheTargetForSixtyTicksAndGivesTheOutput() {
        Yard yard = new Yard(6);
        ArcaneMachineBlockEntity altar = yard.place(ArcaneMachineType.TRANSMUTATION_ALTAR, yard.at(0, 0, 0), Direction.NORTH);
        Vec3 beside = Vec3.atBottomCenterOf(yard.at(2, 0, 0));
        // The iron block, dropped first, is the item the altar is expected to lift.
        ItemEntity target = yard.drop(new ItemStack(Items.IRON_BLOCK), beside);
        yard.drop(new ItemStack(Items.APPLE), beside);
        yard.drop(new ItemStack(Items.GOLD_BLOCK, 8), beside);
        yard.drop(new ItemStack(Items.AMETHYST_SHARD, 4), beside);
        yard.tick(40);
        // After 40 ticks the 8 gold blocks have left the ground and sit in the altar inventory.
        assertTrue(items(yard, altar.getBlockPos(), Items.GOLD_BLOCK).isEmpty());
        assertEquals(8, Yard.count(altar.inventory, Items.GOLD_BLOCK));
        // The iron block must still exist, glow and float more than half a block above the altar's
        // centre.
        assertTrue(target.isAlive() && target.isCurrentlyGlowing() && target.getY() > altar.center().y + 0.5);
        yard.tick(40);
        // After 80 ticks in total the lifted block is gone and one amethyst block lies near the
        // altar.
        assertFalse(target.isAlive());
        assertEquals(1, items(yard, altar.getBlockPos(), Items.AMETHYST_BLOCK).size());
        yard.tick(8);
        // 8 more ticks later, an enchanted golden apple has appeared in the altar inventory.
        assertEquals(1, Yard.count(altar.inventory, Items.ENCHANTED_GOLDEN_APPLE));
    }

    @Test
    void altarMakesArcaneAlloyBeforeTheSheetsWhoseIngredientsItHolds() {
        Yard yard = new Yard(14);
        ArcaneMachineBlockEntity altar = yard.place(ArcaneMachineType.TRANSMUTATION_ALTAR, yard.at(0, 0, 0), Direction.NORTH);
        Item sheet = BuiltInRegistries.ITEM.get(ResourceLocation.parse("create:iron_sheet"));
        // 2 iron, 2 amethyst and 1 charged dust give 2 arcane alloy with no sheet and no dust
        // left, so the alloy was made first and used up the dust.
        yard.feed(altar.getBlockPos(), Items.IRON_INGOT, 2, Items.AMETHYST_SHARD, 2, CreateArcaneEngineering.CHARGED_ARCANE_DUST.get(), 1);
        yard.tick(20);
        assertEquals(2, Yard.count(altar.inventory, CreateArcaneEngineering.ARCANE_ALLOY.get()));
        assertEquals(0, Yard.count(altar.inventory, sheet) + Yard.count(altar.inventory, CreateArcaneEngineering.CHARGED_ARCANE_DUST.get()));
        // With no dust present, 1 iron and 1 shard make a single iron sheet.
        yard.feed(altar.getBlockPos(), Items.IRON_INGOT, 1, Items.AMETHYST_SHARD, 1);
        yard.tick(20);
        assertEquals(1, Yard.count(altar.inventory, sheet));
    }

    @Test
    void machinesProcessItemsOnTheDepotInFrontOfThem() {
        Yard yard = new Yard(7);
        // Registers a haunting recipe that turns sand into soul sand, which the rune fan is
        // expected to use.
        CreateRecipesTest.load(new StandardProcessingRecipe<>(AllRecipeTypes.HAUNTING, CreateRecipesTest.params(Items.SAND, new ItemStack(Items.SOUL_SAND))));
        // types and inputs are parallel arrays: machine i gets inputs[i] on its depot.
        ArcaneMachineType[] types = {ArcaneMachineType.RUNE_CUTTER, ArcaneMachineType.RUNE_PRESS, ArcaneMachineType.TRANSMUTATION_ALTAR, ArcaneMachineType.ENCHANTING_MECHANISM, ArcaneMachineType.RUNE_FAN};
        Item[] inputs = {Items.AMETHYST_BLOCK, CreateArcaneEngineering.RUNIC_PLATE.get(), Items.COBBLESTONE, CreateArcaneEngineering.FIRE_STAFF.get(), Items.SAND};
        DepotBlockEntity[] depots = new DepotBlockEntity[types.length];
        for (int i = 0; i < types.length; i++) {
            // Machines are 3 blocks apart, and each depot goes on the side that getFacing reports.
            ArcaneMachineBlockEntity machine = yard.place(types[i], yard.at(3 * i, 0, 1), Direction.NORTH);
            BlockPos depot = machine.getBlockPos().relative(machine.getFacing());
            yard.set(depot, AllBlocks.DEPOT);
            yard.feed(depot, inputs[i], 1);
            depots[i] = (DepotBlockEntity) yard.level.getBlockEntity(depot);
            // The rune press also needs charged dust in its own inventory to make a seal.
            if (types[i] == ArcaneMachineType.RUNE_PRESS) yard.feed(machine.getBlockPos(), CreateArcaneEngineering.CHARGED_ARCANE_DUST.get(), 1);
        }
        yard.tick(160);
        // Comparing the toString forms checks both the count and the item: one amethyst block
        // becomes 8 shards.
        assertEquals(new ItemStack(Items.AMETHYST_SHARD, 8).toString(), depots[0].getHeldItem().toString());
        assertTrue(depots[1].getHeldItem().is(CreateArcaneEngineering.RUNIC_SEAL.get()));
        assertTrue(depots[2].getHeldItem().is(Items.BLACKSTONE));
        // The fire staff must come out with at least one enchantment.
        assertFalse(depots[3].getHeldItem().getOrDefault(DataComponents.ENCHANTMENTS, net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY).isEmpty());
        assertTrue(depots[4].getHeldItem().is(Items.SOUL_SAND));
    }
}
