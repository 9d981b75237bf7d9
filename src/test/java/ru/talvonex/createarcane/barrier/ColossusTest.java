/*
 * Checks the colossus from spawn to death. It retries the spawner until one appears, then checks
 * its starting health and armour and that it cannot be hurt while emerging. It then fights a
 * player with high health who is held in place, recording every attack animation and the tick on
 * which each gravity pulse starts. After the first pulse its health is cut to trigger the faster
 * pulse rate, and at the end it is killed so the loot in its drop pile can be counted.
 */
package ru.talvonex.createarcane.barrier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.entity.ArcaneColossusEntity;
import ru.talvonex.createarcane.util.ArcaneColossusSpawner;

class ColossusTest {
    @Test
    void colossusEmergesFightsAPlayerEnragesAndDropsItsLoot() {
        ServerLevel level = Arena.level(null);
        BlockPos at = new BlockPos(47000, 0, 0);
        int tries = 0;
        // The loop body is empty, so the condition does the work: it makes at most 201 spawn
        // attempts. Success is not checked here; if nothing spawned, get(0) on the next line
        // throws.
        while (!ArcaneColossusSpawner.trySpawn(level, at) && tries++ < 200) { }
        // The box reaches 400 blocks up and down but only 2 to the sides, so it finds the colossus
        // at whatever height it spawned above or below this spot.
        ArcaneColossusEntity colossus = level.getEntitiesOfClass(ArcaneColossusEntity.class, new AABB(at).inflate(2, 400, 2)).get(0);
        assertEquals(700, colossus.getHealth());
        assertEquals(16, colossus.getAttributeValue(Attributes.ARMOR));
        ServerPlayer player = Arena.player(level, "ColossusFoe", 47008.5, 0.5);
        // Raising maximum health to 1000 lets the player survive up to 600 ticks of attacks, while
        // the later check still sees some damage.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        player.setHealth(1000);
        assertFalse(colossus.hurt(level.damageSources().playerAttack(player), 50), "invulnerable while emerging");
        assertTrue(colossus.isNoAi());

        Vec3 home = colossus.position();
        Set<Integer> seen = new HashSet<>();
        List<Integer> pulses = new ArrayList<>();
        for (int t = 0; t < 600 && pulses.size() < 3; t++) {
            int before = colossus.getAttackAnimationType();
            // Each tick the colossus and player are put back 8.5 blocks apart on X with no
            // velocity. This way knockback or chasing never changes the range that decides which
            // ability is used.
            colossus.setPos(home);
            player.teleportTo(home.x + 8.5, home.y, home.z);
            player.setDeltaMovement(Vec3.ZERO);
            Arena.tick(1);
            seen.add(colossus.getAttackAnimationType());
            // A pulse is counted only on the tick where the animation changes to ANIM_GRAVITY, so
            // a gravity animation lasting several ticks counts once.
            if (colossus.getAttackAnimationType() == ArcaneColossusEntity.ANIM_GRAVITY && before != ArcaneColossusEntity.ANIM_GRAVITY) {
                pulses.add(colossus.tickCount);
                // After the first pulse, health is set to 300 of 700. With pulses at ticks t, t +
                // 110 and t + 190, the gap drops from 110 to 80.
                if (pulses.size() == 1) colossus.setHealth(300);
            }
        }
        assertFalse(colossus.isNoAi());
        assertTrue(player.getHealth() < 1000 && seen.containsAll(List.of(ArcaneColossusEntity.ANIM_RUPTURE, ArcaneColossusEntity.ANIM_CAGE)), "abilities " + seen);
        assertEquals(3, pulses.size());
        assertEquals(110, pulses.get(1) - pulses.get(0));
        assertEquals(80, pulses.get(2) - pulses.get(1), "enraged pulses come sooner " + seen);

        // 10,000 damage is far above the remaining 300 health, so the colossus dies at once and
        // its drops can be collected without ticking.
        colossus.hurt(level.damageSources().playerAttack(player), 10_000);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, colossus.getBoundingBox().inflate(4));
        assertCount(drops, CreateArcaneEngineering.CHARGED_ARCANE_DUST.get(), 32, 64);
        assertCount(drops, CreateArcaneEngineering.ARCANE_ALLOY.get(), 12, 24);
        assertCount(drops, CreateArcaneEngineering.CONDENSED_ARCANE_BLOCK_ITEM.get(), 4, 8);
        assertCount(drops, Items.NETHER_STAR, 1, 1);
    }

    /**
     * Adds up the counts of all matching item entities, because one drop can be split over several
     * entities; two stacks of 20 dust make 40, which falls inside 32 to 64.
     */
    static void assertCount(List<ItemEntity> drops, Item item, int min, int max) {
        int count = drops.stream().filter(d -> d.getItem().is(item)).mapToInt(d -> d.getItem().getCount()).sum();
        assertTrue(count >= min && count <= max, item + " x" + count);
    }
}
