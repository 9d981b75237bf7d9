/*
 * Tests for the singularity ring. `ignite` builds and lights it, and `release` takes the power
 * away again; `InversionTest` and `WhiteHoleTest` reuse both through the `Hole` record. The first
 * test waits for the hole, then puts a stone cube, a pig, an item and the player around it. It
 * checks that blocks are eaten, things are swallowed, the player reaches the reflection and the
 * mass grows. The second test runs three rings at once: one stopped by a containment breaker, one
 * a single mana short, and one whose ring is broken so it goes critical.
 */
package ru.talvonex.createarcane.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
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
import ru.talvonex.createarcane.block.entity.SingularityCapacitorBlockEntity;
import ru.talvonex.createarcane.block.entity.SingularityCoreBlockEntity;
import ru.talvonex.createarcane.inversion.InvertedWorlds;
import standin.Host;

class SingularityTest {
    record Hole(ServerLevel level, BlockPos core, ServerPlayer player) {
        /**
         * Reads the core's block entity fresh on each call, so it reflects the current state, or
         * fails the cast if the core block is gone.
         */
        SingularityCoreBlockEntity entity() {
            return (SingularityCoreBlockEntity) level.getBlockEntity(core);
        }
    }

    // The ring of stabilizers, capacitors (each given the mana) and lenses around a core, lit by a redstone block on the core.
    static Hole ignite(int x, int mana) {
        ServerLevel level = Site.level(Level.OVERWORLD);
        BlockPos core = Site.ground(level, x, 0);
        // The player starts 40 blocks north of the core; tests that want it swallowed move it
        // closer themselves.
        ServerPlayer player = Site.player("hole" + x, level, core.offset(0, 0, -40));
        Site.place(player, core, SINGULARITY_CORE.get());
        // dx runs over -2 and 2 and sets up three kinds of block. Stabilizers go on the four
        // corners (±2, 0, ±2), and capacitors at (±2, 0, 0), each with the mana. The lenses use dx
        // as a z offset, at (0, 0, ±2).
        for (int dx = -2; dx <= 2; dx += 4) {
            for (int dz = -2; dz <= 2; dz += 4) Site.place(player, core.offset(dx, 0, dz), GRAVITON_STABILIZER.get());
            Site.place(player, core.offset(dx, 0, 0), EVENT_HORIZON_CAPACITOR.get());
            ((SingularityCapacitorBlockEntity) level.getBlockEntity(core.offset(dx, 0, 0))).addMana(mana);
            Site.place(player, core.offset(0, 0, dx), SPACETIME_LENS.get());
        }
        Site.place(player, core.above(), Items.REDSTONE_BLOCK);
        return new Hole(level, core, player);
    }

    // Taking the redstone away lets a stable hole collapse, so it cannot go critical during later tests.
    static void release(Hole hole) {
        // Flag 3 sends a block update to neighbours as well as clients, so the core notices its
        // power is gone.
        hole.level().setBlock(hole.core().above(), Blocks.AIR.defaultBlockState(), 3);
    }

    @Test
    void litRingOpensAHoleThatEatsBlocksSwallowsThingsAndSendsPlayersToTheInversion() {
        Hole hole = ignite(53000, 500_000);
        ServerLevel level = hole.level();
        BlockPos core = hole.core();
        Site.tick(161);
        for (BlockPos p : BlockPos.betweenClosed(core.offset(4, 5, -2), core.offset(8, 9, 2))) level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
        Pig pig = EntityType.PIG.create(level);
        // The pig is 8 blocks east, the item 6.5 blocks west and 7 blocks up, and the player 8
        // blocks south: all must end up taken in within 200 ticks.
        pig.moveTo(core.getX() + 8.5, core.getY(), core.getZ() + 0.5, 0, 0);
        level.addFreshEntity(pig);
        ItemEntity item = new ItemEntity(level, core.getX() - 6.5, core.getY() + 7, core.getZ() + 0.5, new ItemStack(Items.DIAMOND, 64));
        level.addFreshEntity(item);
        hole.player().moveTo(core.getX() + 0.5, core.getY(), core.getZ() + 8.5, 0, 0);

        Site.tick(200);

        int stone = 0;
        for (BlockPos p : BlockPos.betweenClosed(core.offset(4, 5, -2), core.offset(8, 9, 2))) if (level.getBlockState(p).is(Blocks.STONE)) stone++;
        assertTrue(stone < 125, "No block was eaten");
        assertTrue(pig.isRemoved() && item.isRemoved(), "Not swallowed: " + (pig.isRemoved() ? "" : pig.position()) + " " + (item.isRemoved() ? "" : item.position()));
        assertSame(Host.server.getLevel(InvertedWorlds.Depth.REFLECTION.key()), hole.player().level());
        // The mass must exceed 23 once the pig, the item stack and the stone are swallowed.
        assertTrue(hole.entity().mass() > 20 + 3, "Mass grows by what it swallows: " + hole.entity().mass());
        release(hole);
    }

    @Test
    void breakerShutsItDownShortManaNeverLightsAndABrokenRingGoesCritical() {
        // The broken ring sits at 59000, far from the other two, because its critical end clears
        // items around it.
        Hole broken = ignite(59000, 150_000);
        Hole braked = ignite(53200, 150_000);
        Hole poor = ignite(53400, 149_999);
        // The breaker sits one block past the south lens at (0, 0, 2).
        Site.place(braked.player(), braked.core().offset(0, 0, 3), CONTAINMENT_BREAKER.get());
        Site.tick(161);
        ItemEntity far = new ItemEntity(broken.level(), 59100.5, broken.core().getY(), 0.5, new ItemStack(Items.DIAMOND));
        broken.level().addFreshEntity(far);
        Site.click(braked.player(), braked.core().offset(0, 0, 3), ItemStack.EMPTY);
        // Removing the lens at (0, 0, 2) breaks the lit ring.
        broken.level().setBlock(broken.core().offset(0, 0, 2), Blocks.AIR.defaultBlockState(), 3);
        assertEquals(SingularityCoreBlockEntity.STAGE_COLLAPSING, braked.entity().stage());
        Site.tick(101);

        assertEquals(SingularityCoreBlockEntity.STAGE_IDLE, braked.entity().stage());
        assertEquals(SingularityCoreBlockEntity.STAGE_IDLE, poor.entity().stage());
        // The poor ring's capacitor at (2, 0, 0) keeps its 149,999, so a failed start takes no
        // mana.
        assertEquals(149_999, ((SingularityCapacitorBlockEntity) poor.level().getBlockEntity(poor.core().offset(2, 0, 0))).getMana());
        assertTrue(broken.level().getBlockState(broken.core()).isAir(), "The critical core is gone");
        assertTrue(far.isRemoved(), "The catastrophe clears the items around it");
    }
}
