/*
 * Tests the exo armour's powered modules on server players and, in the third test, through the
 * shared client. The piece helper gives each armour stack its own mana and module levels. The
 * tests put pieces in slots, tick the server so the modules apply, then check effects, attributes,
 * damage results and the mana read back through ExoData.totalMana. The last test runs its steps in
 * a try block and resets keys, armour and fall flying in finally, because Host's client and server
 * player are reused by later tests.
 */
package ru.talvonex.createarcane.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.client.ExoClient;
import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoData;
import ru.talvonex.createarcane.exo.ExoModule;
import standin.Host;

class ExoArmorTest {
    /**
     * levels must alternate an ExoModule and an Integer level. An odd count throws
     * ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
     */
    static ItemStack piece(ItemLike item, int mana, Object... levels) {
        ItemStack stack = new ItemStack(item);
        ExoData.setMana(stack, mana);
        for (int i = 0; i < levels.length; i += 2) ExoData.setLevel(stack, (ExoModule) levels[i], (Integer) levels[i + 1]);
        return stack;
    }

    @Test
    void wornPiecesPayUpkeepAndGiveTheirModulesUntilManaRunsOut() {
        Site site = new Site(2);
        ServerPlayer p = site.stranger("Wearer");
        double baseDamage = p.getAttributeValue(Attributes.ATTACK_DAMAGE);
        ItemStack helmet = piece(ExoContent.HELMET.get(), 4000, ExoModule.NIGHT_VISION, 1);
        ItemStack chest = piece(ExoContent.CHESTPLATE.get(), 4000, ExoModule.STRENGTH, 2, ExoModule.MAGNET, 1, ExoModule.REGENERATION, 4);
        p.setItemSlot(EquipmentSlot.HEAD, helmet);
        p.setItemSlot(EquipmentSlot.CHEST, chest);
        p.setHealth(10);
        // The diamond starts 5 blocks from the wearer. After the ticks it counts as pulled only if
        // it was picked up or is less than 4 blocks away.
        ItemEntity loot = new ItemEntity(site.level, p.getX() + 5, p.getY(), p.getZ(), new ItemStack(Items.DIAMOND));
        site.level.addFreshEntity(loot);
        site.tick(40);

        assertTrue(p.hasEffect(MobEffects.NIGHT_VISION));
        // Strength at level 2 is expected to add exactly 4 attack damage.
        assertEquals(baseDamage + 4, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertTrue(p.getHealth() > 10);
        // Two pieces with 4000 each start at 8000, so spent is everything the 40 ticks drew.
        int spent = 8000 - ExoData.totalMana(p);
        assertTrue(spent >= 2 * 4 && spent % 2 == 0, "upkeep 4 a second and 10 a heal: " + spent);
        assertTrue(loot.isRemoved() || loot.distanceTo(p) < 4, "magnet pulls the loot");

        // With both pieces at zero the modules must drop. Base attack damage comes back within 20
        // ticks, health does not fall afterwards, and the powered flag in persistent data is
        // cleared.
        ExoData.setMana(helmet, 0);
        ExoData.setMana(chest, 0);
        site.tick(20);
        assertEquals(baseDamage, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        float health = p.getHealth();
        site.tick(40);
        assertTrue(p.getHealth() >= health);
        assertFalse(p.getPersistentData().getBoolean("CaeExoPowered"));
    }

    @Test
    void poweredHooksShieldReturnThornsStealLifeSoftenFallsSlamAndGlide() {
        Site site = new Site(3);
        ServerPlayer p = site.stranger("Guard");
        p.setItemSlot(EquipmentSlot.CHEST, piece(ExoContent.CHESTPLATE.get(), 4000, ExoModule.THORNS, 1, ExoModule.PROJECTILE_SHIELD, 1, ExoModule.LIFESTEAL, 2, ExoModule.FLIGHT, 1));
        p.setItemSlot(EquipmentSlot.FEET, piece(ExoContent.BOOTS.get(), 4000, ExoModule.FEATHER_FALL, 1, ExoModule.GROUND_SLAM, 1));
        // Both zombies stand east of the origin with no AI, the attacker 2 blocks out and the
        // bystander 6, so they stay where the slam and lifesteal checks expect them.
        Zombie attacker = zombie(site, 2), bystander = zombie(site, 6);
        ServerPlayer rival = site.stranger("Rival");
        rival.setItemSlot(EquipmentSlot.CHEST, piece(ExoContent.CHESTPLATE.get(), 4000, ExoModule.THORNS, 1));
        // The rival also wears thorns, which the last check needs.
        site.tick(20);

        // A thrown hit is refused outright, while a melee hit lands and the attacker takes thorns
        // damage.
        assertFalse(p.hurt(p.damageSources().thrown(attacker, attacker), 6));
        assertTrue(p.hurt(p.damageSources().mobAttack(attacker), 6));
        assertTrue(attacker.getHealth() < 20);
        float hurt = p.getHealth();
        assertTrue(hurt < 20);
        // Hitting the bystander must heal the wearer above the health left after the zombie's hit.
        p.attack(bystander);
        assertTrue(p.getHealth() > hurt);

        p.setDeltaMovement(Vec3.ZERO);
        // The 8-block drop lands one block west of the bystander. Feather fall must keep health
        // from dropping, and the slam must hurt the bystander.
        p.teleportTo(site.level, bystander.getX() - 1, p.getY() + 8, bystander.getZ(), 0, 0);
        float health = p.getHealth(), bystanderHealth = bystander.getHealth();
        site.tick(40);
        assertTrue(p.onGround());
        assertTrue(p.getHealth() >= health);
        assertTrue(bystander.getHealth() < bystanderHealth);

        // After one tick 40 blocks up, the wearer must be able to start gliding, and 20 gliding
        // ticks must cost at least 4 mana.
        p.teleportTo(site.level, p.getX(), p.getY() + 40, p.getZ(), 0, 0);
        site.tick(1);
        int mana = ExoData.totalMana(p);
        assertTrue(p.tryToStartFallFlying());
        site.tick(20);
        assertTrue(p.isFallFlying());
        assertTrue(ExoData.totalMana(p) <= mana - 4);

        // No server tick runs between the two reads, so upkeep cannot change the rival's mana. The
        // check concerns only the hit.
        int rivalMana = ExoData.totalMana(rival);
        p.hurt(p.damageSources().playerAttack(rival), 1);
        assertEquals(rivalMana, ExoData.totalMana(rival), "Thorns never answer thorns");
    }

    @Test
    void clientDashDoubleJumpTakeoffAndThrustReachTheServer() {
        Site site = new Site(4);
        ServerPlayer sp = site.player;
        LocalPlayer cp = Host.client.player;
        KeyMapping jump = Host.client.options.keyJump;
        ItemStack[] suit = {piece(ExoContent.CHESTPLATE.get(), 4000, ExoModule.FLIGHT, 1),
            piece(ExoContent.LEGGINGS.get(), 4000, ExoModule.DASH, 1), piece(ExoContent.BOOTS.get(), 4000, ExoModule.DOUBLE_JUMP, 1)};
        EquipmentSlot[] slots = {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 3; i++) {
            sp.setItemSlot(slots[i], suit[i]);
            // The client gets a copy so the two sides never share one stack instance.
            cp.setItemSlot(slots[i], suit[i].copy());
        }
        try {
            site.tick(20);
            // The dash needs the client player on the ground. One client tick with the key down
            // must give the server player a horizontal speed of 1.45.
            cp.setOnGround(true);
            ExoClient.DASH.setDown(true);
            Host.client.tick();
            ExoClient.DASH.setDown(false);
            assertEquals(1.45, sp.getDeltaMovement().horizontalDistance(), 1e-6);

            // Six blocks up and off the ground, one tick with jump held gives an upward speed of
            // 0.62. The next 19 ticks with jump still held must cost exactly 60 mana.
            sp.teleportTo(site.level, sp.getX(), sp.getY() + 6, sp.getZ(), 0, 0);
            site.tick(1);
            cp.setOnGround(false);
            jump.setDown(true);
            Host.client.tick();
            assertEquals(0.62, sp.getDeltaMovement().y, 1e-6);
            int mana = ExoData.totalMana(sp);
            for (int i = 0; i < 19; i++) Host.client.tick();
            assertEquals(mana - 60, ExoData.totalMana(sp));

            // With client motion zeroed and jump still held, one tick must start fall flying on
            // the server, and 10 more ticks must cost exactly 8 mana.
            cp.setDeltaMovement(Vec3.ZERO);
            Host.client.tick();
            assertTrue(sp.isFallFlying());
            mana = ExoData.totalMana(sp);
            for (int i = 0; i < 10; i++) Host.client.tick();
            assertEquals(mana - 8, ExoData.totalMana(sp));
        } finally {
            // Host's client and server player outlive this test, so keys, armour and gliding are
            // reset even when an assertion fails.
            jump.setDown(false);
            for (EquipmentSlot slot : slots) {
                sp.setItemSlot(slot, ItemStack.EMPTY);
                cp.setItemSlot(slot, ItemStack.EMPTY);
            }
            sp.stopFallFlying();
            cp.stopFallFlying();
        }
    }

    /**
     * Places a zombie dx blocks east of the origin, centred on its block. setNoAi keeps it from
     * moving or attacking during ticks.
     */
    private static Zombie zombie(Site site, int dx) {
        Zombie zombie = EntityType.ZOMBIE.create(site.level);
        zombie.setNoAi(true);
        zombie.moveTo(site.origin.getX() + dx + 0.5, site.origin.getY(), site.origin.getZ() + 0.5, 0, 0);
        site.level.addFreshEntity(zombie);
        return zombie;
    }
}
