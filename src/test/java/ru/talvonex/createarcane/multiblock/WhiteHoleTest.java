/*
 * Lights a ring with no extra mass, so the player is swallowed into the reflection; the
 * singularity tests show the same destination. There it checks three things: a horizon compass
 * tracks the nearest white hole, a single tick in water leaves white fire burning, and walking up
 * to the white hole brings the player home. The copied return tag pins down where home must be. On
 * arrival the player must have no white fire and count as immune.
 */
package ru.talvonex.createarcane.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.talvonex.createarcane.CreateArcaneEngineering.HORIZON_COMPASS;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import ru.talvonex.createarcane.inversion.InversionTravel;
import ru.talvonex.createarcane.inversion.InvertedWorlds.Depth;
import ru.talvonex.createarcane.inversion.WhiteFire;
import ru.talvonex.createarcane.inversion.WhiteHoles;

class WhiteHoleTest {
    @Test
    void compassFindsTheWhiteHoleWaterLightsWhiteFireAndTheHolePullsThePlayerHome() {
        SingularityTest.Hole hole = SingularityTest.ignite(54300, 500_000);
        Site.tick(161);
        ServerPlayer player = hole.player();
        player.moveTo(hole.core().getX() + 0.5, hole.core().getY(), hole.core().getZ() + 8.5, 0, 0);
        // Loops for at most 200 ticks until the player leaves the overworld, then releases the
        // hole so it cannot act again.
        for (int t = 0; t < 200 && player.level() == hole.level(); t++) Site.tick(1);
        SingularityTest.release(hole);
        ServerLevel reflection = player.serverLevel();
        assertSame(Depth.REFLECTION.key(), reflection.dimension());
        // The copy keeps the stored return point as it was on arrival.
        CompoundTag back = player.getPersistentData().getCompound("CAEInversionReturn").copy();

        ItemStack compass = new ItemStack(HORIZON_COMPASS.get());
        // After 20 ticks with the compass in slot 5, its lodestone tracker target must sit within
        // 2 blocks of the nearest white hole's mouth.
        player.getInventory().setItem(5, compass);
        Site.tick(20);
        BlockPos feet = player.blockPosition();
        // Water stands at the feet for just one tick and is then removed. Forty ticks later the
        // fire must still burn and the health be lower.
        reflection.setBlock(feet, Blocks.WATER.defaultBlockState(), 3);
        Site.tick(1);
        reflection.setBlock(feet, Blocks.AIR.defaultBlockState(), 3);
        float health = player.getHealth();
        Site.tick(40);
        assertTrue(WhiteFire.ticks(player) > 0 && player.getHealth() < health, "White fire burns on after the water");
        Vec3 mouth = WhiteHoles.nearest(reflection, Depth.REFLECTION, player.position());
        BlockPos tracked = compass.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos();
        assertTrue(Vec3.atCenterOf(tracked).distanceTo(mouth) < 2, "The compass points at " + tracked + ", the hole is at " + mouth);

        // The player is placed 12 blocks east of the mouth and 0.9 blocks below it; up to 200
        // ticks are then allowed for the pull.
        player.moveTo(mouth.x + 12, mouth.y - 0.9, mouth.z, 0, 0);
        for (int t = 0; t < 200 && player.level() == reflection; t++) Site.tick(1);
        assertSame(hole.level(), player.level());
        // Back in the overworld, X and Z must equal the stored return point exactly.
        assertEquals(back.getDouble("X"), player.getX(), 1e-6);
        assertEquals(back.getDouble("Z"), player.getZ(), 1e-6);
        assertEquals(0, WhiteFire.ticks(player));
        assertTrue(InversionTravel.isImmune(player));
    }
}
