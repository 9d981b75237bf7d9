/*
 * Drives every staff through the real server game mode. Each test adds a fresh survival player in
 * its own strip of the overworld, aims with look(), right-clicks through use() or useItemOn, ticks
 * the server, and checks mobs, blocks, charge, cooldown and the spell-effect payloads sent to the
 * caster. A staff's charge is its damage value, so a cast of cost n raises it by n. The server
 * starts once for the class and each test's player is removed after it, so hold() must run first
 * in every test to set level and p.
 */
package ru.talvonex.createarcane.staff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.network.SpellFxPayload;
import ru.talvonex.createarcane.util.SpellFx;
import standin.Host;

class StaffSpellsTest {
    /**
     * Feet height for the caster and every mob; the flat ground the spells act on lies at Y-1, and
     * it is grass in the exchange tests.
     */
    private static final int Y = -60;
    /**
     * Both fields are reset by hold() at the start of each test.
     */
    private ServerLevel level;
    private ServerPlayer p;

    // A fresh survival player standing on the flat ground of its own area, facing +z, the staff in its main hand.
    private ItemStack hold(int area, Item staff) {
        level = Host.server.overworld();
        p = new ServerPlayer(Host.server, level, new GameProfile(UUID.randomUUID(), "caster" + area));
        Host.server.getPlayerList().placeNewPlayer(p);
        // Areas sit 100 blocks apart along x, so area 3 stands at x 60300.5; the .5 centres the
        // player on a block, which the blink test relies on when it expects z 10.5.
        p.teleportTo(level, 60000.5 + 100 * area, Y, 0.5, 0, 0);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(staff));
        // Returns the stack the player now holds, so damage that casts apply shows on it.
        return p.getMainHandItem();
    }

    @BeforeAll
    static void start() {
        Host.start();
    }

    @AfterEach
    void leave() {
        // Takes this test's caster off the player list before the next test adds its own.
        Host.server.getPlayerList().remove(p);
    }

    private <T extends Mob> T mob(EntityType<T> type, double dx, double dz, boolean ai) {
        // The mob stands at the given offset from the caster at the same feet height; ai false
        // keeps it where it is put.
        T mob = type.create(level);
        mob.moveTo(p.getX() + dx, Y, p.getZ() + dz);
        mob.setNoAi(!ai);
        level.addFreshEntity(mob);
        return mob;
    }

    private void look(Vec3 at) {
        Vec3 d = at.subtract(p.getEyePosition());
        // Yaw 0 faces +z, so a target straight ahead with d = (0, _, 6) gives atan2(0, 6) = 0, and
        // a target at +x gives -90.
        p.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        // Pitch is positive when looking down, so ground below eye height gives a positive angle.
        p.setXRot((float) Math.toDegrees(-Math.atan2(d.y, d.horizontalDistance())));
    }

    private void look(Entity e) {
        // Aims at the middle of the entity's box, not at its feet.
        look(e.getBoundingBox().getCenter());
    }

    private InteractionResult use() {
        // Goes through the server game mode like a real right-click, so item-use and cooldown
        // handling both apply.
        return p.gameMode.useItem(p, level, p.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    // The right-click casts: the charge drops by the cost, the cooldown starts and the seal reaches the caster's client.
    private void cast(int cost) {
        ItemStack staff = p.getMainHandItem();
        int before = staff.getDamageValue();
        assertTrue(use().consumesAction());
        // For example, a fresh staff at 0 with a cost of 45 must read 45 afterwards.
        assertEquals(before + cost, staff.getDamageValue());
        assertTrue(p.getCooldowns().isOnCooldown(staff.getItem()));
        assertTrue(fx(SpellFx.SEAL));
    }

    private boolean fx(int kind) {
        // Payloads are kept for the whole test, so a kind counts if it was sent at any point since
        // the player joined.
        return p.connection.payloads.stream().anyMatch(o -> o instanceof SpellFxPayload f && f.kind() == kind);
    }

    private static void tick(int n) {
        // The supplier tells the server that it always has time left in the tick.
        for (int i = 0; i < n; i++) Host.server.tickServer(() -> true);
    }

    private boolean is(BlockPos pos, Block block) {
        return level.getBlockState(pos).is(block);
    }

    @Test
    void fireRaisesABurningPillarUnderTheTarget() {
        hold(0, CreateArcaneEngineering.FIRE_STAFF.get());
        Zombie z = mob(EntityType.ZOMBIE, 0, 6, false);
        look(z);
        cast(45);
        // The pillar is delayed: after 16 ticks the zombie still has its full 20 health, and on
        // the 17th it is hurt, set alight and thrown upward.
        tick(16);
        assertEquals(20, z.getHealth());
        tick(1);
        assertTrue(z.getHealth() < 20 && z.isOnFire() && z.getDeltaMovement().y > 0.5 && fx(SpellFx.PILLAR));
    }

    @Test
    void frostFreezesWaterSnowsAndChillsEnemies() {
        hold(1, CreateArcaneEngineering.FROST_STAFF.get());
        Zombie z = mob(EntityType.ZOMBIE, 0, 6, false);
        BlockPos water = z.blockPosition().offset(2, -1, 0);
        level.setBlock(water, Blocks.WATER.defaultBlockState(), 3);
        BlockPos ice = z.blockPosition().offset(-2, -1, -2);
        // A 2-by-5 strip of frosted ice in the ground checks that no snow is laid on top of ice.
        for (BlockPos pos : BlockPos.betweenClosed(ice, ice.offset(1, 0, 4))) level.setBlock(pos, Blocks.FROSTED_ICE.defaultBlockState(), 3);
        look(z);
        cast(35);
        // The water freezes during the cast itself, while damage and slowness need one more tick.
        assertTrue(is(water, Blocks.FROSTED_ICE));
        int snow = 0;
        for (BlockPos pos : BlockPos.betweenClosed(z.blockPosition().offset(-4, 0, -4), z.blockPosition().offset(4, 0, 4))) if (is(pos, Blocks.SNOW)) snow++;
        assertTrue(snow > 0);
        for (BlockPos pos : BlockPos.betweenClosed(ice, ice.offset(1, 0, 4))) assertFalse(is(pos.above(), Blocks.SNOW), "no snow on ice");
        tick(1);
        assertTrue(z.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) && z.getTicksFrozen() > 0 && z.getHealth() < 20 && fx(SpellFx.CIRCLE));
        tick(240);
        // After 240 ticks the frosted ice has melted back to water, as vanilla frosted ice does.
        assertTrue(is(water, Blocks.WATER), "the frosted ice melted back to water");
    }

    @Test
    void stormStrikesThreeLightningBolts() {
        hold(2, CreateArcaneEngineering.STORM_STAFF.get());
        Zombie z = mob(EntityType.ZOMBIE, 0, 10, false);
        look(z);
        cast(90);
        Set<LightningBolt> bolts = new HashSet<>();
        // The set counts each bolt once even though it is found on several ticks; exactly three
        // must appear near the zombie within 45 ticks.
        for (int i = 0; i < 45; i++) {
            tick(1);
            bolts.addAll(level.getEntitiesOfClass(LightningBolt.class, z.getBoundingBox().inflate(8)));
        }
        assertEquals(3, bolts.size());
        assertTrue(z.getHealth() < 20 && fx(SpellFx.FLASH));
    }

    @Test
    void blinkTeleportsToTheAimedGround() {
        hold(3, CreateArcaneEngineering.BLINK_STAFF.get());
        // Aiming at z 10.2 must land the caster on the block centre at 10.5, at the same height.
        look(new Vec3(p.getX(), Y, 10.2));
        cast(55);
        // The teleport is delayed: the caster is still at the start after 14 ticks and moves on
        // the 15th.
        tick(14);
        assertEquals(0.5, p.getZ(), 1e-6);
        tick(1);
        assertEquals(10.5, p.getZ(), 1e-6);
        assertEquals(Y, p.getY(), 1e-6);
        assertTrue(fx(SpellFx.PILLAR));
    }

    @Test
    void telekinesisHoldsThenThrowsTheTarget() {
        hold(4, CreateArcaneEngineering.TELEKINESIS_STAFF.get());
        Pig pig = mob(EntityType.PIG, 0, 8, true);
        look(pig);
        cast(30);
        // After 7 ticks the pig is held nearer the caster and off the ground; sneaking then
        // releases it with a throw faster than 1.5 along +z.
        tick(7);
        assertTrue(pig.getZ() < 7 && pig.getY() > Y && fx(SpellFx.TETHER));
        p.setShiftKeyDown(true);
        tick(1);
        assertTrue(pig.getDeltaMovement().z > 1.5);
    }

    @Test
    void exchangeSwapsTheClickedBlockOrA3x3WhenSneaking() {
        ItemStack staff = hold(5, CreateArcaneEngineering.EXCHANGE_STAFF.get());
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SAND, 16));
        // one is the ground 3 blocks ahead and nine is 5 blocks past it, so the single swap and
        // the 3x3 swap do not overlap.
        BlockPos one = p.blockPosition().offset(0, -1, 3), nine = one.offset(0, 0, 5);
        // The hit is on the top face; a plain click swaps only that block, leaves its neighbours
        // as grass, and costs 20.
        assertTrue(p.gameMode.useItemOn(p, level, staff, InteractionHand.MAIN_HAND, new BlockHitResult(one.getCenter().add(0, 0.5, 0), Direction.UP, one, false)).consumesAction());
        assertTrue(is(one, Blocks.SAND) && is(one.east(), Blocks.GRASS_BLOCK) && is(one.south(), Blocks.GRASS_BLOCK));
        assertEquals(20, staff.getDamageValue());
        assertTrue(fx(SpellFx.SEAL));
        tick(5);
        p.setShiftKeyDown(true);
        p.gameMode.useItemOn(p, level, staff, InteractionHand.MAIN_HAND, new BlockHitResult(nine.getCenter().add(0, 0.5, 0), Direction.UP, nine, false));
        int sand = 0;
        for (BlockPos pos : BlockPos.betweenClosed(nine.offset(-2, 0, -2), nine.offset(2, 0, 2))) if (is(pos, Blocks.SAND)) sand++;
        // Exactly 9 of the 25 blocks around nine are sand, so the sneaking swap covers 3x3. The
        // off hand drops from 16 to 16 − 1 − 9 = 6, and the charge rises to 20 + 20 = 40.
        assertEquals(9, sand);
        assertEquals(6, p.getOffhandItem().getCount());
        assertEquals(40, staff.getDamageValue());
    }

    @Test
    void healingCleansesAndHealsAlliesOnly() {
        hold(6, CreateArcaneEngineering.HEALING_STAFF.get());
        Pig pig = mob(EntityType.PIG, 2, 0, false);
        // No look() is done; the poisoned pig at 4 health and the zombie at 10 each stand 2 blocks
        // from the caster.
        pig.setHealth(4);
        pig.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        Zombie z = mob(EntityType.ZOMBIE, -2, 0, false);
        z.setHealth(10);
        cast(70);
        // Poison is cleared during the cast; one tick later the pig has gained 2 health while the
        // zombie stays at 10.
        assertFalse(pig.hasEffect(MobEffects.POISON));
        tick(1);
        assertEquals(6, pig.getHealth());
        assertEquals(10, z.getHealth());
        assertTrue(fx(SpellFx.CIRCLE));
    }

    @Test
    void natureRootsAndWeakensEnemiesAndBoneMealsTheGround() {
        hold(7, CreateArcaneEngineering.NATURE_STAFF.get());
        Zombie z = mob(EntityType.ZOMBIE, 0, 6, false);
        BlockPos feet = z.blockPosition();
        look(z);
        cast(50);
        Block root = CreateArcaneEngineering.ARCANE_ROOT.get();
        assertTrue(is(feet, root) && is(feet.north(), root) && is(feet.west(), root));
        // Amplifier 4 is Slowness V.
        assertEquals(4, z.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(z.hasEffect(MobEffects.WEAKNESS) && fx(SpellFx.TETHER));
        // Two more casts follow, 31 ticks apart and each again costing 50, before the short grass
        // around the zombie is counted.
        for (int i = 0; i < 2; i++) {
            tick(31);
            cast(50);
        }
        int grass = 0;
        for (BlockPos pos : BlockPos.betweenClosed(feet.offset(-6, 0, -6), feet.offset(6, 0, 6))) if (is(pos, Blocks.SHORT_GRASS) && is(pos.below(), Blocks.GRASS_BLOCK)) grass++;
        assertTrue(grass > 0, "bone meal grew no short grass");
    }

    @Test
    void gravityLiftsThenSlamsAndHurts() {
        hold(8, CreateArcaneEngineering.GRAVITY_STAFF.get());
        Pig pig = mob(EntityType.PIG, 0, 6, true);
        look(pig);
        cast(65);
        // After 30 ticks the pig is held more than 2 blocks up; 16 ticks later it has been slammed
        // down with at most 3 of its 10 health left.
        tick(30);
        assertTrue(pig.getY() > Y + 2);
        tick(16);
        assertTrue(pig.getY() < Y + 0.5 && pig.getHealth() <= 3 && fx(SpellFx.FLASH));
    }

    @Test
    void voidPullsIntoTheFunnelAndHurts() {
        hold(9, CreateArcaneEngineering.VOID_STAFF.get());
        Pig pig = mob(EntityType.PIG, 3, 8, false);
        // The funnel is aimed at the ground at z 8.5 straight ahead, so the pig 3 blocks to +x is
        // pulled toward -x.
        look(new Vec3(p.getX(), Y, 8.5));
        cast(95);
        tick(1);
        assertTrue(pig.getDeltaMovement().x < -0.05 && fx(SpellFx.VORTEX));
        tick(78);
        // After 79 ticks in all, the pig has lost 6 health and is flung back out along +x.
        assertEquals(4, pig.getHealth());
        assertTrue(pig.getDeltaMovement().x > 0.5);
    }

    @Test
    void timeHoldsProjectilesAndEnemiesInStasis() {
        hold(10, CreateArcaneEngineering.TIME_STAFF.get());
        Vec3 at = new Vec3(p.getX(), Y, 8.5);
        Pig pig = mob(EntityType.PIG, 2, 8, true);
        look(at);
        cast(85);
        Snowball ball = new Snowball(EntityType.SNOWBALL, level);
        // The snowball starts 3 blocks to -x and 2 blocks up from the aimed point, flying along +x
        // at 0.5 per tick.
        ball.moveTo(at.add(-3, 2, 0));
        ball.setDeltaMovement(0.5, 0, 0);
        level.addFreshEntity(ball);
        tick(1);
        // Positions are taken one tick after the cast, then the pig is pushed at 1 per tick along
        // +x; neither the pig nor the snowball may move for the next 50 ticks.
        Vec3 held = ball.position(), pigAt = pig.position();
        pig.setDeltaMovement(1, 0, 0);
        tick(50);
        assertEquals(held, ball.position());
        assertEquals(pigAt, pig.position());
        tick(50);
        // After 101 ticks in all, the stasis has ended and the snowball flies on at more than 0.4
        // along +x.
        assertTrue(ball.getDeltaMovement().x > 0.4);
        assertTrue(fx(SpellFx.DOME));
    }

    @Test
    void shieldRemovesProjectilesPushesEnemiesOutAndGuardsAllies() {
        hold(11, CreateArcaneEngineering.SHIELD_STAFF.get());
        Zombie z = mob(EntityType.ZOMBIE, 0, 2, false);
        Pig pig = mob(EntityType.PIG, -2, 0, false);
        Snowball ball = new Snowball(EntityType.SNOWBALL, level);
        // The snowball hangs 2 blocks to +x and 1 block up with no motion.
        ball.moveTo(p.position().add(2, 1, 0));
        level.addFreshEntity(ball);
        cast(80);
        tick(1);
        assertTrue(ball.isRemoved() && pig.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        // One tick after the cast the snowball is gone and the pig resists damage, while the
        // zombie 2 blocks ahead is pushed out along +z and hurt.
        assertTrue(z.getDeltaMovement().z > 0.5 && z.getHealth() < 20 && fx(SpellFx.DOME));
    }

    @Test
    void lightBurnsUndeadAndMakesEnemiesGlow() {
        hold(12, CreateArcaneEngineering.LIGHT_STAFF.get());
        Skeleton undead = mob(EntityType.SKELETON, 0, 8, false);
        Creeper creeper = mob(EntityType.CREEPER, 1, 8, false);
        look(undead);
        cast(60);
        tick(15);
        // Both mobs start at 20 health; the skeleton loses 4 and the creeper 2, and only the
        // undead burns.
        assertEquals(16, undead.getHealth());
        assertEquals(18, creeper.getHealth());
        assertTrue(undead.isOnFire() && !creeper.isOnFire() && undead.hasEffect(MobEffects.GLOWING) && creeper.hasEffect(MobEffects.GLOWING));
        assertTrue(fx(SpellFx.PILLAR));
    }

    @Test
    void destructionReleasesAFissureOrACraterWhenSneaking() {
        ItemStack staff = hold(16, CreateArcaneEngineering.DESTRUCTION_STAFF.get());
        BlockPos start = p.blockPosition();
        // Destruction is charged: use() starts holding the item and returns CONSUME, and the cost
        // is taken when the item is released after 12 ticks.
        assertEquals(InteractionResult.CONSUME, use());
        assertTrue(p.isUsingItem() && fx(SpellFx.CHARGE));
        tick(12);
        p.releaseUsingItem();
        assertEquals(150, staff.getDamageValue());
        tick(6);
        // Six ticks after the release, the ground 4 blocks ahead has been opened.
        assertTrue(level.getBlockState(start.offset(0, -1, 4)).isAir() && fx(SpellFx.RIFT));
        tick(121);
        // After 121 more ticks the caster moves 150 blocks along x, away from the fissure, and
        // sneaks for the crater.
        p.teleportTo(p.getX() + 150, Y, 0.5);
        p.setShiftKeyDown(true);
        Vec3 at = new Vec3(p.getX(), Y, 20.5);
        look(at);
        use();
        tick(12);
        p.releaseUsingItem();
        // The second cast takes another 150, bringing the damage value to 300.
        assertEquals(300, staff.getDamageValue());
        // The rim is checked 30 blocks east of the aimed point, so the crater must reach at least
        // that far; the loop waits up to 200 ticks for both blocks to clear.
        BlockPos centre = BlockPos.containing(at).below(), rim = BlockPos.containing(at).offset(30, -1, 0);
        for (int i = 0; i < 200 && !(level.getBlockState(centre).isAir() && level.getBlockState(rim).isAir()); i++) tick(1);
        assertTrue(level.getBlockState(centre).isAir() && level.getBlockState(rim).isAir());
        assertTrue(fx(SpellFx.VORTEX));
    }

    @Test
    void aStaffWithoutEnoughChargeDoesNotCast() {
        ItemStack staff = hold(13, CreateArcaneEngineering.FROST_STAFF.get());
        // 566 = 600 − 34 leaves one point less than frost's cost of 35. The cast therefore fails
        // with no charge taken, no cooldown and no payload, and the only result is the no_charge
        // message.
        staff.setDamageValue(600 - 34);
        look(new Vec3(p.getX(), Y, 6));
        assertEquals(InteractionResult.FAIL, use());
        assertEquals(566, staff.getDamageValue());
        assertFalse(p.getCooldowns().isOnCooldown(staff.getItem()));
        assertTrue(p.connection.payloads.isEmpty());
        assertEquals(Component.translatable("message.create_arcane_engineering.no_charge").getString(), p.getReceivedMessages().get(0).getString());
        // At 565, exactly 35 remains, so the cast goes through and the damage value reaches 600.
        staff.setDamageValue(600 - 35);
        assertTrue(use().consumesAction());
        assertEquals(600, staff.getDamageValue());
    }

    @Test
    void creativeCastsFreeButStillCoolsDown() {
        ItemStack staff = hold(14, CreateArcaneEngineering.HEALING_STAFF.get());
        // In creative the charge stays at 0, but the cooldown still starts.
        p.getAbilities().instabuild = true;
        assertTrue(use().consumesAction());
        assertEquals(0, staff.getDamageValue());
        assertTrue(p.getCooldowns().isOnCooldown(staff.getItem()));
    }

    @Test
    void castsThatDoNothingCostNothing() {
        ItemStack staff = hold(15, CreateArcaneEngineering.TELEKINESIS_STAFF.get());
        // Telekinesis aimed at empty ground finds no target and fails.
        look(new Vec3(p.getX(), Y, 6));
        assertEquals(InteractionResult.FAIL, use());
        ItemStack ruin = new ItemStack(CreateArcaneEngineering.DESTRUCTION_STAFF.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, ruin);
        use();
        tick(5);
        // Released after only 5 ticks, fewer than the 12 of the real cast, destruction takes no
        // charge.
        p.releaseUsingItem();
        ItemStack exchange = new ItemStack(CreateArcaneEngineering.EXCHANGE_STAFF.get());
        p.setItemInHand(InteractionHand.MAIN_HAND, exchange);
        BlockPos ground = p.blockPosition().offset(0, -1, 2), chest = ground.above();
        // Exchange with an empty off hand fails. With sand in hand but aimed at a chest, even
        // while sneaking, it also fails and changes neither block.
        assertEquals(InteractionResult.FAIL, p.gameMode.useItemOn(p, level, exchange, InteractionHand.MAIN_HAND, new BlockHitResult(ground.getCenter(), Direction.UP, ground, false)));
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SAND));
        p.setShiftKeyDown(true);
        level.setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, p.gameMode.useItemOn(p, level, exchange, InteractionHand.MAIN_HAND, new BlockHitResult(chest.getCenter(), Direction.UP, chest, false)));
        assertTrue(is(chest, Blocks.CHEST) && is(ground, Blocks.GRASS_BLOCK));
        // None of the three staffs has lost charge or started a cooldown.
        for (ItemStack s : new ItemStack[] {staff, ruin, exchange}) {
            assertEquals(0, s.getDamageValue());
            assertFalse(p.getCooldowns().isOnCooldown(s.getItem()));
        }
    }
}
