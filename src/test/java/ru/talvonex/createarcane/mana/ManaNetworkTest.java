/*
 * Tests the mana distributor's delivery and access rules on the shared server. A distributor with
 * a filled tank is placed by the rig's player; sources in reach, or behind that player's relay,
 * receive mana, while a stranger's relay carries none. Name tags the owner throws onto it add the
 * named online player as an owner. Further cases read a source's goggle tooltip on the client and
 * carry a distributor, detector and barrier on a moving Create contraption.
 */
package ru.talvonex.createarcane.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.OrientedContraptionEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.ArcaneRelayBlock;
import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.util.ArcaneBarrierProtection;
import standin.Host;

class ManaNetworkTest {
    /**
     * Drops a name tag carrying the given name one block above the origin's centre and records
     * thrower as the one who threw it.
     */
    static ItemEntity nameTag(ManaRig rig, ServerPlayer thrower, String name) {
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        ItemEntity item = rig.drop(tag, 0, 1);
        item.setThrower(thrower);
        return item;
    }

    @Test
    void distributorFeedsReceiversDirectlyAndThroughRelaysAndTrustsNameTags() {
        ManaRig rig = new ManaRig(11600);
        ArcaneMachineBlockEntity distributor = rig.place(ManaRig.machine(ArcaneMachineType.MANA_DISTRIBUTOR), rig.origin);
        rig.tank(rig.origin).fill(ManaRig.mana(16_000), FluidAction.EXECUTE);
        PortableManaSourceBlockEntity near = rig.place(ManaSourceContent.ITEMS.get(7).get(), rig.at(10, 0, 0));
        // The relay sits halfway, 140 blocks out, with the far source 280 blocks from the
        // distributor.
        rig.place(CreateArcaneEngineering.ARCANE_RELAY_ITEM.get(), rig.at(140, 0, 0));
        PortableManaSourceBlockEntity far = rig.place(ManaSourceContent.ITEMS.get(7).get(), rig.at(280, 0, 0));
        // Waits at most 110 ticks for the first mana to reach the far source, so the 20-tick
        // window below starts with the relay path already working.
        for (int i = 0; i < 110 && far.getMana() == 0; i++) ManaRig.tick(1);
        int nearBefore = near.getMana(), farBefore = far.getMana();
        ManaRig.tick(20);
        // 400 in 20 ticks is 20 mB per tick to each receiver.
        assertEquals(400, near.getMana() - nearBefore);
        assertEquals(400, far.getMana() - farBefore);
        // Tank plus both sources still total 16,000, so no mana is lost or made in transit.
        assertEquals(16_000, distributor.manaTank().getFluidAmount() + near.getMana() + far.getMana());
        assertTrue(rig.level.getBlockState(rig.at(140, 0, 0)).getValue(ArcaneRelayBlock.POWERED));

        ServerPlayer guest = rig.player("ManaGuest", true);
        assertFalse(distributor.isOwner(guest));
        // The guest throws a tag with its own name: it is not consumed and grants nothing.
        ItemEntity own = nameTag(rig, guest, "ManaGuest");
        ManaRig.tick(10);
        assertFalse(distributor.isOwner(guest));
        assertTrue(own.isAlive());
        // The player who placed the distributor joins, and the same kind of tag thrown by them is
        // consumed and makes the guest an owner.
        Host.server.getPlayerList().placeNewPlayer(rig.player);
        ItemEntity dropped = nameTag(rig, rig.player, "ManaGuest");
        ManaRig.tick(10);
        assertTrue(distributor.isOwner(guest));
        assertFalse(dropped.isAlive());
    }

    @Test
    void distributorSkipsStrangersRelaysAndKeepsTagsOfOfflinePlayers() {
        ManaRig rig = new ManaRig(14000);
        rig.place(ManaRig.machine(ArcaneMachineType.MANA_DISTRIBUTOR), rig.origin);
        rig.tank(rig.origin).fill(ManaRig.mana(1000), FluidAction.EXECUTE);
        // A second rig, so a different player, puts a relay 140 blocks east of the first origin,
        // where the first test's own relay stood.
        ManaRig stranger = new ManaRig(14140);
        stranger.place(CreateArcaneEngineering.ARCANE_RELAY_ITEM.get(), stranger.origin);
        PortableManaSourceBlockEntity far = rig.place(ManaSourceContent.ITEMS.get(0).get(), rig.at(280, 0, 0));
        Host.server.getPlayerList().placeNewPlayer(rig.player);
        ItemEntity dropped = nameTag(rig, rig.player, "NobodyOnline");
        // 110 ticks is the first test's whole waiting budget; here the far source gets nothing and
        // the tank keeps all 1000.
        ManaRig.tick(110);
        assertEquals(0, far.getMana());
        assertEquals(1000, rig.tank(rig.origin).getFluidInTank(0).getAmount());
        assertTrue(dropped.isAlive());
    }

