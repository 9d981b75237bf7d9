/*
 * Exercises territory compression end to end on a running server. A compressor block folds the
 * region above it into a cell of a separate pocket level, drains an adjacent accumulator's mana
 * and drops a cube item that carries the cell id. Using that cube on a block unfolds the region
 * there and frees the cell. The second test covers the cube's other endings: placed as a block it
 * exposes the chest inside through an item handler and drops itself again when broken, while
 * thrown or burned as an item entity it unfolds where it ends up. The helpers place and read a
 * chest's first slot and find dropped cube items.
 */
package ru.talvonex.createarcane.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import ru.talvonex.createarcane.territory.PocketSpace;
import ru.talvonex.createarcane.territory.TerritoryContent;
import ru.talvonex.createarcane.territory.TerritoryCubeBlockEntity;
import ru.talvonex.createarcane.territory.TerritoryCubes;
import standin.Host;

class TerritoryTest {
    /**
     * The cast relies on setBlockAndUpdate having created a chest block entity at pos; the
     * diamonds go into slot 0, which diamonds() reads back.
     */
    private static void chest(ServerLevel level, BlockPos pos, int diamonds) {
        level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
        ((ChestBlockEntity) level.getBlockEntity(pos)).setItem(0, new ItemStack(Items.DIAMOND, diamonds));
    }

    private static int diamonds(ServerLevel level, BlockPos pos) {
        // Returns 0 when no chest stands at pos, so a position the unfolding did not restore fails
        // the count check instead of throwing.
        return level.getBlockEntity(pos) instanceof ChestBlockEntity chest ? chest.getItem(0).getCount() : 0;
    }

    private static List<ItemEntity> cubes(ServerLevel level, AABB box) {
        // Only compressed-territory items match, so any other drops inside the box are ignored.
        return level.getEntitiesOfClass(ItemEntity.class, box, e -> e.getItem().is(TerritoryContent.COMPRESSED_TERRITORY_ITEM.get()));
    }

    @Test
    void compressorPacksTheCubeAboveIntoAPocketCellAndTheCubeUnfoldsItOnABlock() {
        Site site = new Site(8);
        BlockPos pos = site.at(0, 0, 0);
        site.place(TerritoryContent.TERRITORY_COMPRESSOR_ITEM.get(), pos);
        // The accumulator starts with 100_000 mana, and the asserts expect the compression to
        // drain all of it.
        var acc = site.accumulator(site.at(1, 0, 0), 100_000);
        site.level.setBlockAndUpdate(site.at(3, 1, 3), Blocks.STONE.defaultBlockState());
        chest(site.level, site.at(-3, 1, 2), 5);
        site.use(ItemStack.EMPTY, pos);
        // The asserts below expect the compression to have finished within these 174 ticks.
        site.tick(100 + 72 + 2);

        assertEquals(0, acc.getMana());
        assertTrue(site.level.getBlockState(site.at(3, 1, 3)).isAir());
        // get(0) assumes at least one cube dropped within 2 blocks of the compressor.
        ItemEntity drop = cubes(site.level, new AABB(pos).inflate(2)).get(0);
        int id = TerritoryCubes.id(drop.getItem());
        ServerLevel pocket = PocketSpace.level(Host.server);
        // Stone placed at site (3,1,3) shows up at (19,0,19) from the cell origin, so the cell
        // copy starts 16 blocks west and north of the compressor and 1 above it: 3+16=19, 1-1=0.
        assertTrue(pocket.getBlockState(PocketSpace.origin(id).offset(19, 0, 19)).is(Blocks.STONE));

        // The layout comes back one block lower around (300,0,0): stone from (3,1,3) lands at
        // (303,0,3), and the chest from (-3,1,2) at (297,0,2).
        site.use(drop.getItem(), site.at(300, -1, 0));
        // The cube is consumed from the main hand, and its cell is both marked free and cleared in
        // the pocket level.
        assertTrue(site.player.getMainHandItem().isEmpty());
        assertTrue(site.level.getBlockState(site.at(303, 0, 3)).is(Blocks.STONE));
        assertEquals(5, diamonds(site.level, site.at(297, 0, 2)));
        assertTrue(PocketSpace.get(Host.server).isFree(id));
        assertTrue(pocket.getBlockState(PocketSpace.origin(id).offset(19, 0, 19)).isAir());
    }

