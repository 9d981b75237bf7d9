/*
 * Checks the resonance tuner in three roles: inspecting, linking and refusing. A plain tune
 * reports a machine's details. With a book in the off hand it steps the mode, and a spawn egg
 * followed by an empty off hand sets an entity filter. On a rune cutter it opens the cutter's
 * inventory. On other arcane parts it sends a status message, checked through the text Rig.said
 * returns for the owner. A sneaking tune on two blocks in turn links them and marks the first as
 * sender. It also links a mana distributor to a machine and rail rifts across dimensions.
 * Strangers, mismatched types, the same block, a teleporter 160 blocks away, and two rail rifts in
 * one dimension are refused with FAIL and a message key.
 */
package ru.talvonex.createarcane.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import standin.Host;

class ResonanceTunerTest {
    /**
     * Places the part, plain-tunes it as the owner, and expects the owner's said text to contain
     * key; that text is shown if the check fails.
     */
    private static void saysOn(Rig rig, ItemLike part, BlockPos pos, String key) {
        rig.place(part, pos, Direction.NORTH);
        rig.tune(rig.owner, pos, false);
        assertTrue(Rig.said(rig.owner).contains(key), Rig.said(rig.owner));
    }

    @Test
    void tunerInspectsMachinesAndReportsTheStatusOfArcaneParts() {
        Rig rig = new Rig(16);
        ArcaneMachineBlockEntity lift = rig.place(ArcaneMachineType.MAGIC_LIFT, rig.at(0, 0, 0), Direction.NORTH, 100);
        // A plain tune with nothing in the off hand leaves the mode at 0 and reports
        // "machine_detail".
        rig.tune(rig.owner, lift.getBlockPos(), false);
        assertEquals(0, lift.getMode());
        assertTrue(Rig.said(rig.owner).contains("machine_detail"));
        rig.owner.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BOOK));
        rig.tune(rig.owner, lift.getBlockPos(), false);
        assertEquals(1, lift.getMode());
        ArcaneMachineBlockEntity snare = rig.place(ArcaneMachineType.RUNE_SNARE, rig.at(3, 0, 0), Direction.NORTH, 100);
        // Tuning with a new zombie spawn egg and then with an empty off hand must leave filter 4
        // and the exact entity id "minecraft:zombie".
        rig.owner.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(new SpawnEggItem(EntityType.ZOMBIE, 0, 0, new Item.Properties())));
        rig.tune(rig.owner, snare.getBlockPos(), false);
        rig.owner.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        rig.tune(rig.owner, snare.getBlockPos(), false);
        assertEquals(4, snare.filter);
        assertEquals("minecraft:zombie", snare.exactEntity);
        assertTrue(Rig.said(rig.owner).contains("filter"));
        ArcaneMachineBlockEntity cutter = rig.place(ArcaneMachineType.RUNE_CUTTER, rig.at(6, 0, 0), Direction.NORTH, 100);
        rig.tune(rig.owner, cutter.getBlockPos(), false);
        // The menu holds 63 slots, 27 more than a player's 36, and slot 26 must be backed by the
        // cutter's own inventory.
        assertEquals(63, rig.owner.containerMenu.slots.size());
        assertSame(cutter.inventory, rig.owner.containerMenu.getSlot(26).container);
        saysOn(rig, CreateArcaneEngineering.MANA_REACTOR_ITEM.get(), rig.at(0, 0, 6), "reactor_status");
        saysOn(rig, CreateArcaneEngineering.ARCANE_RELAY_ITEM.get(), rig.at(6, 0, 6), "relay_idle");
        saysOn(rig, CreateArcaneEngineering.ARCANE_BARRIER_ITEM.get(), rig.at(0, 0, 12), "barrier_status");
        saysOn(rig, CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get(), rig.at(6, 0, 12), "portal_status");
        saysOn(rig, CreateArcaneEngineering.RUNE_GEOMARKER_ITEM.get(), rig.at(12, 0, 12), "world_shift_auto_part");
    }

    @Test
    void sneakingTunerLinksPairsDistributorsToReceiversAndRailRiftsAcrossDimensions() {
        Rig rig = new Rig(17);
        ArcaneMachineBlockEntity first = rig.place(ArcaneMachineType.ITEM_TELEPORTER, rig.at(0, 0, 0), Direction.NORTH, 0);
        ArcaneMachineBlockEntity second = rig.place(ArcaneMachineType.ITEM_TELEPORTER, rig.at(10, 0, 0), Direction.NORTH, 0);
        rig.tune(rig.owner, first.getBlockPos(), true);
        // The second sneaking tune completes the pair and returns SUCCESS. Both ends then point at
        // each other, and the one tuned first is the sender.
        assertEquals(InteractionResult.SUCCESS, rig.tune(rig.owner, second.getBlockPos(), true));
        assertEquals(second.getBlockPos(), first.getLinkedPos());
        assertEquals(first.getBlockPos(), second.getLinkedPos());
        assertTrue(first.sender && !second.sender);
        ArcaneMachineBlockEntity distributor = rig.place(ArcaneMachineType.MANA_DISTRIBUTOR, rig.at(0, 0, 6), Direction.NORTH, 0);
        // Sneak-tuning the distributor and then a teleporter links mana, reported as
        // "mana_linked".
        rig.tune(rig.owner, distributor.getBlockPos(), true);
        rig.tune(rig.owner, first.getBlockPos(), true);
        assertTrue(Rig.said(rig.owner).contains("mana_linked"));
        rig.tune(rig.owner, distributor.getBlockPos(), false);
        // After that single link, the distributor's plain-tune report must end with the text ",
        // 1]}".
        assertTrue(Rig.said(rig.owner).endsWith(", 1]}"), Rig.said(rig.owner));
        ArcaneMachineBlockEntity here = rig.place(ArcaneMachineType.RAIL_RIFT, rig.at(0, 0, 12), Direction.NORTH, 0);
        rig.tune(rig.owner, here.getBlockPos(), true);
        ServerLevel nether = Host.server.getLevel(Level.NETHER);
        // The nether rift goes at the same x, at z 12, and at the nether's surface height for that
        // column.
        BlockPos there = new BlockPos(rig.origin.getX(), nether.getHeight(Heightmap.Types.WORLD_SURFACE, rig.origin.getX(), 12), 12);
        // The empty set makes the coordinates absolute, putting the owner 3.5 blocks north of that
        // spot. The link begun in the overworld carries across the teleport, as the SUCCESS below
        // shows.
        rig.owner.teleportTo(nether, there.getX() + 0.5, there.getY(), there.getZ() - 3.5, java.util.Set.of(), 0, 0);
        ArcaneMachineBlockEntity away = rig.place(ArcaneMachineType.RAIL_RIFT, there, Direction.NORTH, 0);
        assertEquals(InteractionResult.SUCCESS, rig.tune(rig.owner, there, true));
        // Each rift stores the other's position and dimension id, and the overworld rift, tuned
        // first, is the sender.
        assertEquals(there, here.getLinkedPos());
        assertEquals("minecraft:the_nether", here.getLinkedDimension());
        assertEquals(here.getBlockPos(), away.getLinkedPos());
        assertEquals("minecraft:overworld", away.getLinkedDimension());
        assertTrue(here.sender && !away.sender);
    }

    @Test
    void tunerRefusesStrangersMismatchedFarOrSameBlockLinksAndSameDimensionRailRifts() {
        Rig rig = new Rig(18);
        // A second joined player, not the one who places the machines.
        ServerPlayer stranger = rig.player("Stranger18");
        ArcaneMachineBlockEntity teleporter = rig.place(ArcaneMachineType.ITEM_TELEPORTER, rig.at(0, 0, 0), Direction.NORTH, 0);
        ArcaneMachineBlockEntity manipulator = rig.place(ArcaneMachineType.MAGIC_MANIPULATOR, rig.at(4, 0, 0), Direction.NORTH, 0);
        ArcaneMachineBlockEntity far = rig.place(ArcaneMachineType.ITEM_TELEPORTER, rig.at(160, 0, 0), Direction.NORTH, 0);
        // A sneaking tune by the non-owner fails with "anchor_not_owner"; a plain tune by that
        // player leaves the mode at 0.
        assertEquals(InteractionResult.FAIL, rig.tune(stranger, teleporter.getBlockPos(), true));
        assertTrue(Rig.said(stranger).contains("anchor_not_owner"));
        rig.tune(stranger, teleporter.getBlockPos(), false);
        assertEquals(0, teleporter.getMode());
        // Each round starts a link at the teleporter, then tries the manipulator, the teleporter
        // itself, and the teleporter 160 blocks east. Every attempt must fail with
        // "anchor_invalid", and the teleporter ends with no link.
        for (ArcaneMachineBlockEntity other : new ArcaneMachineBlockEntity[] {manipulator, teleporter, far}) {
            rig.tune(rig.owner, teleporter.getBlockPos(), true);
            assertEquals(InteractionResult.FAIL, rig.tune(rig.owner, other.getBlockPos(), true));
            assertTrue(Rig.said(rig.owner).contains("anchor_invalid"));
        }
        assertNull(teleporter.getLinkedPos());
        ArcaneMachineBlockEntity rift = rig.place(ArcaneMachineType.RAIL_RIFT, rig.at(0, 0, 8), Direction.NORTH, 0);
        rig.place(ArcaneMachineType.RAIL_RIFT, rig.at(6, 0, 8), Direction.NORTH, 0);
        rig.tune(rig.owner, rift.getBlockPos(), true);
        // A second rail rift 6 blocks away in the same level is refused with
        // "rail_rift_dimension", and the first rift stays unlinked.
        assertEquals(InteractionResult.FAIL, rig.tune(rig.owner, rig.at(6, 0, 8), true));
        assertTrue(Rig.said(rig.owner).contains("rail_rift_dimension"));
        assertNull(rift.getLinkedPos());
    }
}
