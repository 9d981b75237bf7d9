/*
 * Integration tests that run the shared server through `Site` and check what happens in the
 * inverted depths. The first test lights three rings with `SingularityTest.ignite` and feeds each
 * hole a different amount of cobblestone. It then checks that each swallowed player lands in the
 * depth matching its hole's mass, with darkness and nausea and a stored overworld return point.
 * The other tests spawn mobs and players directly in the abyss, underside and reflection levels,
 * and scan freshly generated abyss chunks. Each test works at its own x coordinate (54000 to
 * 56000), so their areas stay apart on the shared server.
 */
package ru.talvonex.createarcane.multiblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static ru.talvonex.createarcane.CreateArcaneEngineering.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import ru.talvonex.createarcane.inversion.InvertedWorlds;
import ru.talvonex.createarcane.inversion.WhiteFire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import ru.talvonex.createarcane.inversion.InvertedWorlds.Depth;
import standin.Host;

class InversionTest {
    @Test
    void swallowedPlayersArriveInTheDepthOfTheHolesMassWithEffectsAndAReturnPoint() {
        int[] stacks = {0, 70, 380};
        SingularityTest.Hole[] holes = new SingularityTest.Hole[3];
        // Holes sit 100 blocks apart at x 54000, 54100 and 54200, and every capacitor gets 500,000
        // mana.
        for (int i = 0; i < 3; i++) holes[i] = SingularityTest.ignite(54000 + 100 * i, 500_000);
        // This is the same 161-tick wait that `SingularityTest` uses before putting things near a
        // lit hole.
        Site.tick(161);
        for (int i = 0; i < 3; i++) {
            Vec3 center = holes[i].entity().singularityCenter();
            // Each stack appears at the singularity centre itself, so it is taken in without
            // having to be pulled there.
            for (int n = 0; n < stacks[i]; n++) holes[i].level().addFreshEntity(new ItemEntity(holes[i].level(), center.x, center.y, center.z, new ItemStack(Items.COBBLESTONE, 64)));
        }
        Site.tick(2);
        // Each player stands 8 blocks south of its core, the spot from which `SingularityTest`'s
        // player is swallowed.
        for (SingularityTest.Hole hole : holes) hole.player().moveTo(hole.core().getX() + 0.5, hole.core().getY(), hole.core().getZ() + 8.5, 0, 0);
        // Ticks one at a time, for at most 200 ticks, until no player is left in its hole's level.
        for (int t = 0; t < 200 && java.util.Arrays.stream(holes).anyMatch(h -> h.player().level() == h.level()); t++) Site.tick(1);
        // All holes are released before the asserts, so a failing assert cannot leave a lit hole
        // behind for later tests.
        for (SingularityTest.Hole hole : holes) SingularityTest.release(hole);

        for (int i = 0; i < 3; i++) {
            ServerPlayer player = holes[i].player();
            assertSame(Host.server.getLevel(Depth.values()[i].key()), player.level(), "Mass " + holes[i].entity().mass());
            assertTrue(player.hasEffect(MobEffects.DARKNESS) && player.hasEffect(MobEffects.CONFUSION));
            // Height of the feet above the surface heightmap at the landing column; 0 to 1 means
            // standing on the top block.
            double above = player.getY() - Site.ground(player.serverLevel(), player.blockPosition().getX(), player.blockPosition().getZ()).getY();
            assertTrue(above >= 0 && above <= 1, "Lands on the ground: " + above);
            CompoundTag back = player.getPersistentData().getCompound("CAEInversionReturn");
            assertEquals("minecraft:overworld", back.getString("Dimension"));
            // Horizontal distance of the stored return point from the core centre, which must
            // exceed the hole's pull radius by more than 10 blocks.
            double away = Math.hypot(back.getDouble("X") - holes[i].core().getX() - 0.5, back.getDouble("Z") - holes[i].core().getZ() - 0.5);
            assertTrue(away > holes[i].entity().pullRadius() + 10, "The return point lies outside the pull: " + away);
        }
    }