    @Test
    void gogglesShowManaAndTheSyncReachesTheWearer() {
        ManaRig rig = new ManaRig(12400);
        PortableManaSourceBlockEntity source = rig.place(ManaSourceContent.ITEMS.get(0).get(), rig.origin);
        source.addMana(2500);
        // The client's copy of the block entity, which shows only what was synced to the client.
        PortableManaSourceBlockEntity seen = (PortableManaSourceBlockEntity) Host.client.level.getBlockEntity(rig.origin);
        // Client player 2 blocks toward negative z from the origin centre, pitched 30 degrees
        // down.
        Runnable back = rig.borrowClientPlayer(0, -2, 30);
        try {
            source.addMana(50);
            ManaRig.tick(4);
            assertEquals("     2,500 / 10,000 mB", lines(seen).get(1), "the block update carried 2,500; no goggles, no sync of 50 more");
            Host.serverPlayer.setItemSlot(EquipmentSlot.HEAD, new ItemStack(AllItems.GOGGLES));
            ManaRig.tick(4);
            // The full tooltip: heading, the amount now including the 50, and a 20-character bar.
            assertEquals(List.of("    Mana:", "     2,550 / 10,000 mB", "     " + "|".repeat(20)), lines(seen));
        } finally {
            back.run();
        }
    }

    static List<String> lines(PortableManaSourceBlockEntity be) {
        List<Component> tooltip = new ArrayList<>();
        be.addToGoggleTooltip(tooltip, false);
        return tooltip.stream().map(Component::getString).toList();
    }

    @Test
    void arcaneBlocksKeepWorkingAndShareManaAboardAMovingContraption() {
        ManaRig rig = new ManaRig(12800);
        rig.place(ManaRig.machine(ArcaneMachineType.MANA_DISTRIBUTOR), rig.origin);
        rig.tank(rig.origin).fill(ManaRig.mana(1000), FluidAction.EXECUTE);
        rig.<ArcaneMachineBlockEntity>place(ManaRig.machine(ArcaneMachineType.ENTITY_DETECTOR), rig.at(1, 0, 0)).addMana(20);
        rig.<ArcaneBarrierBlockEntity>place(CreateArcaneEngineering.ARCANE_BARRIER_ITEM.get(), rig.at(2, 0, 0)).addMana(20);
        Pig pig = EntityType.PIG.create(rig.level);
        pig.setNoAi(true);
        pig.moveTo(rig.origin.getX() + 6.5, rig.origin.getY(), 4.5, 0, 0);
        rig.level.addFreshEntity(pig);
        Contraption contraption = new Contraption();
        // Gathers the blocks connected from the origin, then removes them from the level so only
        // the contraption carries them.
        contraption.searchMovedStructure(rig.level, rig.origin, null);
        contraption.removeBlocksFromWorld(rig.level, rig.origin);
        OrientedContraptionEntity cart = OrientedContraptionEntity.create(rig.level, contraption, Direction.EAST);
        // 0.0625 blocks per tick east, so 2 blocks over the 32 ticks below.
        cart.setContraptionMotion(new Vec3(0.0625, 0, 0));
        rig.level.addFreshEntity(cart);
        // A point 75.5 blocks east of the barrier's starting centre, outside its field before the
        // move.
        Vec3 outside = Vec3.atCenterOf(rig.at(2, 0, 0)).add(75.5, 0, 0);
        assertFalse(ArcaneBarrierProtection.containsActive(rig.level, outside));
        ManaRig.tick(32);
        assertTrue(ArcaneBarrierProtection.containsActive(rig.level, outside), "the field moves with the barrier");
        // The cart's block position serves as the new origin; disassembly puts the detector one
        // east and the barrier two east of it, as before.
        BlockPos now = BlockPos.containing(cart.position());
        cart.disassemble();
        ArcaneMachineBlockEntity detector = (ArcaneMachineBlockEntity) rig.level.getBlockEntity(now.east());
        assertEquals(15, detector.signal);
        assertTrue(detector.getMana() > 100, "topped up by the distributor");
        assertTrue(((ArcaneBarrierBlockEntity) rig.level.getBlockEntity(now.east(2))).getMana() > 20);
        assertTrue(rig.tank(now).getFluidInTank(0).getAmount() < 1000);
    }
}