    @Test
    void cubePlacedExposesItsCellThrownOrDestroyedItUnfoldsByForce() {
        Site site = new Site(9);
        ItemStack[] cubes = new ItemStack[3];
        for (int i = 0; i < 3; i++) {
            BlockPos min = site.at(100 * i + 100, 1, 100);
            chest(site.level, min.offset(16, 0, 16), i + 1);
            // Cube i covers a region whose min corner is at (100i+100,1,100), with a chest holding
            // i+1 diamonds at (16,0,16) from that corner, so the cubes can be told apart by
            // diamond counts 1, 2 and 3.
            cubes[i] = TerritoryCubes.compress(site.level, min);
        }
        PocketSpace space = PocketSpace.get(Host.server);

        BlockPos block = site.at(0, 0, 2);
        // Sneaking makes the use place the cube as a block rather than unfold it; it is reset so
        // later uses are not sneaking.
        site.player.setShiftKeyDown(true);
        site.use(cubes[0], block.below());
        site.player.setShiftKeyDown(false);
        // The placed block entity keeps the cell id of the cube that made it.
        assertEquals(TerritoryCubes.id(cubes[0]), ((TerritoryCubeBlockEntity) site.level.getBlockEntity(block)).territory());
        IItemHandler items = site.level.getCapability(Capabilities.ItemHandler.BLOCK, block, Direction.UP);
        // The handler seen from above has 27 slots, and slot 0 gives up the single diamond that
        // was stored in cube 0.
        assertEquals(27, items.getSlots());
        assertEquals(1, items.extractItem(0, 64, false).getCount());
        // Breaking without drops still yields a cube item with the same id, so the cell stays
        // taken.
        site.level.destroyBlock(block, false);
        assertEquals(TerritoryCubes.id(cubes[0]), TerritoryCubes.id(cubes(site.level, new AABB(block).inflate(1)).get(0).getItem()));

        // A second player with yaw -90 faces east (+X) and throws cube 1 by using it.
        ServerPlayer thrower = site.stranger("Thrower");
        thrower.setYRot(-90);
        thrower.setItemInHand(InteractionHand.MAIN_HAND, cubes[1]);
        thrower.gameMode.useItem(thrower, site.level, cubes[1], InteractionHand.MAIN_HAND);
        // After 40 ticks the thrown cube has landed and unfolded, freeing its cell.
        site.tick(40);
        assertTrue(space.isFree(TerritoryCubes.id(cubes[1])));
        int found = 0;
        // Summing every chest in the strip from x 0 to 40 makes the check independent of the exact
        // landing spot; 2 is cube 1's count.
        for (BlockPos p : BlockPos.betweenClosed(site.at(0, 0, -5), site.at(40, 0, -2))) found += diamonds(site.level, p);
        assertEquals(2, found);

        // Cube 2 is spawned as a loose item 20 blocks above the origin, 500 blocks east of it.
        ItemEntity dropped = new ItemEntity(site.level, site.origin.getX() + 500.5, site.origin.getY() + 20, site.origin.getZ() + 0.5, cubes[2]);
        site.level.addFreshEntity(dropped);
        // The centre is taken before the damage, while the entity still exists.
        BlockPos centre = dropped.blockPosition();
        // Lava damage destroys the item, and the cell must be freed at once, since no tick runs
        // before the check.
        dropped.hurt(site.level.damageSources().lava(), 10);
        assertTrue(space.isFree(TerritoryCubes.id(cubes[2])));
        // The chest ends up 16 blocks below the point where the item burned, holding cube 2's 3
        // diamonds.
        assertEquals(3, diamonds(site.level, centre.below(16)));
    }
}
