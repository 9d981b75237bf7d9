/*
 * Tests for the interdimensional rift, which `build` assembles around a core with both
 * accumulators pre-filled. Each test powers the activator with a redstone block, waits, and walks
 * the player through the portal with `cross`. The mana cases show a complete rift takes 150,000
 * from the accumulator at dx -1: 160,000 drops to 10,000, 150,000 is enough and 149,999 is not.
 * The tests also cover the Nether and End destinations with a return sigil, an unstable rift
 * without projectors, and cases that must leave mana untouched and the core at stage 0.
 */
package ru.talvonex.createarcane.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.talvonex.createarcane.CreateArcaneEngineering.*;

import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import ru.talvonex.createarcane.block.entity.InterdimensionalRiftBlockEntity;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;
import standin.Host;

class RiftTest {
    /**
     * `mana(dx)` reads the accumulator at core offset (dx, 0, -1); dx is -1 or 1, matching where
     * `build` places them.
     */
    private record Rift(ServerLevel level, BlockPos core, ServerPlayer player) {
        int mana(int dx) {
            return ((WorldShiftBlockEntity) level.getBlockEntity(core.offset(dx, 0, -1))).getMana();
        }
    }

    // The 13-part rift (without its projectors when not complete), its accumulators filled, and a walkway under the portal.
    private static Rift build(ResourceKey<Level> where, int x, Supplier<? extends Block> core, boolean complete, int mana) {
        ServerLevel level = Site.level(where);
        BlockPos at = Site.ground(level, x, 0);
        // The player starts one block up and 3 blocks south of the core, at the near end of the
        // walkway.
        ServerPlayer player = Site.player("rift" + x, level, at.offset(0, 1, 3));
        Site.place(player, at, core.get());
        // Four stabilizers go on the corners (±2, 0, ±2).
        for (int dx = -2; dx <= 2; dx += 4) for (int dz = -2; dz <= 2; dz += 4) Site.place(player, at.offset(dx, 0, dz), SPATIAL_STABILIZER.get());
        // For dx -1 and 1, an accumulator goes north of the resonator column, at (dx, 0, -1), and
        // is filled with the given mana before the resonator at (dx, 0, 0).
        for (int dx = -1; dx <= 1; dx += 2) {
            Site.place(player, at.offset(dx, 0, -1), ARCANE_ACCUMULATOR.get());
            ((WorldShiftBlockEntity) level.getBlockEntity(at.offset(dx, 0, -1))).addMana(mana);
            Site.place(player, at.offset(dx, 0, 0), SPACE_RESONATOR.get());
        }
        // Projectors fill the four edge centres only for a complete rift; without them the rift is
        // the unstable kind.
        if (complete) for (BlockPos p : new BlockPos[] {at.offset(0, 0, -2), at.offset(-2, 0, 0), at.offset(2, 0, 0), at.offset(0, 0, 2)})
            Site.place(player, p, INTERDIMENSIONAL_PROJECTOR.get());
        Site.place(player, at.offset(0, 0, 1), INTERDIMENSIONAL_RIFT_ACTIVATOR.get());
        // Stone from z+3 to z+8 at the core's height carries the walking player past the portal
        // plane.
        for (int dz = 3; dz <= 8; dz++) level.setBlock(at.offset(0, 0, dz), Blocks.STONE.defaultBlockState(), 3);
        return new Rift(level, at, player);
    }

    private static void power(Rift rift) {
        // The redstone block goes right on top of the activator at (0, 0, 1).
        Site.place(rift.player(), rift.core().offset(0, 1, 1), Items.REDSTONE_BLOCK);
    }

    // The player walks along the walkway, through the portal plane at z + 5.5.
    private static void cross(ServerPlayer player) {
        // Forward input moves the player toward +z, since `Site.player` gives yaw 0. The loop
        // stops at the first level change or after 80 ticks, and the input is cleared so the
        // player stops walking afterwards.
        player.zza = 1;
        ServerLevel from = player.serverLevel();
        for (int t = 0; t < 80 && player.level() == from; t++) Site.tick(1);
        player.zza = 0;
    }

    private static void assertSafe(ServerPlayer player) {
        BlockPos feet = player.blockPosition();
        // Safe means a full solid block under the feet and air at both the feet and head blocks.
        assertTrue(player.level().getBlockState(feet.below()).isSolidRender(player.level(), feet.below()) && player.level().getBlockState(feet).isAir()
            && player.level().getBlockState(feet.above()).isAir(), "Unsafe landing at " + feet);
    }

    private static boolean holdsSigil(ServerPlayer player) {
        return player.getInventory().contains(new ItemStack(RIFT_RETURN_SIGIL.get()));
    }

