/*
 * Checks the machines that move or hold entities, each test in its own Rig area from 4 to 9. Each
 * test places a machine with mana, sets a pig, zombie or joined walker nearby, runs server ticks,
 * and checks position, speed, health or effects. Where a machine has modes, the owner switches
 * them either by a plain tune with a book in the off hand or by right-clicks, and the test checks
 * the mode in turn.
 */
package ru.talvonex.createarcane.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class MachineForceTest {
    /**
     * Bottom centre of the block at the offset, so an entity placed there stands in the middle of
     * that block.
     */
    private static Vec3 on(Rig rig, int dx, int dy, int dz) {
        return Vec3.atBottomCenterOf(rig.at(dx, dy, dz));
    }

    @Test
    void liftRaisesAnEntityStandingOnIt() {
        Rig rig = new Rig(4);
        rig.place(ArcaneMachineType.MAGIC_LIFT, rig.at(0, 0, 0), Direction.NORTH, 200);
        Pig pig = rig.spawn(EntityType.PIG, on(rig, 0, 1, 0));
        rig.tick(30);
        // The pig starts one block above the lift's level and must end more than three blocks
        // above it after 30 ticks.
        assertTrue(pig.getY() > rig.at(0, 3, 0).getY(), "y " + pig.getY());
    }

    @Test
    void gravityAnchorPullsDownThenLiftsWithSlowFallingInItsOtherMode() {
        Rig rig = new Rig(5);
        ArcaneMachineBlockEntity anchor = rig.place(ArcaneMachineType.GRAVITY_ANCHOR, rig.at(0, 0, 0), Direction.NORTH, 500);
        ServerPlayer walker = rig.walker("Walker5", on(rig, 0, 8, 3));
        // The walker floats 8 blocks up and 3 south with gravity off. Any drop in the first six
        // ticks must therefore come from the anchor.
        walker.setNoGravity(true);
        rig.tick(6);
        assertTrue(walker.getY() < rig.at(0, 8, 0).getY() - 0.5);
        // A book in the off hand makes the plain tune step the mode, here from 0 to 1.
        rig.owner.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BOOK));
        rig.tune(rig.owner, anchor.getBlockPos(), false);
        assertEquals(1, anchor.getMode());
        double y = walker.getY();
        rig.tick(16);
        // In mode 1 the same walker must rise by more than half a block within 16 ticks and carry
        // slow falling.
        assertTrue(walker.getY() > y + 0.5);
        assertTrue(walker.hasEffect(MobEffects.SLOW_FALLING));
    }

    @Test
    void repulsorPushesAndAttractorPullsAlongTheirFacing() {
        Rig rig = new Rig(6);
        // Both machines are placed looking west, on rows z 0 and z 10. The walkers stand 4 and 6
        // blocks east of their machine.
        rig.place(ArcaneMachineType.REPULSOR, rig.at(0, 0, 0), Direction.WEST, 200);
        rig.place(ArcaneMachineType.ATTRACTOR, rig.at(0, 0, 10), Direction.WEST, 200);
        ServerPlayer pushed = rig.walker("Walker6a", on(rig, 4, 0, 0));
        ServerPlayer pulled = rig.walker("Walker6b", on(rig, 6, 0, 10));
        rig.tick(6);
        // The pushed walker must pass x + 5 and the pulled one fall below x + 6. The pushed one's
        // z must stay exactly on the block's centre line, so the push acts along x alone.
        assertTrue(pushed.getX() > rig.at(5, 0, 0).getX());
        assertTrue(pulled.getX() < rig.at(6, 0, 0).getX());
        assertEquals(rig.at(0, 0, 0).getZ() + 0.5, pushed.getZ(), 1e-9);
    }

    @Test
    void runeSnarePinsAnEntityWithSlowness() {
        Rig rig = new Rig(7);
        rig.place(ArcaneMachineType.RUNE_SNARE, rig.at(0, 0, 0), Direction.WEST, 200);
        ServerPlayer walker = rig.walker("Walker7", on(rig, 4, 0, 0));
        // Two ticks let the snare catch the walker before its position is recorded.
        rig.tick(2);
        Vec3 root = walker.position();
        // A shove of 1.5 per tick along x must leave x unchanged to within 1e-9 over three ticks.
        walker.setDeltaMovement(1.5, 0, 0);
        rig.tick(3);
        assertEquals(root.x, walker.getX(), 1e-9);
        // Amplifier 5 is Slowness level VI.
        assertEquals(5, walker.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
    }

    @Test
    void timeTrapSlowsEntitiesAndLetsTheirAttacksLandOncePer40Ticks() {
        Rig rig = new Rig(8);
        rig.place(ArcaneMachineType.TIME_TRAP, rig.at(0, 0, 0), Direction.NORTH, 500);
        Zombie zombie = rig.spawn(EntityType.ZOMBIE, on(rig, 3, 3, 0));
        // The zombie floats three blocks up with a speed of 1 per tick east; two ticks in the trap
        // must bring that below 0.5.
        zombie.setNoGravity(true);
        zombie.setDeltaMovement(1, 0, 0);
        Pig first = rig.spawn(EntityType.PIG, on(rig, 3, 0, 3));
        Pig second = rig.spawn(EntityType.PIG, on(rig, 3, 0, -3));
        rig.tick(2);
        assertTrue(zombie.getDeltaMovement().x < 0.5);
        assertTrue(zombie.doHurtTarget(first));
        // Of two attacks in the same tick, only the first lands; the second leaves the pig at full
        // health.
        assertFalse(zombie.doHurtTarget(second));
        assertEquals(second.getMaxHealth(), second.getHealth());
        rig.tick(40);
        // After 40 more ticks the zombie can land an attack again.
        assertTrue(zombie.doHurtTarget(second));
    }

    @Test
    void runeProjectorRunsEachModeTheOwnerCyclesByRightClick() {
        Rig rig = new Rig(9);
        BlockPos pos = rig.at(0, 0, 0);
        ArcaneMachineBlockEntity projector = rig.place(ArcaneMachineType.RUNE_PROJECTOR, pos, Direction.NORTH, 2000);
        ServerPlayer walker = rig.walker("Walker9", on(rig, 5, 0, 0));
        rig.tick(2);
        // The starting mode slows the walker at amplifier 2.
        assertEquals(2, walker.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        rig.click(rig.owner, pos, false);
        rig.tick(20);
        // The first plain right-click by the owner switches to a mode that takes 4 health in 20
        // ticks.
        assertEquals(walker.getMaxHealth() - 4, walker.getHealth());
        rig.click(rig.owner, pos, false);
        rig.tick(20);
        // The next mode heals: health climbs from 4 below max to 2 below max in 20 ticks.
        assertEquals(walker.getMaxHealth() - 2, walker.getHealth());
        rig.click(rig.owner, pos, false);
        double x = walker.getX();
        rig.tick(6);
        // The third mode draws the walker toward lower x, the fourth pushes it toward higher x,
        // and the fifth lifts it by more than half a block.
        assertTrue(walker.getX() < x);
        rig.click(rig.owner, pos, false);
        x = walker.getX();
        rig.tick(6);
        assertTrue(walker.getX() > x);
        rig.click(rig.owner, pos, false);
        double y = walker.getY();
        rig.tick(6);
        assertTrue(walker.getY() > y + 0.5);
        // After five plain clicks, a sneaking click by the owner and a click by the walker, who
        // does not own the projector, must leave the mode at 4.
        rig.click(rig.owner, pos, true);
        rig.click(walker, pos, false);
        assertEquals(4, projector.getMode());
    }
}
