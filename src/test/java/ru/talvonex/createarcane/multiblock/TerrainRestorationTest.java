/*
 * Tests the terrain restoration multiblock at x 51000. The core is flanked by projectors, two
 * filled accumulators, a memory matrix and an activator. Before powering it, the test digs a pit,
 * floods one column with water and stands a stone block above the ground. It then ticks until the
 * core reports stage 3 and checks that the pit and the flooded column are refilled with grass over
 * dirt, the stone stays, and 150,000 mana was spent.
 */
package ru.talvonex.createarcane.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.talvonex.createarcane.CreateArcaneEngineering.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import ru.talvonex.createarcane.block.entity.TerrainRestorationBlockEntity;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;

class TerrainRestorationTest {
    @Test
    void redstoneAtTheActivatorRefillsDugAndFloodedColumnsFromTheGenerator() {
        ServerLevel level = Site.level(Level.OVERWORLD);
        BlockPos core = Site.ground(level, 51000, 0);
        ServerPlayer player = Site.player("restorer", level, core.offset(0, 0, -4));
        Site.place(player, core, RESTORATION_CORE.get());
        // For dx -1 and 1, projectors go at (dx, 0, ±1) and an accumulator at (dx, 0, 0) with
        // 160,000 mana each.
        for (int dx = -1; dx <= 1; dx += 2) {
            Site.place(player, core.offset(dx, 0, -1), RIFT_PROJECTOR.get());
            Site.place(player, core.offset(dx, 0, 1), RIFT_PROJECTOR.get());
            Site.place(player, core.offset(dx, 0, 0), ARCANE_ACCUMULATOR.get());
            ((WorldShiftBlockEntity) level.getBlockEntity(core.offset(dx, 0, 0))).addMana(160_000);
        }
        Site.place(player, core.offset(0, 0, -1), WORLD_MEMORY_MATRIX.get());
        Site.place(player, core.offset(0, 0, 1), RECONSTRUCTION_ACTIVATOR.get());
        // The pit and pool sit one block below the core's level, which is the surface heightmap's
        // first free block. The wall sits at the core's own level, above the ground.
        BlockPos pit = core.offset(20, -1, 30), pool = core.offset(-40, -1, -45), wall = core.offset(10, 0, 10);
        // Clears the pit column three blocks deep, from pit down to pit.below(2).
        for (int y = 0; y < 3; y++) level.setBlock(pit.below(y), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(pool, Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);

        Site.place(player, core.offset(0, 1, 1), Items.REDSTONE_BLOCK);
        var restoration = (TerrainRestorationBlockEntity) level.getBlockEntity(core);
        // Up to 3000 ticks, stopping as soon as the core reports stage 3.
        for (int t = 0; t < 3000 && restoration.stage() != 3; t++) Site.tick(1);

        assertTrue(level.getBlockState(pit).is(Blocks.GRASS_BLOCK), "Top of the pit: " + level.getBlockState(pit));
        assertTrue(level.getBlockState(pit.below(2)).is(Blocks.DIRT), "Bottom of the pit: " + level.getBlockState(pit.below(2)));
        assertTrue(level.getBlockState(pool).is(Blocks.GRASS_BLOCK), "Flooded column: " + level.getBlockState(pool));
        assertTrue(level.getBlockState(wall).is(Blocks.STONE), "A solid block above the ground stays");
        // The accumulator at (1, 0, 0) is left with 10,000 of its 160,000.
        assertEquals(10_000, ((WorldShiftBlockEntity) level.getBlockEntity(core.offset(1, 0, 0))).getMana());
    }
}
