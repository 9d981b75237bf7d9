/*
 * Game tests for the arcane machines, registered under the create_arcane_engineering namespace and
 * built on the shared empty template, with no class-name prefix on the template name. Each test
 * places machines through the helpers at the top, which set the block, fetch its block entity and
 * give it 10,000 mana. It then schedules checks at fixed tick times with runAtTickTime, cutting
 * mana partway through to check that effects wind down. Finally it clears the placed blocks and
 * calls succeed. The helpers share no state beyond the GameTestHelper passed in, and positions
 * stay test-relative until absolutePos turns them into level coordinates.
 */
package ru.talvonex.createarcane.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineBlock;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.block.entity.ProjectionBlockEntity;
import ru.talvonex.createarcane.util.MachineCrafting;

@GameTestHolder("create_arcane_engineering")
@PrefixGameTestTemplate(false)
public final class MachineGameTests {
    /**
     * Places the machine block for the type, turned toward facing, then reads back the block
     * entity that setBlock created. The machine block list is indexed by the enum ordinal, so the
     * list and ArcaneMachineType must stay in the same order. The mana added is always 10,000,
     * which is enough to keep the machine running for every scheduled check below.
     */
    private static ArcaneMachineBlockEntity machine(GameTestHelper helper, ArcaneMachineType type, BlockPos pos, Direction facing, int mana) {
        helper.setBlock(pos, CreateArcaneEngineering.ARCANE_MACHINES.get(type.ordinal()).get().defaultBlockState().setValue(ArcaneMachineBlock.FACING, facing));
        ArcaneMachineBlockEntity entity = (ArcaneMachineBlockEntity)helper.getLevel().getBlockEntity(helper.absolutePos(pos));
        entity.addMana(10_000);
        return entity;
    }

    private static void stop(GameTestHelper helper, BlockPos pos) {
        // The pattern match skips silently when the position no longer holds a machine, so calling
        // stop after removal does nothing.
        if (helper.getLevel().getBlockEntity(helper.absolutePos(pos)) instanceof ArcaneMachineBlockEntity entity) entity.clearManaForTest();
    }

    /**
     * Sets both the given position and the block beneath it to air.
     */
    private static void remove(GameTestHelper helper, BlockPos pos) {
        helper.setBlock(pos, Blocks.AIR);
        helper.setBlock(pos.below(), Blocks.AIR);
    }

    /**
     * A false condition makes assertTrue throw, which fails the test with the given message.
     */
    private static void check(GameTestHelper helper, boolean condition, String message) {
        helper.assertTrue(condition, message);
    }

