/*
 * Checks the arcane dynamo end to end: a right-click hands it one staff, it repairs that staff
 * from its own mana while ticked, an empty-hand click gives it back, and a staff dropped nearby is
 * floated and repaired until whole, then let fall.
 */
package ru.talvonex.createarcane.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.ArcaneDynamoBlockEntity;

class ArcaneDynamoTest {
    @Test
    void dynamoTakesStaffRepairsItOnePerManaAndFloatsDroppedStaff() {
        ManaRig rig = new ManaRig(11200);
        ArcaneDynamoBlockEntity dynamo = rig.place(CreateArcaneEngineering.ARCANE_DYNAMO_ITEM.get(), rig.origin);
        dynamo.addMana(150);
        ItemStack staff = new ItemStack(CreateArcaneEngineering.FIRE_STAFF.get());
        staff.setDamageValue(100);
        rig.use(staff, rig.origin);
        assertTrue(staff.isEmpty());
        ItemStack second = new ItemStack(CreateArcaneEngineering.FROST_STAFF.get());
        rig.use(second, rig.origin);
        assertEquals(1, second.getCount(), "one staff at a time");
        ManaRig.tick(40);
        // 40 ticks took damage from 100 to 60 and mana from 150 to 110: one mana per point
        // repaired.
        assertEquals(60, dynamo.getStaff().getDamageValue());
        assertEquals(110, dynamo.getMana());
        rig.use(ItemStack.EMPTY, rig.origin);
        assertTrue(dynamo.getStaff().isEmpty());
        // The returned staff lands in inventory slot 0.
        assertEquals(60, rig.player.getInventory().getItem(0).getDamageValue());

        ItemStack dropped = new ItemStack(CreateArcaneEngineering.FIRE_STAFF.get());
        dropped.setDamageValue(30);
        ItemEntity item = rig.drop(dropped, 1, 0);
        ManaRig.tick(15);
        assertTrue(item.isNoGravity());
        assertTrue(item.getY() > rig.origin.getY() + 0.3);
        assertTrue(item.getItem().getDamageValue() < 30);
        ManaRig.tick(40);
        assertEquals(0, item.getItem().getDamageValue());
        assertFalse(item.isNoGravity());
        // The dropped staff's 30 damage cost 110 - 80 = 30 mana, the same one-per-point rate.
        assertEquals(80, dynamo.getMana());
    }
}