    @Test
    void stableRiftTakesACrossingPlayerToTheNetherOrTheEndWithASigil() {
        Rift infernal = build(Level.OVERWORLD, 52000, INFERNAL_RIFT_CORE, true, 160_000);
        Rift ender = build(Level.OVERWORLD, 52100, ENDER_RIFT_CORE, true, 160_000);
        power(infernal);
        power(ender);
        Site.tick(165);
        assertEquals(10_000, infernal.mana(-1));
        cross(infernal.player());
        cross(ender.player());

        assertSame(Host.server.getLevel(Level.NETHER), infernal.player().level());
        // The Nether arrival is scaled by 8 from the overworld: 52000 / 8 = 6500.
        assertEquals(52000 / 8, infernal.player().blockPosition().getX());
        assertSame(Host.server.getLevel(Level.END), ender.player().level());
        for (Rift r : new Rift[] {infernal, ender}) {
            assertSafe(r.player());
            assertTrue(holdsSigil(r.player()));
        }
    }

    @Test
    void returnSigilTakesThePlayerBackToThePortalSideAndIsUsedUp() {
        // Exactly 150,000 mana still opens the rift.
        Rift rift = build(Level.OVERWORLD, 52200, INFERNAL_RIFT_CORE, true, 150_000);
        power(rift);
        Site.tick(165);
        ServerPlayer player = rift.player();
        cross(player);
        // Takes the sigil from the main inventory; `orElseThrow` fails the test if the crossing
        // gave none.
        ItemStack sigil = player.getInventory().items.stream().filter(i -> i.is(RIFT_RETURN_SIGIL.get())).findFirst().orElseThrow();
        player.setItemInHand(InteractionHand.MAIN_HAND, sigil);
        player.gameMode.useItem(player, player.serverLevel(), sigil, InteractionHand.MAIN_HAND);

        assertSame(rift.level(), player.level());
        // The return lands on the core's centre line (within 0.3) and 1.6 blocks before the portal
        // plane at z+5.5, on the side the player came from.
        assertEquals(rift.core().getX() + 0.5, player.getX(), 0.3);
        assertEquals(rift.core().getZ() + 5.5 - 1.6, player.getZ(), 1e-6);
        assertTrue(sigil.isEmpty());
        // A second, fresh sigil must stay unused, since the return point was cleared by the first
        // use.
        ItemStack another = new ItemStack(RIFT_RETURN_SIGIL.get());
        player.gameMode.useItem(player, player.serverLevel(), another, InteractionHand.MAIN_HAND);
        assertEquals(1, another.getCount(), "The return point is spent");
    }

    @Test
    void unstableRiftThrowsThePlayerIntoAChaosWorldWhoseNetherPortalLeadsToSpawn() {
        Rift rift = build(Level.OVERWORLD, 52300, INFERNAL_RIFT_CORE, false, 160_000);
        power(rift);
        Site.tick(165);
        ServerPlayer player = rift.player();
        cross(player);
        // The accumulator at dx 1 is checked here, and it still holds all 160,000.
        assertEquals(160_000, rift.mana(1), "An unstable rift costs nothing");
        assertTrue(player.level().dimension().location().toString().startsWith("create_arcane_engineering:chaos_"), player.level().dimension().toString());
        assertSafe(player);

        Site.tick(5);
        // Stopping the player and putting a Nether portal at its feet starts the portal wait; 110
        // ticks later it must be in the rift's level at the world spawn.
        player.setDeltaMovement(Vec3.ZERO);
        player.level().setBlock(player.blockPosition(), Blocks.NETHER_PORTAL.defaultBlockState(), 3);
        Site.tick(110);
        BlockPos spawn = rift.level().getSharedSpawnPos();
        assertSame(rift.level(), player.level());
        assertEquals(spawn.getX() + 0.5, player.getX(), 1e-6);
        assertEquals(spawn.getZ() + 0.5, player.getZ(), 1e-6);
    }

    @Test
    void shortManaOrTheWrongLevelKeepItClosedAndLosingPowerWhileChargingRefunds() {
        Rift poor = build(Level.OVERWORLD, 52400, INFERNAL_RIFT_CORE, true, 149_999);
        Rift wrong = build(Level.NETHER, 52500, ENDER_RIFT_CORE, true, 160_000);
        Rift released = build(Level.OVERWORLD, 52600, INFERNAL_RIFT_CORE, true, 160_000);
        for (Rift r : new Rift[] {poor, wrong, released}) power(r);
        Site.tick(60);
        assertEquals(10_000, released.mana(-1));
        released.level().setBlock(released.core().offset(0, 1, 1), Blocks.AIR.defaultBlockState(), 3);
        Site.tick(120);
        assertEquals(149_999, poor.mana(-1));
        assertEquals(160_000, wrong.mana(-1));
        // After losing power during charging, the released rift's accumulator is back to the full
        // 160,000.
        assertEquals(160_000, released.mana(-1));
        for (Rift r : new Rift[] {poor, wrong, released})
            assertEquals(0, ((InterdimensionalRiftBlockEntity) r.level().getBlockEntity(r.core())).stage());
    }
}
