/*
 * Covers rift anchor pairs, linked with the resonance tuner and charged with mana. The first test
 * links two anchors 20 blocks apart and charges both. It then checks that the tagged portal
 * exists, that it moves a pig to the other anchor, and that it closes when one anchor block is
 * removed. The second test checks that tuning does not link an anchor 151 blocks away or one tuned
 * by another player. It also checks that a link with only one anchor given mana never charges or
 * opens a portal.
 */
package ru.talvonex.createarcane.barrier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.RiftAnchorBlockEntity;
import ru.talvonex.createarcane.util.ImmersivePortalHelper;

class RiftAnchorTest {
    /**
     * Sneaking with the tuner in the main hand, the player uses it on the top face of the block
     * through the server game mode, the same path as a real click. Tuning one anchor and then
     * another links the pair.
     */
    static void tune(ServerPlayer player, BlockPos pos) {
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreateArcaneEngineering.RESONANCE_TUNER.get()));
        player.gameMode.useItemOn(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void linkedPoweredPairChargesOpensPortalThatCarriesEntitiesAndClosesWhenAnAnchorGoes() {
        ServerLevel level = Arena.level(null);
        ServerPlayer player = Arena.player(level, "RiftOwner", 43010.5, 5.5);
        BlockPos a = Arena.place(player, CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get(), 43000, 0);
        BlockPos b = Arena.place(player, CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get(), 43020, 0);
        tune(player, a);
        tune(player, b);
        RiftAnchorBlockEntity first = (RiftAnchorBlockEntity) level.getBlockEntity(a), second = (RiftAnchorBlockEntity) level.getBlockEntity(b);
        // The link is stored on both anchors, each pointing at the other.
        assertEquals(b, first.getLinkedPos());
        assertEquals(a, second.getLinkedPos());
        first.addMana(50);
        second.addMana(50);
        String tag = ImmersivePortalHelper.anchorTag(a, b);
        // With 50 mana in each anchor, 30 ticks bring both to full charge and open the portal
        // tagged with anchorTag(a, b).
        Arena.tick(30);
        assertEquals(100, first.chargePercent());
        assertEquals(100, second.chargePercent());
        assertTrue(ImmersivePortalHelper.hasPortal(level, tag));

        // The pig starts 2 blocks above a with no gravity, so it stays in the portal area. One
        // tick later it stands at b's centre on X, and 1.2 blocks toward negative Z from b's
        // centre.
        Pig pig = Arena.spawn(level, EntityType.PIG, a.getX() + 0.5, a.getY() + 2, a.getZ() + 0.7);
        pig.setNoGravity(true);
        Arena.tick(1);
        assertEquals(b.getX() + 0.5, pig.getX(), 1e-6);
        assertEquals(b.getZ() + 0.5 - 1.2, pig.getZ(), 1e-6);

        // The portal is checked right after the block is removed, with no tick, so it closes as
        // part of the removal.
        level.removeBlock(a, false);
        assertFalse(ImmersivePortalHelper.hasPortal(level, tag));
    }

    @Test
    void tunerRefusesFarOrForeignAnchorsAndAnUnpoweredEndKeepsThePortalShut() {
        ServerLevel level = Arena.level(null);
        ServerPlayer owner = Arena.player(level, "RiftKeeper", 43500.5, 5.5), stranger = Arena.player(level, "RiftStranger", 43510.5, 5.5);
        BlockPos a = Arena.place(owner, CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get(), 43500, 0);
        // Placed 151 blocks from a; tuning a then far leaves both unlinked, as the later null
        // check shows.
        BlockPos far = Arena.place(owner, CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get(), 43500 + 151, 0);
        BlockPos b = Arena.place(owner, CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get(), 43520, 0);
        tune(owner, a);
        tune(owner, far);
        // Both anchors were placed by the owner, so neither of the stranger's tuning attempts
        // forms a link.
        tune(stranger, b);
        tune(stranger, a);
        RiftAnchorBlockEntity first = (RiftAnchorBlockEntity) level.getBlockEntity(a), second = (RiftAnchorBlockEntity) level.getBlockEntity(b);
        assertEquals(null, first.getLinkedPos());
        assertEquals(null, second.getLinkedPos());

        // a is tuned again because the earlier attempts left no link to build on. The pair links,
        // but only first gets mana, so after 30 ticks it still shows 0% charge and no portal.
        tune(owner, a);
        tune(owner, b);
        first.addMana(50);
        Arena.tick(30);
        assertEquals(b, first.getLinkedPos());
        assertEquals(0, first.chargePercent());
        assertFalse(ImmersivePortalHelper.hasPortal(level, ImmersivePortalHelper.anchorTag(a, b)));
    }
}
