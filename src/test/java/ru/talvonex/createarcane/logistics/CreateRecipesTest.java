/*
 * Checks that the arcane machines run Create's own recipe types. A press over a basin compacts, a
 * mixer over a basin mixes with water, a press and a cutter work items held on depots, and a press
 * with nothing below works a loose stack in front of it. Recipes are built in code from a
 * one-ingredient, one-result template and added to the server's recipe manager before the machines
 * are placed. After 8 ticks every output is compared in its toString form.
 */
package ru.talvonex.createarcane.logistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import standin.Host;

class CreateRecipesTest {
    /**
     * Builds parameters with a single ingredient and a single result; the 1 passed with the result
     * is that output's chance.
     */
    static ProcessingRecipeParams params(Item in, ItemStack out) {
        ProcessingRecipeParams params = new ProcessingRecipeParams();
        params.ingredients.add(Ingredient.of(in));
        params.results.add(new ProcessingOutput(out, 1));
        return params;
    }

    // A data pack reload that adds these recipes to those already loaded.
    static void load(Recipe<?>... recipes) {
        // Copying the current recipes keeps them loaded, because replaceRecipes takes the full
        // list.
        List<RecipeHolder<?>> all = new ArrayList<>(Host.server.getRecipeManager().getRecipes());
        // Ids are logistics_test:r followed by the list size at that moment, so each added recipe
        // gets a different id; with 1200 loaded, two recipes become r1200 and r1201.
        for (Recipe<?> recipe : recipes) all.add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("logistics_test", "r" + all.size()), recipe));
        Host.server.getRecipeManager().replaceRecipes(all);
    }

    /**
     * Reads the item held by a depot, or the first output slot of a basin, as a string such as "2
     * minecraft:prismarine_crystals".
     */
    private static String out(Yard yard, BlockPos pos) {
        return (yard.level.getBlockEntity(pos) instanceof DepotBlockEntity depot ? depot.getHeldItem()
            : ((BasinBlockEntity) yard.level.getBlockEntity(pos)).getOutputInventory().getStackInSlot(0)).toString();
    }

    @Test
    void machinesRunCreateRecipesInBasinsOnDepotsAndOnLooseItems() {
        Yard yard = new Yard(5);
        ProcessingRecipeParams mixing = params(Items.SUGAR, new ItemStack(Items.HONEY_BLOCK));
        // The mixing recipe also needs 250 mB of water, which is later supplied to the mixer
        // basin.
        mixing.fluidIngredients.add(new FluidStack(Fluids.WATER, 250));
        load(new PressingRecipe(params(Items.QUARTZ, new ItemStack(Items.PRISMARINE_CRYSTALS, 2))), new CuttingRecipe(params(Items.STRIPPED_OAK_LOG, new ItemStack(Items.OAK_PLANKS, 6))),
            new BasinRecipe(AllRecipeTypes.COMPACTING, params(Items.SLIME_BALL, new ItemStack(Items.SLIME_BLOCK))), new BasinRecipe(AllRecipeTypes.MIXING, mixing));
        // Basins or depots sit at y 0, and each machine is placed one block above its basin or
        // depot.
        BlockPos compactor = yard.at(0, 0, 0), depotPress = yard.at(3, 0, 0), depotCutter = yard.at(6, 0, 0), mixer = yard.at(9, 0, 0);
        for (BlockPos pos : List.of(compactor, mixer)) yard.set(pos, AllBlocks.BASIN);
        for (BlockPos pos : List.of(depotPress, depotCutter)) yard.set(pos, AllBlocks.DEPOT);
        for (BlockPos pos : List.of(compactor, depotPress)) yard.place(ArcaneMachineType.RUNE_PRESS, pos.above(), Direction.NORTH);
        yard.place(ArcaneMachineType.RUNE_CUTTER, depotCutter.above(), Direction.NORTH);
        yard.place(ArcaneMachineType.RUNE_MIXER, mixer.above(), Direction.NORTH);
        // This press has nothing below it, and its quartz is dropped into the block in front of
        // it.
        ArcaneMachineBlockEntity loosePress = yard.place(ArcaneMachineType.RUNE_PRESS, yard.at(12, 0, 0), Direction.NORTH);
        yard.feed(compactor, Items.SLIME_BALL, 1);
        yard.feed(depotPress, Items.QUARTZ, 1);
        yard.feed(depotCutter, Items.STRIPPED_OAK_LOG, 1);
        yard.feed(mixer, Items.SUGAR, 1);
        yard.water(mixer, 250);
        ItemEntity loose = yard.drop(new ItemStack(Items.QUARTZ, 3), Vec3.atCenterOf(loosePress.getBlockPos().relative(loosePress.getFacing())));
        yard.tick(8);
        assertEquals("1 minecraft:slime_block", out(yard, compactor));
        assertEquals("2 minecraft:prismarine_crystals", out(yard, depotPress));
        assertEquals("6 minecraft:oak_planks", out(yard, depotCutter));
        assertEquals("1 minecraft:honey_block", out(yard, mixer));
        // Each of the 3 quartz yields 2 crystals, and all 6 stay in the same item entity.
        assertEquals("6 minecraft:prismarine_crystals", loose.getItem().toString());
    }
}
