/*
 * Checks what placement alone settles for a machine: its facing by type, its owner, and idling
 * without mana. A repulsor placed looking north must face south, while a platform projector placed
 * the same way faces north. The platform projector is given no mana and, after 12 ticks, must
 * report "no_mana", range 0, no projections and an unpowered block state.
 */
package ru.talvonex.createarcane.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineBlock;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

class MachinePlacementTest {
    @Test
    void placedMachineFacesByTypeIsOwnedAndIdlesWithoutMana() {
        Rig rig = new Rig(0);
        ArcaneMachineBlockEntity repulsor = rig.place(ArcaneMachineType.REPULSOR, rig.at(0, 0, 0), Direction.NORTH, 0);
        ArcaneMachineBlockEntity platform = rig.place(ArcaneMachineType.PLATFORM_PROJECTOR, rig.at(4, 0, 0), Direction.NORTH, 0);
        // The rune drill item is used on the block below at(8, 0, 0) with the owner looking north
        // at pitch 90, straight down. The drill must then face DOWN.
        rig.use(rig.owner, new ItemStack(CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(ArcaneMachineType.RUNE_DRILL.ordinal()).get()), rig.at(8, -1, 0), Direction.UP, Direction.NORTH, 90);
        assertEquals(Direction.SOUTH, repulsor.getFacing());
        assertEquals(Direction.NORTH, platform.getFacing());
        assertEquals(Direction.DOWN, rig.level.getBlockState(rig.at(8, 0, 0)).getValue(ArcaneMachineBlock.FACING));
        assertTrue(repulsor.isOwner(rig.owner));
        // A player who joined under another name is not an owner.
        assertFalse(repulsor.isOwner(rig.player("Stranger")));
        rig.tick(12);
        assertEquals("no_mana", platform.status);
        assertEquals(0, platform.getRange());
        assertTrue(platform.projections.isEmpty());
        assertFalse(platform.getBlockState().getValue(ArcaneMachineBlock.POWERED));
    }
}
