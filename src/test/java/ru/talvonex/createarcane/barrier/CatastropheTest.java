/*
 * Runs one reactor catastrophe in a level of its own and checks what it leaves behind. blast()
 * builds the scene once, with a barrier-holding player and three AI-less zombies at set distances
 * from the centre. It then ticks the level until the scar saved data holds a scar. Both tests call
 * blast() first and share the static fields it fills, so whichever test runs first pays for the
 * blast. The second test also reloads the scar from storage and checks its effects on players,
 * including reflective calls into the private scar list.
 */
package ru.talvonex.createarcane.barrier;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import ru.talvonex.createarcane.CreateArcaneEngineering;

import ru.talvonex.createarcane.entity.ArcaneColossusEntity;
import ru.talvonex.createarcane.util.ArcaneBarrierProtection;
import ru.talvonex.createarcane.util.ArcaneScarSavedData;
import ru.talvonex.createarcane.util.ManaReactorCatastrophe;

import standin.Host;

class CatastropheTest {
    /**
     * Base X coordinate for this test's area; the other tests in this package work near 43000 and
     * 47000, so their blocks and entities stay apart.
     */
    static final int X = 45000;
    static ServerLevel level;
    static BlockPos center;
    static ServerPlayer warden;
    /**
     * All three stand at z 10.5. near is 30 blocks from the centre and far is 380 blocks away.
     * shielded is 210 blocks away, which is 10 blocks past the barrier placed at X + 200.
     */
    static Zombie near, far, shielded;
    /**
     * Number of ticks run before the scar appeared; it is only used in the first test's failure
     * message.
     */
    static int ticks;
    /**
     * Read straight after begin(); stone here shows that begin() itself carves nothing and the
     * crater is made on later ticks.
     */
    static boolean groundAtBegin;

    // One blast in a level of its own, run once to its end (the scar); the tests read what it left.
    static synchronized void blast() {
        // Makes blast() run once per test run, and synchronized keeps two tests from building two
        // blasts at the same time.
        if (level != null) return;
        level = Arena.level("chaos_floating_deep_frozen_ocean");
        center = new BlockPos(X, Arena.ground(level, X, 0), 0);
        warden = Arena.player(level, "ScarWarden", X + 195.5, 0.5);
        BarrierTest.barrier(warden, X + 200, 0, 10_000);
        near = zombie(X + 30);
        far = zombie(X + 380);
        shielded = zombie(X + 210);
        // Lets the new player, barrier and zombies be ticked before the catastrophe starts.
        Arena.tick(2);
        ManaReactorCatastrophe.begin(level, center);
        groundAtBegin = level.getBlockState(center.below()).is(Blocks.STONE);
        // The 4000-tick cap ends the loop if no scar ever appears, and the first test then fails
        // with the tick count in its message.
        while (!scarred() && ticks < 4000) {
            Arena.tick(1);
            ticks++;
        }
        // A colossus may rise from the crater at random; the scar test wants the level without it.
        level.getEntitiesOfClass(ArcaneColossusEntity.class, new AABB(center).inflate(500)).forEach(Entity::discard);
    }

    static Zombie zombie(int x) {
        Zombie zombie = Arena.spawn(level, EntityType.ZOMBIE, x + 0.5, center.getY(), 10.5);
        zombie.setNoAi(true);
        return zombie;
    }

    static boolean scarred() {
        // Reads the scar data by saving it into a fresh tag and checking whether its "Scars" list
        // is empty; 10 is the NBT compound tag type, so the list is read as compounds.
        return !ArcaneScarSavedData.get(level).save(new CompoundTag(), level.registryAccess()).getList("Scars", 10).isEmpty();
    }

    @Test
    void shockwaveKillsTheUnshieldedAndTheCraterIsCarvedOverLaterTicks() {
        blast();
        assertTrue(groundAtBegin && scarred(), "crater finished after " + ticks + " ticks");
        assertFalse(near.isAlive());
        assertFalse(far.isAlive());
        assertTrue(shielded.getHealth() > 0 && warden.getHealth() > 0, "barrier shields from the shockwave");
        // The blocks one and three below the centre prove the crater was dug at least three blocks
        // deep.
        assertTrue(level.getBlockState(center.below()).isAir());
        assertFalse(level.getBlockState(center.below(3)).is(Blocks.STONE));
        assertTrue(level.getBlockState(new BlockPos(X + 210, center.getY() - 1, 10)).is(Blocks.STONE), "shielded ground is not carved");
    }