    /**
     * Creates the mob, places it with zero yaw and pitch, then adds it, so it enters the level
     * already at its spot.
     */
    private static <T extends Mob> T spawn(EntityType<T> type, ServerLevel level, double x, double y, double z) {
        T mob = type.create(level);
        mob.moveTo(x, y, z, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    @Test
    void abyssCreaturesSwapRolesBurnInWaterLoseFireRiseInGravityZonesAndDropEssence() {
        ServerLevel abyss = Site.level(Depth.ABYSS.key());
        // Every mob is placed relative to this surface position, and the checks at the end measure
        // from it too.
        BlockPos at = Site.ground(abyss, 55000, 0);
        ServerPlayer player = Site.player("abyss", abyss, at);
        Pig hunter = spawn(EntityType.PIG, abyss, at.getX() + 12.5, at.getY(), at.getZ() + 0.5);
        Zombie coward = spawn(EntityType.ZOMBIE, abyss, at.getX() + 0.5, at.getY(), at.getZ() + 4.5);
        // The swimmer has no AI and stands in a water block placed in its own column 30 blocks
        // east, so only the water can change it.
        Pig swimmer = spawn(EntityType.PIG, abyss, at.getX() + 30.5, at.getY(), at.getZ() + 0.5);
        swimmer.setNoAi(true);
        abyss.setBlock(at.offset(30, 0, 0), Blocks.WATER.defaultBlockState(), 3);
        Pig burning = spawn(EntityType.PIG, abyss, at.getX() + 40.5, at.getY(), at.getZ() + 0.5);
        burning.setNoAi(true);
        burning.setRemainingFireTicks(200);
        // Starts 4 chunks east of the player's chunk and steps east until the hash of the seed,
        // this chunk x, chunk z 0 and salt 7 is a multiple of `gravityZoneRarity`. The floater
        // then goes to that chunk's centre block (cx*16+8.5, z 8.5).
        int cx = (at.getX() >> 4) + 4;
        while (Math.floorMod(InvertedWorlds.hash(abyss.getSeed(), cx, 0, 7L), Depth.ABYSS.gravityZoneRarity) != 0) cx++;
        Pig floater = spawn(EntityType.PIG, abyss, cx * 16 + 8.5, at.getY(), 8.5);
        // Without its goals the floater cannot stroll out of the one-chunk zone while it rises.
        floater.goalSelector.removeAllGoals(goal -> true);
        List<Pig> prey = new ArrayList<>();
        for (int i = 0; i < 12; i++) prey.add(spawn(EntityType.PIG, abyss, at.getX() + 0.5, at.getY(), at.getZ() - 20.5 - i));
        for (Pig pig : prey) pig.hurt(abyss.damageSources().playerAttack(player), 1000);
        // Waits up to 40 ticks for the pig to pick a target, then 20 more ticks for the fleeing,
        // burning and rising to show.
        for (int t = 0; t < 40 && hunter.getTarget() == null; t++) Site.tick(1);
        Site.tick(20);

        // The abyss pig's maximum health must be 30, and its attack damage three times the
        // attribute's default value.
        assertEquals(30, hunter.getMaxHealth(), 1e-6);
        assertEquals(3 * Attributes.ATTACK_DAMAGE.value().getDefaultValue(), hunter.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertSame(player, hunter.getTarget());
        assertTrue(coward.distanceTo(player) > 5, "The zombie flees: " + coward.distanceTo(player));
        assertTrue(swimmer.getHealth() < swimmer.getMaxHealth() && WhiteFire.ticks(swimmer) > 0, "Water hurts and lights white fire");
        assertEquals(0, burning.getRemainingFireTicks());
        assertTrue(floater.getY() > at.getY() + 2, "The gravity zone lifts: " + floater.getY());
        // Essence is searched for within 40 blocks of the player's start, which covers the prey
        // line.
        assertFalse(abyss.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(40), e -> e.getItem().is(INVERSION_ESSENCE.get())).isEmpty());
    }

    @Test
    void undersideAnimalsStrikeThePlayerTheyHunt() {
        // A pig spawned 3 blocks from a fresh player in the underside should attack within 100
        // ticks; the loop ends at the first damage.
        ServerLevel underside = Site.level(Depth.UNDERSIDE.key());
        BlockPos at = Site.ground(underside, 55200, 0);
        ServerPlayer player = Site.player("hunted", underside, at);
        Pig hunter = spawn(EntityType.PIG, underside, at.getX() + 3.5, at.getY(), at.getZ() + 0.5);
        for (int t = 0; t < 100 && player.getHealth() == player.getMaxHealth(); t++) Site.tick(1);
        assertTrue(player.getHealth() < player.getMaxHealth());
        assertSame(hunter, player.getLastHurtByMob());
    }

    @Test
    void invertedPlayersCannotLightFireAndFoodIsInverted() {
        ServerLevel reflection = Site.level(Depth.REFLECTION.key());
        BlockPos at = Site.ground(reflection, 55500, 0);
        ServerPlayer player = Site.player("eater", reflection, at);
        ItemStack charge = new ItemStack(Items.FIRE_CHARGE);
        // Uses the fire charge on the top face of the block under the player's feet. The feet
        // block must stay air and the charge must not be used up.
        Site.click(player, at.below(), charge);
        assertTrue(reflection.getBlockState(at).isAir() && charge.getCount() == 1, "No fire from a fire charge");

        // From food 4, rotten flesh must raise food to 16 (+12) without hunger. An apple must then
        // lower it to 12 (-4).
        player.getFoodData().setFoodLevel(4);
        eat(player, Items.ROTTEN_FLESH);
        assertEquals(16, player.getFoodData().getFoodLevel());
        assertFalse(player.hasEffect(MobEffects.HUNGER));
        eat(player, Items.APPLE);
        assertEquals(12, player.getFoodData().getFoodLevel());
    }

    /**
     * Puts the food in the main hand, starts using it, and runs 40 ticks so the eating can finish
     * before the caller reads the food level.
     */
    private static void eat(ServerPlayer player, Item food) {
        ItemStack stack = new ItemStack(food);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        player.gameMode.useItem(player, player.serverLevel(), stack, InteractionHand.MAIN_HAND);
        Site.tick(40);
    }

    @Test
    void newAbyssChunksGetAntimatterLodesAndAntiManaLakes() {
        ServerLevel abyss = Site.level(Depth.ABYSS.key());
        int ore = 0, lakes = 0;
        // Loads a 12 by 10 grid of chunks starting at chunk x 56000>>4 = 3500, chunk z 0; c%12
        // gives the x step and c/12 the z step. The 150 ticks afterwards give generation time to
        // finish.
        for (int c = 0; c < 120; c++) abyss.getChunk((56000 >> 4) + c % 12, c / 12);
        Site.tick(150);
        for (int c = 0; c < 120; c++) {
            ChunkPos pos = new ChunkPos((56000 >> 4) + c % 12, c / 12);
            // Scans each chunk's full 16x16 area from y -64 to 45. Ore is counted only in the
            // first chunk, and lake blocks only in each chunk's centre column (+8, +8).
            for (BlockPos p : BlockPos.betweenClosed(new BlockPos(pos.getMinBlockX(), -64, pos.getMinBlockZ()), new BlockPos(pos.getMinBlockX() + 15, 45, pos.getMinBlockZ() + 15))) {
                if (c == 0 && abyss.getBlockState(p).is(ANTIMATTER_ORE.get())) ore++;
                if (abyss.getBlockState(p).is(ANTI_MANA_BLOCK.get()) && p.getX() == pos.getMinBlockX() + 8 && p.getZ() == pos.getMinBlockZ() + 8) lakes++;
            }
        }
        assertTrue(ore >= 5, "Antimatter ore: " + ore);
        assertTrue(lakes > 0, "No anti-mana lake");
    }
}
