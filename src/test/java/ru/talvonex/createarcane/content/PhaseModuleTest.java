/*
 * Tests the emergency phase module: binding it to a rift anchor by sneaking and right-clicking the
 * anchor's top, charging it in an exo pedestal, and the rescue it gives on lethal damage. The
 * second test covers the refusals. A player who did not place the anchor cannot bind, a removed
 * anchor means no rescue and no charge spent, and a second rescue soon after the first does not
 * happen.
 */
package ru.talvonex.createarcane.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoPedestalBlockEntity;
import ru.talvonex.createarcane.exo.ExoPedestalMenu;
import ru.talvonex.createarcane.item.EmergencyPhaseModuleItem;

class PhaseModuleTest {
    /**
     * Sneaking is on only for the right-click and is switched off afterwards, since the same
     * player makes later clicks. The returned stack is the one that was in hand.
     */
    private static ItemStack bind(Site site, ServerPlayer p, BlockPos anchor) {
        ItemStack module = new ItemStack(ExoContent.PHASE_MODULE.get());
        p.setShiftKeyDown(true);
        site.use(p, module, anchor, Direction.UP);
        p.setShiftKeyDown(false);
        return module;
    }

    @Test
    void chargedBoundModuleCancelsDeathAndPhasesToTheAnchor() {
        Site site = new Site(5);
        ServerPlayer p = site.player;
        BlockPos anchor = site.at(8, 0, 0), pedestalPos = site.at(0, 0, 0);
        site.place(CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get(), anchor);
        site.place(ExoContent.EXO_PEDESTAL_ITEM.get(), pedestalPos);
        site.accumulator(site.at(1, 0, 0), 12_000);
        // The bound module goes into the pedestal, and 505 ticks with 12,000 mana beside it must
        // fill it to CAPACITY.
        site.use(bind(site, p, anchor), pedestalPos);
        site.tick(5 * 100 + 5);
        ExoPedestalBlockEntity pedestal = (ExoPedestalBlockEntity) site.level.getBlockEntity(pedestalPos);
        assertEquals(EmergencyPhaseModuleItem.CAPACITY, EmergencyPhaseModuleItem.charge(pedestal.armor()));
        site.use(ItemStack.EMPTY, pedestalPos);
        site.click(ExoPedestalMenu.TAKE);
        ItemStack module = p.getInventory().items.stream().filter(s -> s.is(ExoContent.PHASE_MODULE.get())).findFirst().orElseThrow();

        // The player is moved 30 up and about 21 blocks north, so the rescue must carry them back
        // to within 3 blocks of the anchor.
        p.teleportTo(site.level, site.origin.getX() + 0.5, site.origin.getY() + 30, site.origin.getZ() - 20.5, 0, 0);
        p.setHealth(2);
        // With 2 health, 100 damage is lethal. The hit still lands, but the player lives on at 8
        // health, gains damage and fire resistance, and the module's charge drops to 0.
        assertTrue(p.hurt(p.damageSources().generic(), 100));
        assertTrue(p.isAlive());
        assertEquals(8, p.getHealth());
        assertTrue(p.position().distanceTo(Vec3.atBottomCenterOf(anchor)) < 3);
        assertTrue(p.hasEffect(MobEffects.DAMAGE_RESISTANCE) && p.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertEquals(0, EmergencyPhaseModuleItem.charge(module));
        // Effects are cleared because the server player is shared with later tests.
        p.removeAllEffects();
    }

    @Test
    void strangersCannotBindAndNoAnchorOrCooldownMeansNoRescue() {
        Site site = new Site(6);
        ServerPlayer owner = site.stranger("AnchorOwner"), stranger = site.stranger("Stranger"), late = site.stranger("Late");
        BlockPos anchor = site.at(8, 0, 0);
        // Clicking the top of the block below puts the anchor at anchor, with owner as the one who
        // placed it.
        site.use(owner, new ItemStack(CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get()), anchor.below(), Direction.UP);
        stranger.setShiftKeyDown(true);
        ItemStack foreign = new ItemStack(ExoContent.PHASE_MODULE.get());
        // The stranger's bind is refused and leaves the module with no custom data.
        assertEquals(InteractionResult.FAIL, site.use(stranger, foreign, anchor, Direction.UP));
        assertNull(foreign.get(DataComponents.CUSTOM_DATA));

        ItemStack module = bind(site, owner, anchor);
        EmergencyPhaseModuleItem.setCharge(module, EmergencyPhaseModuleItem.CAPACITY);
        // With the anchor gone, a fully charged module does not save its owner and keeps its
        // charge.
        site.level.setBlockAndUpdate(anchor, Blocks.AIR.defaultBlockState());
        owner.hurt(owner.damageSources().generic(), 100);
        assertFalse(owner.isAlive());
        assertEquals(EmergencyPhaseModuleItem.CAPACITY, EmergencyPhaseModuleItem.charge(module));

        // A new anchor at the same spot, placed by late, can be bound again, and the first lethal
        // hit is survived.
        site.use(late, new ItemStack(CreateArcaneEngineering.RIFT_ANCHOR_ITEM.get()), anchor.below(), Direction.UP);
        ItemStack first = bind(site, late, anchor);
        EmergencyPhaseModuleItem.setCharge(first, EmergencyPhaseModuleItem.CAPACITY);
        late.hurt(late.damageSources().generic(), 100);
        assertTrue(late.isAlive());
        // Even 110 ticks later and recharged, the module does not cancel a second lethal hit.
        site.tick(110);
        EmergencyPhaseModuleItem.setCharge(first, EmergencyPhaseModuleItem.CAPACITY);
        late.hurt(late.damageSources().generic(), 100);
        assertFalse(late.isAlive());
    }
}
