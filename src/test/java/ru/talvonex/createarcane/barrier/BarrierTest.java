/*
 * Tests of the arcane barrier's field on a live server: each test places a barrier through a
 * player's click, gives it mana, ticks until the field is up, and then checks projectiles, TNT,
 * explosions, captured and arriving entities against the field's east face. That face lies 75
 * blocks east of the barrier block's centre, and each test works near it. Barriers sit hundreds of
 * blocks apart on x so their fields stay separate.
 */
package ru.talvonex.createarcane.barrier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionKnockbackEvent;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;
import ru.talvonex.createarcane.util.ArcaneBarrierProtection;

class BarrierTest {
    /**
     * Placing through the owner's click is what gives the barrier an owner; the unowned case in
     * the third test shows no field forms without one.
     */
    static ArcaneBarrierBlockEntity barrier(ServerPlayer owner, int x, int z, int mana) {
        BlockPos pos = Arena.place(owner, CreateArcaneEngineering.ARCANE_BARRIER_ITEM.get(), x, z);
        ArcaneBarrierBlockEntity barrier = (ArcaneBarrierBlockEntity) owner.level().getBlockEntity(pos);
        barrier.addMana(mana);
        return barrier;
    }

    /**
     * With gravity off and only an x velocity, the entity keeps its y and z and moves dx blocks
     * along x per tick.
     */
    static <T extends Entity> T moving(ServerLevel level, T entity, double x, double y, double z, double dx) {
        entity.moveTo(x, y, z, 0, 0);
        entity.setNoGravity(true);
        entity.setDeltaMovement(dx, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void fieldStopsForeignShotsBouncesTntHoldsCapturedAndEjectsNewcomers() {
        ServerLevel level = Arena.level(null);
        ServerPlayer owner = Arena.player(level, "BarrierOwner", 41000 - 4.5, 0.5);
        // The zombie is already inside the area when the field first comes up, which is what makes
        // it held; no AI keeps it from walking about.
        Zombie held = Arena.spawn(level, EntityType.ZOMBIE, 41010.5, Arena.ground(level, 41010, 10), 10.5);
        held.setNoAi(true);
        ArcaneBarrierBlockEntity barrier = barrier(owner, 41000, 0, 300);
        // 41000.5 is the barrier block's centre x, so face is the field's east edge; y is 10 above
        // the block so the test runs in open air.
        double face = 41000.5 + 75, y = barrier.getBlockPos().getY() + 10;
        Pig newcomer = Arena.spawn(level, EntityType.PIG, face + 1, y, 20.5);
        newcomer.setNoGravity(true);
        // Four ticks bring the field up; one block inside the face is covered and one block
        // outside is not.
        Arena.tick(4);
        assertTrue(ArcaneBarrierProtection.containsActive(level, new Vec3(face - 1, y, 0)));
        assertFalse(ArcaneBarrierProtection.containsActive(level, new Vec3(face + 1, y, 0)));

        // Moved 20 blocks outside, the held zombie must be back inside after one tick; the pig's
        // -4 push would carry it across the face, yet it must stay out.
        held.teleportTo(face + 20, held.getY(), 10.5);
        newcomer.setDeltaMovement(-4, 0, 0);
        // The snowballs and TNT start half a block outside and move one block west per tick, so
        // each reaches the face in the next tick; separate z rows keep them apart.
        Snowball foreign = moving(level, EntityType.SNOWBALL.create(level), face + 0.5, y, 30.5, -1);
        Snowball own = moving(level, EntityType.SNOWBALL.create(level), face + 0.5, y, 40.5, -1);
        own.setOwner(owner);
        PrimedTnt tnt = moving(level, new PrimedTnt(level, 0, 0, 0, null), face + 0.5, y, 50.5, -1);
        Arena.tick(1);

        assertTrue(held.getX() < face, "captured entity is pulled back in");
        assertTrue(newcomer.getX() > face, "newcomer is pushed out");
        assertTrue(foreign.isRemoved(), "foreign projectile is removed");
        assertFalse(own.isRemoved(), "owner's projectile passes");
        assertTrue(tnt.getX() > face && tnt.getDeltaMovement().x > 0, "TNT bounces back");
        // Five ticks have run in all, four then one, and the mana fell from 300 by exactly 5.
        assertEquals(300 - 5, barrier.getMana());
    }

    @Test
    void explosionOutsideSparesShieldedBlocksAndEntitiesAndTntCrossingInDoesNotGoOff() {
        ServerLevel level = Arena.level(null);
        ArcaneBarrierBlockEntity barrier = barrier(Arena.player(level, "BlastOwner", 42000 - 4.5, 0.5), 42000, 0, 300);
        // Here face is the whole block 42075: the shielded zombie at face - 1.5 is inside and the
        // exposed one at face + 5.5 is outside, with a stone block set on each side.
        int g = barrier.getBlockPos().getY(), face = 42075;
        Zombie shielded = Arena.spawn(level, EntityType.ZOMBIE, face - 1.5, g, 10.5), exposed = Arena.spawn(level, EntityType.ZOMBIE, face + 5.5, g, 10.5);
        Zombie nearCrossing = Arena.spawn(level, EntityType.ZOMBIE, face - 1.5, g, 40.5);
        for (Zombie z : new Zombie[] {shielded, exposed, nearCrossing}) z.setNoAi(true);
        level.setBlockAndUpdate(new BlockPos(face - 1, g, 12), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(face + 4, g, 12), Blocks.STONE.defaultBlockState());
        Arena.tick(2);
        // This TNT sits two blocks outside with no motion and a one-tick fuse, so it explodes
        // outside; the second starts one block out moving west and crosses in within that tick.
        moving(level, new PrimedTnt(level, 0, 0, 0, null), face + 2, g, 11, 0).setFuse(1);
        moving(level, new PrimedTnt(level, 0, 0, 0, null), face + 1, g, 40.5, -1).setFuse(1);
        Arena.tick(1);

        assertTrue(exposed.getHealth() < exposed.getMaxHealth() && level.getBlockState(new BlockPos(face + 4, g, 12)).isAir(), "the blast went off outside");
        assertEquals(shielded.getMaxHealth(), shielded.getHealth());
        assertEquals(Vec3.ZERO, shielded.getDeltaMovement());
        assertTrue(level.getBlockState(new BlockPos(face - 1, g, 12)).is(Blocks.STONE), "shielded block stays");
        assertEquals(nearCrossing.getMaxHealth(), nearCrossing.getHealth());
        // The ground under where the crossing TNT ended up is still there, and nearCrossing took
        // no damage, so that TNT never exploded.
        assertFalse(level.getBlockState(new BlockPos(face, g - 1, 40)).isAir(), "TNT that crossed in did not go off");
    }

    @Test
    void fieldNeedsAnOwnerAndManaAndDropsWhenManaRunsOut() {
        ServerLevel level = Arena.level(null);
        BlockPos unowned = new BlockPos(48000, Arena.ground(level, 48000, 0), 0);
        // Setting the block state directly bypasses player placement, so this barrier has mana but
        // no owner.
        level.setBlockAndUpdate(unowned, CreateArcaneEngineering.ARCANE_BARRIER.get().defaultBlockState());
        ((ArcaneBarrierBlockEntity) level.getBlockEntity(unowned)).addMana(100);
        // Three mana: the field is up after two ticks and, three ticks later, the mana is at 0 and
        // the field is gone.
        ArcaneBarrierBlockEntity owned = barrier(Arena.player(level, "DryOwner", 48300 - 4.5, 0.5), 48300, 0, 3);
        Arena.tick(2);
        assertFalse(ArcaneBarrierProtection.containsActive(level, Vec3.atCenterOf(unowned)), "no owner, no field");
        assertTrue(ArcaneBarrierProtection.containsActive(level, Vec3.atCenterOf(owned.getBlockPos())));
        Arena.tick(3);
        assertEquals(0, owned.getMana());
        assertFalse(ArcaneBarrierProtection.containsActive(level, Vec3.atCenterOf(owned.getBlockPos())), "no mana, no field");
    }

    @Test
    void explosionDamageAndKnockbackAreCancelledOnlyForBlastsFromOutsideTheField() {
        ServerLevel level = Arena.level(null);
        ArcaneBarrierBlockEntity barrier = barrier(Arena.player(level, "KnockOwner", 48600 - 4.5, 0.5), 48600, 0, 100);
        int g = barrier.getBlockPos().getY(), face = 48675;
        Zombie zombie = Arena.spawn(level, EntityType.ZOMBIE, face - 1.5, g, 10.5);
        zombie.setNoAi(true);
        Arena.tick(2);
        // No tick follows the spawn, so neither TNT's fuse runs down; they only serve as explosion
        // sources, one three blocks outside the face and one four blocks inside.
        PrimedTnt outside = moving(level, new PrimedTnt(level, 0, 0, 0, null), face + 3, g, 10.5, 0), inside = moving(level, new PrimedTnt(level, 0, 0, 0, null), face - 4, g, 10.5, 0);
        // hurt returns false when the damage is refused: a blast source outside the field does not
        // hurt the zombie inside, while one inside does.
        assertFalse(zombie.hurt(level.damageSources().explosion(outside, null), 5));
        assertTrue(zombie.hurt(level.damageSources().explosion(inside, null), 5));
        Vec3 push = new Vec3(-1, 0, 0);
        // The knockback event is posted by hand; an outside blast's knockback comes back zeroed,
        // an inside blast's comes back unchanged.
        assertEquals(Vec3.ZERO, NeoForge.EVENT_BUS.post(new ExplosionKnockbackEvent(level, explosion(level, outside), zombie, push)).getKnockbackVelocity());
        assertEquals(push, NeoForge.EVENT_BUS.post(new ExplosionKnockbackEvent(level, explosion(level, inside), zombie, push)).getKnockbackVelocity());
    }

    /**
     * A radius-4 explosion with no fire and KEEP block interaction, centred on the entity; it is
     * only built for the knockback events and never detonated.
     */
    static Explosion explosion(ServerLevel level, Entity at) {
        return new Explosion(level, at, at.getX(), at.getY(), at.getZ(), 4, false, Explosion.BlockInteraction.KEEP);
    }
}