    @Test
    void scarIsSavedWithTheLevelAndWorksOnPlayersInside() throws ReflectiveOperationException {
        blast();
        // Saving and then unloading the data storage makes the next scarred() call go through the
        // stored form of the scar data.
        level.getDataStorage().save();
        level.getDataStorage().unload();
        assertTrue(scarred(), "the scar is read back from the saved level");
        List<Entity> joined = new ArrayList<>();
        ServerPlayer[] watched = new ServerPlayer[1];
        boolean[] struck = {false};
        // A strike is judged where the player stands when it lands: the fields move the player.
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, e -> {
            if (e.getLevel() != level) return;
            joined.add(e.getEntity());
            if (e.getEntity() instanceof LightningBolt bolt && watched[0] != null
                    && Math.abs(bolt.getX() - watched[0].getX()) <= 25 && Math.abs(bolt.getZ() - watched[0].getZ()) <= 25) struck[0] = true;
        });
        ServerPlayer walker = Arena.player(level, "ScarWalker", X + 0.5, 0.5);
        watched[0] = walker;
        double lift = 0;
        // Runs at least 100 ticks and at most 400, stopping early only after a strike. A strike at
        // tick 50 still gives 100 ticks; a strike at tick 250 ends the loop at 251.
        for (int i = 0; i < 100 || !struck[0] && i < 400; i++) {
            Arena.tick(1);
            // Keeps the largest upward velocity seen over the whole loop.
            lift = Math.max(lift, walker.getDeltaMovement().y);
        }
        assertTrue(lift > 0.2, "fields lift the player");
        assertTrue(struck[0], "storm strikes near the player");
        assertTrue(joined.stream().anyMatch(e -> e instanceof FallingBlockEntity), "chaos lifts blocks");
        // Mutants are recognised by the "CAEArcaneMutant" flag in their persistent data, searched
        // for within 80 blocks of the walker.
        Monster mutant = level.getEntitiesOfClass(Monster.class, walker.getBoundingBox().inflate(80), m -> m.getPersistentData().getBoolean("CAEArcaneMutant"))
            .stream().findFirst().orElseThrow(() -> new AssertionError("no mutant near the player"));
        mutant.kill();
        // The dust dropped by the killed mutant is caught by the same join listener, so no ticks
        // are needed after kill().
        assertTrue(joined.stream().anyMatch(e -> e instanceof ItemEntity item && item.getItem().is(CreateArcaneEngineering.CHARGED_ARCANE_DUST.get())), "a mutant drops charged dust");

        // Reflection reaches the private list of scars and the private anomalyXZ method of the
        // first scar. The two calls differ only in the first argument, 0 or 14: one gives the
        // point where the rider is placed, the other the point the test expects the rift to carry
        // it to.
        Field scars = ArcaneScarSavedData.class.getDeclaredField("scars");
        scars.setAccessible(true);
        Object scar = ((List<?>) scars.get(ArcaneScarSavedData.get(level))).get(0);
        Method ring = scar.getClass().getDeclaredMethod("anomalyXZ", int.class, int.class, double.class, double.class);
        ring.setAccessible(true);
        Vec3 in = (Vec3) ring.invoke(scar, 0, 28, 20.0, 362.0), out = (Vec3) ring.invoke(scar, 14, 28, 20.0, 362.0);
        while (level.getGameTime() % 4 != 3) Arena.tick(1);
        ServerPlayer rider = Arena.player(level, "RiftRider", in.x, in.z);
        Arena.tick(1);
        assertTrue(rider.position().distanceTo(new Vec3(out.x, rider.getY(), out.z)) < 1, "a rift carries the player across the scar");
        // The test players are removed from the server's player list so they are not left in the
        // shared server for later tests.
        Host.server.getPlayerList().remove(rider);

        // A scar's seed is its centre's packed position (the world seed is 0 here): 2 blocks up, it is not a multiple of 4.
        BlockPos odd = center.offset(1000, 2, 0);
        // Creates a second scar directly at the odd position, using the barrier shield measured at
        // that point.
        ArcaneScarSavedData.create(level, odd, null, ArcaneBarrierProtection.externalBlastShield(level, Vec3.atCenterOf(odd)));
        ServerPlayer roamer = Arena.player(level, "ScarRoamer", odd.getX() + 0.5, 0.5);
        List<Monster> mutants = List.of();
        // Ticks up to 100 times and stops as soon as one mutant stands within 80 blocks of the
        // roamer.
        for (int i = 0; i < 100 && mutants.isEmpty(); i++) {
            Arena.tick(1);
            mutants = level.getEntitiesOfClass(Monster.class, roamer.getBoundingBox().inflate(80), m -> m.getPersistentData().getBoolean("CAEArcaneMutant"));
        }
        assertFalse(mutants.isEmpty(), "a scar with any seed spawns mutants");
        Host.server.getPlayerList().remove(roamer);
        Host.server.getPlayerList().remove(walker);
        Host.server.getPlayerList().remove(warden);
    }
}