    @GameTest(template = "empty", timeoutTicks = 100, batch = "bridge")
    public static void automaticBridgeAndCleanup(GameTestHelper helper) {
        // Two bridges seven blocks apart face each other along x = 8, so the span between them is
        // x = 4..9.
        BlockPos startPos = new BlockPos(3, 2, 8), endPos = new BlockPos(10, 2, 8);
        ArcaneMachineBlockEntity bridge = machine(helper, ArcaneMachineType.MAGIC_BRIDGE, startPos, Direction.EAST, 32);
        machine(helper, ArcaneMachineType.MAGIC_BRIDGE, endPos, Direction.WEST, 32);
        helper.runAtTickTime(30, () -> {
            check(helper, bridge.active(), "Create shaft must power bridge");
            // 6 columns by 3 rows gives 18 positions, z = 7..9 around the axis, and each of them
            // must hold a projection block.
            for (int x = 4; x < 10; x++) for (int z = 7; z <= 9; z++)
                check(helper, helper.getLevel().getBlockState(helper.absolutePos(new BlockPos(x, 2, z))).is(CreateArcaneEngineering.ARCANE_PROJECTION.get()), "Bridge must be three blocks wide and automatic");
            // Mana is cleared here, leaving 35 ticks before the check at tick 65 for the
            // projection to vanish.
            stop(helper, startPos); stop(helper, endPos);
        });
        helper.runAtTickTime(65, () -> {
            check(helper, helper.getLevel().getBlockState(helper.absolutePos(new BlockPos(6, 2, 8))).isAir(), "Bridge must disappear without rotation");
            remove(helper, startPos); remove(helper, endPos); helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100, batch = "phase")
    public static void phaseWallRestoresExactly(GameTestHelper helper) {
        // The projector faces north (toward -z), so the 3×3 stone wall at z = 6 sits directly in
        // front of it.
        BlockPos pos = new BlockPos(7, 2, 7);
        machine(helper, ArcaneMachineType.PHASE_PROJECTOR, pos, Direction.NORTH, 32);
        for (int x = 6; x <= 8; x++) for (int y = 2; y <= 4; y++) helper.setBlock(new BlockPos(x, y, 6), Blocks.STONE);
        // The centre block is an X-axis log, so the restore check compares the full state
        // including its axis, not just the block.
        BlockState log = Blocks.OAK_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X);
        helper.setBlock(new BlockPos(7, 3, 6), log);
        helper.runAtTickTime(30, () -> {
            BlockPos absolute = helper.absolutePos(new BlockPos(7, 3, 6));
            check(helper, helper.getLevel().getBlockEntity(absolute) instanceof ProjectionBlockEntity, "Wall state must be retained in a block entity");
            // An empty collision shape means entities can pass through the phased block.
            check(helper, helper.getLevel().getBlockState(absolute).getCollisionShape(helper.getLevel(), absolute).isEmpty(), "Phased wall must have no collision");
            stop(helper, pos);
        });
        helper.runAtTickTime(65, () -> {
            // The check uses equals on the whole BlockState, so a log restored with a different
            // axis fails.
            check(helper, helper.getLevel().getBlockState(helper.absolutePos(new BlockPos(7, 3, 6))).equals(log), "Restore log orientation, not just block type");
            remove(helper, pos); helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100, batch = "lift")
    public static void liftFromSingleBlock(GameTestHelper helper) {
        BlockPos pos = new BlockPos(7, 2, 7);
        ArcaneMachineBlockEntity lift = machine(helper, ArcaneMachineType.MAGIC_LIFT, pos, Direction.NORTH, 32);
        Pig pig = EntityType.PIG.create(helper.getLevel());
        // The pig stands on top of the single lift block, with no AI so it cannot walk off.
        Vec3 initialPosition = Vec3.atBottomCenterOf(helper.absolutePos(pos.above()));
        pig.setNoAi(true); pig.moveTo(initialPosition.x, initialPosition.y, initialPosition.z, 0, 0); helper.getLevel().addFreshEntity(pig);
        helper.runAtTickTime(35, () -> {
            // The range is exactly 150 while mana is present, matching rangeLimits below.
            check(helper, lift.getRange() == 150, "Mana-powered lift should reach 150 blocks");
            // The pig must end up more than two blocks above where it started within 35 ticks.
            check(helper, pig.getY() > initialPosition.y + 2, "Standing on one lift must raise an entity");
            pig.discard(); remove(helper, pos); helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 220, batch = "logistics")
    public static void flightAndFullReceiver(GameTestHelper helper) {
        BlockPos sourcePos = new BlockPos(3, 2, 7), targetPos = new BlockPos(10, 2, 7);
        ArcaneMachineBlockEntity source = machine(helper, ArcaneMachineType.MAGIC_MANIPULATOR, sourcePos, Direction.EAST, 32);
        ArcaneMachineBlockEntity target = machine(helper, ArcaneMachineType.MAGIC_MANIPULATOR, targetPos, Direction.WEST, 32);
        // Each manipulator is linked to the other, and clearing sender on the target leaves it as
        // the receiving end.
        source.linkTo(target.getBlockPos()); target.linkTo(source.getBlockPos()); target.sender = false;
        // The chest sits at x = 11, just behind the target, and is filled to 27 × 64 cobblestone
        // so nothing can be inserted.
        helper.setBlock(new BlockPos(11, 2, 7), Blocks.CHEST);
        ChestBlockEntity chest = (ChestBlockEntity)helper.getLevel().getBlockEntity(helper.absolutePos(new BlockPos(11, 2, 7)));
        for (int i = 0; i < 27; i++) chest.setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        source.inventory.setItem(0, new ItemStack(Items.DIAMOND, 12));
        // At tick 25 all 12 diamonds must still be in the source, proving a blocked receiver
        // consumes nothing. The chest is then emptied so transfer can start.
        helper.runAtTickTime(25, () -> { check(helper, source.inventory.getItem(0).getCount() == 12, "Full receiver must not consume input"); chest.clearContent(); });
        // Flying items are found by the ArcaneFlight tag in their persistent data, searched in the
        // box between both machine centres widened by 2.
        helper.runAtTickTime(30, () -> check(helper, !helper.getLevel().getEntitiesOfClass(ItemEntity.class, new AABB(source.center(), target.center()).inflate(2), entity -> entity.getPersistentData().contains("ArcaneFlight")).isEmpty(), "Transport must use real items in flight"));
        helper.runAtTickTime(170, () -> {
            // Diamonds are summed over all 27 chest slots, because the delivered stacks may land
            // in any of them.
            int delivered = 0; for (int i = 0; i < 27; i++) if (chest.getItem(i).is(Items.DIAMOND)) delivered += chest.getItem(i).getCount();
            check(helper, delivered == 12 && source.inventory.getItem(0).isEmpty(), "All twelve items must arrive exactly once");
            remove(helper, sourcePos); remove(helper, targetPos); helper.succeed();
        });
    }

    @GameTest(template = "empty", timeoutTicks = 100, batch = "combat")
    public static void chainTowerAndRedstone(GameTestHelper helper) {
        // The tower at (3,2,5) faces east toward the zombie placed five blocks away at x = 8.
        BlockPos towerPos = new BlockPos(3, 2, 5), detectorPos = new BlockPos(3, 2, 8), radarPos = new BlockPos(6, 2, 8);
        machine(helper, ArcaneMachineType.CHAIN_LIGHTNING_TOWER, towerPos, Direction.EAST, 32);
        ArcaneMachineBlockEntity detector = machine(helper, ArcaneMachineType.ENTITY_DETECTOR, detectorPos, Direction.EAST, 32);
        // Detector and radar both use filter value 2.
        detector.filter = 2;
        ArcaneMachineBlockEntity radar = machine(helper, ArcaneMachineType.RUNE_RADAR, radarPos, Direction.NORTH, 32);
        radar.filter = 2;
        Zombie zombie = EntityType.ZOMBIE.create(helper.getLevel());
        Vec3 position = Vec3.atBottomCenterOf(helper.absolutePos(new BlockPos(8, 3, 5)));
        zombie.moveTo(position.x, position.y, position.z, 0, 0);
        // With no AI and no gravity the zombie stays at its spawn point, so any health drop comes
        // from the tower.
        zombie.setNoAi(true); zombie.setNoGravity(true); helper.getLevel().addFreshEntity(zombie);
        // The stone three blocks above the zombie keeps it from open sky, so daylight burning
        // cannot lower its health.
        helper.setBlock(new BlockPos(8, 6, 5), Blocks.STONE);
        helper.runAtTickTime(35, () -> {
            // A zombie starts at 20 health, so any damage brings it below 20.
            check(helper, zombie.getHealth() < 20, "Powered chain tower must hurt a hostile target");
            check(helper, detector.signal == 15 && radar.signal == 15, "Detector and radar must produce a signal");
            stop(helper, towerPos); stop(helper, detectorPos); stop(helper, radarPos);
        });
        helper.runAtTickTime(60, () -> {
            // About 21 ticks after mana was cleared, both outputs must have dropped from 15 back
            // to 0.
            check(helper, detector.signal == 0 && radar.signal == 0, "Signal must reset after losing rotation");
            zombie.discard(); remove(helper, towerPos); remove(helper, detectorPos); remove(helper, radarPos); helper.succeed();
        });
    }

    @GameTest(template = "empty", batch = "inventory")
    public static void recipeAndSavePreserveSlots(GameTestHelper helper) {
        BlockPos pos = new BlockPos(7, 2, 7);
        // The cutter is placed with its default state, since facing plays no part in this test.
        helper.setBlock(pos, CreateArcaneEngineering.ARCANE_MACHINES.get(ArcaneMachineType.RUNE_CUTTER.ordinal()).get());
        ArcaneMachineBlockEntity cutter = (ArcaneMachineBlockEntity)helper.getLevel().getBlockEntity(helper.absolutePos(pos));
        cutter.inventory.setItem(0, new ItemStack(Items.AMETHYST_BLOCK));
        // Slots 18–26 are treated as the nine output slots, and filling them all with full stacks
        // blocks the recipe.
        for (int slot = 18; slot < 27; slot++) cutter.inventory.setItem(slot, new ItemStack(Items.COBBLESTONE, 64));
        // MachineCrafting.process returns a status string, and "output_full" must leave the single
        // amethyst block in slot 0.
        check(helper, MachineCrafting.process(cutter, helper.getLevel()).equals("output_full") && cutter.inventory.getItem(0).getCount() == 1, "Recipe must not consume input when output is full");
        cutter.inventory.setItem(18, ItemStack.EMPTY);
        // Once slot 18 is free, one amethyst block turns into 8 amethyst shards there.
        check(helper, MachineCrafting.process(cutter, helper.getLevel()).equals("crafted") && cutter.inventory.getItem(18).getCount() == 8, "Cutter recipe must output eight shards");
        ArcaneMachineBlockEntity copy = new ArcaneMachineBlockEntity(cutter.getBlockPos(), cutter.getBlockState());
        // This is a save/load round trip into a fresh block entity at the same position and state,
        // using the level registries for item data.
        copy.loadWithComponents(cutter.saveWithoutMetadata(helper.getLevel().registryAccess()), helper.getLevel().registryAccess());
        // After the round trip the shards must still be in slot 18 and slot 0 must stay empty,
        // since the craft consumed the input.
        check(helper, copy.inventory.getItem(18).is(Items.AMETHYST_SHARD) && copy.inventory.getItem(0).isEmpty(), "Saving must preserve output slots without moving them into inputs");
        remove(helper, pos); helper.succeed();
    }

    @GameTest(template = "empty", batch = "range")
    public static void rangeLimits(GameTestHelper helper) {
        // The block entity is built directly and never placed in the level. It uses the first
        // machine type's block, since range depends only on mana here.
        ArcaneMachineBlockEntity machine = new ArcaneMachineBlockEntity(BlockPos.ZERO, CreateArcaneEngineering.ARCANE_MACHINES.get(0).get().defaultBlockState());
        // Even 100 mana gives the full 150 range, so range does not scale with the amount of mana.
        machine.addMana(100); check(helper, machine.getRange() == 150, "Mana-powered range must be 150");
        machine.clearManaForTest(); check(helper, machine.getRange() == 0, "Machine without mana has no range");
        helper.succeed();
    }
}
