/*
 * Tests the world-shift machine, which moves a marked box of blocks, block entities and entities
 * to a destination anchor and pays for the move with mana. build assembles one complete setup, and
 * each test then powers the core with a redstone block placed on top of it and ticks the server.
 * The first test checks that nothing moves during the charge, and that afterwards the chest keeps
 * its contents, the markers and a pig move with the box, and 10_000 mana is spent. The second test
 * checks that a blocked destination, mana drained mid-charge or too little mana leaves both the
 * world and the mana unchanged.
 */
package ru.talvonex.createarcane.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.talvonex.createarcane.CreateArcaneEngineering.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;

class WorldShiftTest {
    /**
     * Bundles what a test needs after build: the level, the player who placed the parts and can
     * place more, the core position, and the accumulator block entity used to read and change
     * mana.
     */
    private record Shift(ServerLevel level, ServerPlayer player, BlockPos core, WorldShiftBlockEntity accumulator) {
    }

    // A core with its ring, an accumulator holding the mana, markers around a 3x3x3 box at +5..+7 and an anchor at +20 picked with cycleDestination.
    private static Shift build(int x, int mana) {
        ServerLevel level = Site.level(Level.OVERWORLD);
        // Each test passes its own x (50000, 50100, 50200, 50300), so the setups are 100 blocks
        // apart while one setup spans only -4..+20 in x.
        BlockPos core = Site.ground(level, x, 0);
        ServerPlayer player = Site.player("shift" + x, level, core.offset(0, 0, -4));
        Site.place(player, core, WORLD_SHIFT_CORE.get());
        // The step of 4 makes dx and dz take only -2 and 2, which puts a stabilizer on each of the
        // four corners of the ring.
        for (int dx = -2; dx <= 2; dx += 4) for (int dz = -2; dz <= 2; dz += 4) Site.place(player, core.offset(dx, 0, dz), SPATIAL_STABILIZER.get());
        Site.place(player, core.offset(0, 0, -2), ARCANE_ACCUMULATOR.get());
        Site.place(player, core.offset(-2, 0, 0), SPACE_RESONATOR.get());
        Site.place(player, core.offset(2, 0, 0), RUNE_CALCULATOR.get());
        Site.place(player, core.offset(5, 0, 5), RUNE_GEOMARKER.get());
        Site.place(player, core.offset(7, 2, 7), RUNE_GEOMARKER.get());
        Site.place(player, core.offset(20, 0, 0), DESTINATION_ANCHOR.get());
        // The accumulator's block entity is a WorldShiftBlockEntity, and this test adds and reads
        // mana through it.
        WorldShiftBlockEntity accumulator = (WorldShiftBlockEntity) level.getBlockEntity(core.offset(0, 0, -2));
        accumulator.addMana(mana);
        // Sneaking is switched on only for this empty-hand click on the core and is switched off
        // right after, so the redstone block this player places later is an ordinary click.
        player.setShiftKeyDown(true);
        Site.click(player, core, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
        return new Shift(level, player, core, accumulator);
    }

    @Test
    void redstoneEdgeMovesTheMarkedBoxToTheAnchorAfterItsCharge() {
        // 25_000 mana in, 15_000 expected after the move, so a shift costs 10_000.
        Shift s = build(50000, 25_000);
        ServerLevel level = s.level();
        // (6,0,6) lies inside the box whose opposite corners are the markers at (5,0,5) and
        // (7,2,7).
        BlockPos chestAt = s.core().offset(6, 0, 6);
        level.setBlock(chestAt, Blocks.CHEST.defaultBlockState(), 3);
        ((ChestBlockEntity) level.getBlockEntity(chestAt)).setItem(0, new ItemStack(Items.DIAMOND, 5));
        // With no AI the pig stays where it is put: x+5.5 and z+7.5 fall in block column (5,7) of
        // the box.
        Pig pig = EntityType.PIG.create(level);
        pig.setNoAi(true);
        pig.moveTo(chestAt.getX() - 0.5, chestAt.getY(), chestAt.getZ() + 1.5, 0, 0);
        level.addFreshEntity(pig);
        double pigX = pig.getX();

        Site.place(s.player(), s.core().above(), Items.REDSTONE_BLOCK);
        // The box is still in place after 150 ticks, and it has moved by 220 ticks, so the charge
        // ends somewhere between the two.
        Site.tick(150);
        assertTrue(level.getBlockState(chestAt).is(Blocks.CHEST), "Nothing moves while charging");
        Site.tick(70);

        // The marker at (5,0,5) lands at (20,1,0), one block above the anchor, so the box shifts
        // by (+15,+1,-5). The chest at (6,0,6) therefore ends at (21,1,1), and the pig moves +15
        // in x.
        BlockPos moved = s.core().offset(21, 1, 1);
        assertTrue(level.getBlockState(chestAt).isAir());
        assertTrue(level.getBlockEntity(moved) instanceof ChestBlockEntity chest && chest.getItem(0).getCount() == 5, "The chest and its contents move");
        // Any item entities here would mean the chest was broken and dropped its diamonds instead
        // of moving.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(chestAt).inflate(2)).isEmpty(), "No copy of the contents is left behind");
        assertTrue(level.getBlockState(s.core().offset(20, 1, 0)).is(RUNE_GEOMARKER.get()), "The markers move with the box");
        assertEquals(pigX + 15, pig.getX(), 1e-6);
        assertEquals(15_000, s.accumulator().getMana());
    }

    @Test
    void blockedDestinationLostManaOrShortManaMoveNothingAndCostNothing() {
        // (21,2,1) is inside the destination box, which spans x 20..22, y 1..3 and z 0..2.
        Shift blocked = build(50100, 25_000);
        blocked.level().setBlock(blocked.core().offset(21, 2, 1), Blocks.BEDROCK.defaultBlockState(), 3);
        Shift drained = build(50200, 25_000);
        // 9_999 is one below the 10_000 a shift costs.
        Shift poor = build(50300, 9_999);
        for (Shift s : new Shift[] {blocked, drained, poor}) {
            // Each box gets a stone block, so a move that wrongly went ahead would be visible.
            s.level().setBlock(s.core().offset(6, 0, 6), Blocks.STONE.defaultBlockState(), 3);
            Site.place(s.player(), s.core().above(), Items.REDSTONE_BLOCK);
        }
        // After 100 ticks the charge is still running. Taking 20_000 now leaves 5_000, below the
        // cost. The second wait brings the total to 220 ticks, the same as the successful test.
        Site.tick(100);
        drained.accumulator().extractMana(20_000);
        Site.tick(120);
        for (Shift s : new Shift[] {blocked, drained, poor}) {
            assertTrue(s.level().getBlockState(s.core().offset(6, 0, 6)).is(Blocks.STONE), "Nothing moves");
            assertTrue(s.level().getBlockState(s.core().offset(5, 0, 5)).is(RUNE_GEOMARKER.get()));
        }
        // None of the three is charged: each keeps exactly the mana it held when the charge had to
        // fail.
        assertEquals(25_000, blocked.accumulator().getMana());
        assertEquals(5_000, drained.accumulator().getMana());
        assertEquals(9_999, poor.accumulator().getMana());
    }
}
