/*
 * Checks machines that work on blocks and items in front of them. A rune drill must mine only the
 * first block on its line, and an attractor or repulsor behind it must move the dropped item back
 * or forward. A rune fan must blow an item along. Each owner right-click changes what the fan does
 * to a burning pig in front of it: first it keeps burning, then it is put out, then it burns
 * again. A sand-to-glass smelting recipe is added to the server so that the fan, in the mode left
 * by two clicks, can turn the sand into glass.
 */
package ru.talvonex.createarcane.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import standin.Host;

class MachineWorkTest {
    private static ItemEntity drop(Rig rig, int dz) {
        // Box starting at the block 2 west, 1 down and 2 north of at(0, 0, dz), stretched 12 east,
        // 4 up and 4 south, so the two rows' boxes do not overlap. get(0) throws if the box holds
        // no item entity.
        return rig.level.getEntitiesOfClass(ItemEntity.class, new AABB(rig.at(-2, -1, dz - 2)).expandTowards(12, 4, 4)).get(0);
    }

    @Test
    void drillMinesTheFirstBlockAndTheMachineBehindMovesTheDrops() {
        Rig rig = new Rig(12);
        // Row z 0 has an attractor behind the drill and row z 8 a repulsor; each row gets sand 3
        // east and stone 7 east of its drill.
        for (int dz : new int[] {0, 8}) {
            rig.place(ArcaneMachineType.RUNE_DRILL, rig.at(0, 0, dz), Direction.EAST, 500);
            rig.place(dz == 0 ? ArcaneMachineType.ATTRACTOR : ArcaneMachineType.REPULSOR, rig.at(-1, 0, dz), Direction.EAST, 500);
            rig.level.setBlockAndUpdate(rig.at(3, 0, dz), Blocks.SAND.defaultBlockState());
            rig.level.setBlockAndUpdate(rig.at(7, 0, dz), Blocks.STONE.defaultBlockState());
        }
        rig.tick(40);
        assertTrue(rig.level.getBlockState(rig.at(3, 0, 0)).isAir());
        // Only the sand is mined; the stone four blocks further stays.
        assertEquals(Blocks.STONE, rig.level.getBlockState(rig.at(7, 0, 0)).getBlock());
        assertTrue(drop(rig, 0).getItem().is(Items.SAND));
        // In the attractor row the sand drop must end west of x 2, and in the repulsor row east of
        // x 5.
        assertTrue(drop(rig, 0).getX() < rig.at(2, 0, 0).getX(), "pulled " + drop(rig, 0).position());
        assertTrue(drop(rig, 8).getX() > rig.at(5, 0, 0).getX(), "pushed " + drop(rig, 8).position());
    }

    @Test
    void runeFanProcessesItemsAndEntitiesInFrontByTheModeItsOwnerPicks() {
        Rig rig = new Rig(13);
        RecipeManager recipes = Host.server.getRecipeManager();
        List<RecipeHolder<?>> all = new ArrayList<>(recipes.getRecipes());
        // The recipe turns sand into glass with a cooking time of 200 ticks. replaceRecipes takes
        // the whole list, so the existing recipes are copied in with it.
        all.add(new RecipeHolder<>(ResourceLocation.withDefaultNamespace("glass"), new SmeltingRecipe("", CookingBookCategory.BLOCKS, Ingredient.of(Items.SAND), new ItemStack(Items.GLASS), 0.1F, 200)));
        recipes.replaceRecipes(all);
        BlockPos fan = rig.at(0, 0, 0);
        rig.place(ArcaneMachineType.RUNE_FAN, fan, Direction.WEST, 2000);
        // The stone 4 east of the fan, the sand 2.5 east and the pig 2 east all lie on the fan's
        // row.
        rig.level.setBlockAndUpdate(rig.at(4, 0, 0), Blocks.STONE.defaultBlockState());
        ItemEntity sand = new ItemEntity(rig.level, fan.getX() + 2.5, fan.getY(), fan.getZ() + 0.5, new ItemStack(Items.SAND));
        rig.level.addFreshEntity(sand);
        Pig pig = rig.spawn(EntityType.PIG, Vec3.atBottomCenterOf(rig.at(2, 0, 0)));
        pig.igniteForSeconds(5);
        rig.tick(4);
        // In the starting mode the sand moves further east and the pig keeps burning.
        assertTrue(sand.getX() > fan.getX() + 2.5);
        assertTrue(pig.isOnFire());
        rig.click(rig.owner, fan, false);
        rig.tick(2);
        assertFalse(pig.isOnFire());
        rig.click(rig.owner, fan, false);
        rig.tick(2);
        assertTrue(pig.isOnFire());
        pig.discard();
        // With the pig removed, 310 ticks in the mode reached after two clicks must turn the sand
        // item into glass.
        rig.tick(310);
        assertTrue(sand.getItem().is(Items.GLASS));
    }
}
