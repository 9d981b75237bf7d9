/*
 * Game tests for the phase module. The first test places a module on a pedestal with 250 mana and
 * no neighbors. It then checks the charge transfer, the behavior when the module is full, and that
 * the charge survives a block entity save and load. The second test binds a fake player's module
 * to a rift anchor and drives rescue with hand-built death events. It checks a missing anchor, a
 * successful rescue and the cooldown that follows.
 */
package ru.talvonex.createarcane.exo;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.item.EmergencyPhaseModuleItem;

/**
 * Tests register under the mod namespace; with the prefix disabled, the template name "empty" is
 * used as written.
 */
@GameTestHolder("create_arcane_engineering")
@PrefixGameTestTemplate(false)
public final class PhaseModuleGameTests {
    @GameTest(template = "empty", timeoutTicks = 40, batch = "phase_module")
    public static void pedestalChargesAndPreservesModule(GameTestHelper helper) {
        // A position relative to the test structure; absolutePos converts it to world coordinates.
        BlockPos pos = new BlockPos(3, 2, 3);
        helper.setBlock(pos, ExoContent.EXO_PEDESTAL.get());
        ExoPedestalBlockEntity pedestal = (ExoPedestalBlockEntity)
            helper.getLevel().getBlockEntity(helper.absolutePos(pos));
        // place is package-private, and this class can reach it because it sits in the same
        // package.
        helper.assertTrue(pedestal.place(new ItemStack(ExoContent.PHASE_MODULE.get())),
            "Pedestal must accept a phase module");
        // The pedestal now holds the module, so a second item must be refused.
        helper.assertTrue(!pedestal.place(new ItemStack(ExoContent.CHESTPLATE.get())),
            "Occupied pedestal must reject replacement");
        // 250 is not a multiple of 100, so the last 50-mana step is also tested. With no
        // neighbors, the own reserve is the only source.
        pedestal.addMana(250);
        // By tick 20 several 5-tick steps have run, and three steps are enough for 100, 100 and
        // 50.
        helper.runAtTickTime(20, () -> {
            helper.assertTrue(EmergencyPhaseModuleItem.charge(pedestal.armor()) == 250,
                "Charge must equal mana spent, including the final partial increment");
            helper.assertTrue(pedestal.getMana() == 0, "No free charge");
            CompoundTag saved = pedestal.saveWithoutMetadata(helper.getLevel().registryAccess());
            // A new entity outside the level; loadWithComponents fills it from the saved tag
            // alone.
            ExoPedestalBlockEntity restored = new ExoPedestalBlockEntity(
                helper.absolutePos(pos), pedestal.getBlockState());
            restored.loadWithComponents(saved, helper.getLevel().registryAccess());
            helper.assertTrue(EmergencyPhaseModuleItem.charge(restored.armor()) == 250,
                "Charge must survive a block entity save/load");
            // With the charge full and 100 mana added, any later spending would show up as a
            // change in the reserve.
            EmergencyPhaseModuleItem.setCharge(pedestal.armor(), 10_000);
            pedestal.addMana(100);
        });
        helper.runAtTickTime(30, () -> {
            // A free room of 0 gives an amount of 0, so pay is never called and the reserve stays
            // at 100.
            helper.assertTrue(pedestal.getMana() == 100, "Full module must not consume mana");
            // Take succeeds because no infusion is running.
            ItemStack taken = pedestal.take();
            helper.assertTrue(EmergencyPhaseModuleItem.charge(taken) == 10_000,
                "Taking module must preserve charge");
            helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 40, batch = "phase_module")
    public static void rescueConsumesChargeAndChecksAnchor(GameTestHelper helper) {
        // teleportTo is overridden to move the entity directly, so the test can read the resulting
        // position.
        ServerPlayer player = new FakePlayer(helper.getLevel(),
            new GameProfile(UUID.randomUUID(), "phase-test")) {
            @Override
            public void teleportTo(ServerLevel level, double x, double y, double z,
                float yaw, float pitch) {
                moveTo(x, y, z, yaw, pitch);
            }
        };
        BlockPos anchor = new BlockPos(8, 2, 8);
        helper.setBlock(anchor, CreateArcaneEngineering.RIFT_ANCHOR.get());
        helper.setBlock(anchor.offset(1, -1, 0), Blocks.STONE);
        Vec3 origin = Vec3.atBottomCenterOf(helper.absolutePos(new BlockPos(2, 3, 2)));
        // The player starts a few blocks from the anchor, so a later position near the anchor
        // shows that the rescue moved them.
        player.teleportTo(origin.x, origin.y, origin.z);
        ItemStack module = new ItemStack(ExoContent.PHASE_MODULE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, module);
        // A sneaking use on the anchor binds it; the later assertions expect the rescue to return
        // the player near this anchor.
        player.setShiftKeyDown(true);
        BlockPos absolute = helper.absolutePos(anchor);
        module.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(
            Vec3.atCenterOf(absolute), Direction.UP, absolute, false)));
        player.setShiftKeyDown(false);
        // The charge is filled after binding, so both rescue cases start from a full module.
        EmergencyPhaseModuleItem.setCharge(module, 10_000);
        // Removing the anchor block makes the bound target missing.
        helper.setBlock(anchor, Blocks.AIR);
        LivingDeathEvent missing = new LivingDeathEvent(player,
            player.damageSources().generic());
        // rescue is called directly with a built event instead of actually killing the player.
        EmergencyPhaseModuleItem.rescue(missing);
        helper.assertTrue(!missing.isCanceled() && EmergencyPhaseModuleItem.charge(module) == 10_000,
            "Missing anchor must not rescue or spend charge");
        // The anchor is put back at the same position, so the binding is valid again.
        helper.setBlock(anchor, CreateArcaneEngineering.RIFT_ANCHOR.get());
        LivingDeathEvent lethal = new LivingDeathEvent(player,
            player.damageSources().generic());
        EmergencyPhaseModuleItem.rescue(lethal);
        helper.assertTrue(lethal.isCanceled() && player.getHealth() > 0.0f,
            "Lethal hit must be canceled");
        helper.assertTrue(EmergencyPhaseModuleItem.charge(module) == 0,
            "Rescue must consume the entire charge");
        // The rescue must leave the player within 5 blocks of the anchor's center.
        helper.assertTrue(player.position().distanceTo(Vec3.atCenterOf(absolute)) < 5.0,
            "Rescue must return near the bound anchor");
        // Refilled so that only the cooldown, and not an empty charge, can explain the refused
        // second rescue.
        EmergencyPhaseModuleItem.setCharge(module, 10_000);
        LivingDeathEvent cooldown = new LivingDeathEvent(player,
            player.damageSources().generic());
        EmergencyPhaseModuleItem.rescue(cooldown);
        helper.assertTrue(!cooldown.isCanceled(),
            "Player cooldown must prevent repeated rescue with another full charge");
        helper.succeed();
    }
}
