/*
 * Lets a dynamo catch a damaged staff dropped nearby, float it above the block and refill its
 * durability from the dynamo's mana. The dynamo calls tick once per tick. Each call either looks
 * for a staff to capture, holds and charges the one whose UUID is in the dynamo's floating field,
 * or lets it go once it is full or mana runs out. A persistent-data tag on the item entity records
 * which dynamo has claimed it.
 */
package ru.talvonex.createarcane.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.item.ArcaneStaffItem;
import ru.talvonex.createarcane.util.SableCompat;
import ru.talvonex.createarcane.util.SpellFx;

/**
 * Зарядка брошенного посоха: жезл левитирует над динамо, а дуги бьют в посох,
 * пока мана не заполнит полоску прочности.
 */
final class DynamoCharging {
	/**
	 * Holds the owning dynamo's packed position, so other dynamos skip a staff claimed by a
	 * different block.
	 */
	private static final String TAG = "CaeDynamoCharging";
	private static final int COLOR = 0xB77BFF;
	private DynamoCharging() {}
	/** Вызывается из {@code ArcaneDynamoBlockEntity.tick()} раз за тик. */
	static void tick(ArcaneDynamoBlockEntity dynamo, ServerLevel level) {
		BlockPos pos = dynamo.getBlockPos();
		ItemEntity staff = dynamo.floating == null ? null
				: level.getEntity(dynamo.floating) instanceof ItemEntity item ? item : null;
		if (staff == null || !staff.isAlive() || !(staff.getItem().getItem() instanceof ArcaneStaffItem)) {
			dynamo.floating = null;
			// Scans only every fifth tick, and only when there is mana to spend.
			if (level.getGameTime() % 5 == 0 && dynamo.getMana() > 0) capture(dynamo, level, pos);
			return;
		}
		ItemStack stack = staff.getItem();
		boolean full = stack.getDamageValue() <= 0;
		if (full || dynamo.getMana() <= 0) {
			release(level, staff, full);
			dynamo.floating = null;
			return;
		}
		// Левитация: мягко удерживаем над динамо.
		double targetY = pos.getY() + 1.6;
		double dy = targetY - staff.getY();
		// Vertical speed is proportional to the gap to 1.6 above the block, then clamped: a staff
		// 1.0 below the target gets 0.15, cut to 0.12. Horizontal motion is set to zero.
		staff.setDeltaMovement(0, Mth.clamp(dy * 0.15, -0.1, 0.12), 0);
		staff.hasImpulse = true;
		// Keeps the item from despawning while it is held.
		staff.setUnlimitedLifetime();
		// Наполняем полоску прочности: 1 мана за 1 прочность.
		if (dynamo.useMana(1)) {
			// One mana buys one durability point; the stack is copied and set back on the entity
			// rather than edited in place.
			ItemStack charged = stack.copy();
			charged.setDamageValue(Math.max(0, stack.getDamageValue() - 1));
			staff.setItem(charged);
		}
		Vec3 center = staff.position().add(0, 0.25, 0);
		long time = level.getGameTime();
		// Дуги ударяют в посох со случайных направлений и от ядра динамо.
		if (time % 3 == 0) {
			double angle = level.random.nextDouble() * Math.PI * 2.0;
			// Incline spans about -0.49 to 0.91 radians, so most arcs come from above; each start
			// point lies 1.6 from the centre.
			double incline = (level.random.nextDouble() - 0.35) * 1.4;
			Vec3 from = center.add(Math.cos(angle) * Math.cos(incline) * 1.6, Math.sin(incline) * 1.6,
					Math.sin(angle) * Math.cos(incline) * 1.6);
			SpellFx.bolt(level, from, center, 0.16, COLOR, 10);
		}
		if (time % 10 == 0) {
			SpellFx.bolt(level, Vec3.atCenterOf(pos).add(0, 0.5, 0), center, 0.22, COLOR, 12);
		}
		if (time % 30 == 0) {
			level.playSound(null, center.x, center.y, center.z, SoundEvents.AMETHYST_BLOCK_RESONATE,
					SoundSource.BLOCKS, 0.4f, 1.4f);
		}
	}
	private static void capture(ArcaneDynamoBlockEntity dynamo, ServerLevel level, BlockPos pos) {
		// Candidates are damaged staffs that are untagged or already tagged with this dynamo's
		// position; the box reaches 2.5 blocks sideways and 1.5 up and down, and only the first
		// match is taken.
		List<ItemEntity> near = SableCompat.entitiesOfClass(level, ItemEntity.class, new AABB(pos).inflate(2.5, 1.5, 2.5),
				e -> e.isAlive() && e.getItem().getItem() instanceof ArcaneStaffItem && e.getItem().getDamageValue() > 0
						&& (!e.getPersistentData().contains(TAG) || e.getPersistentData().getLong(TAG) == pos.asLong()));
		if (near.isEmpty()) return;
		ItemEntity staff = near.get(0);
		staff.getPersistentData().putLong(TAG, pos.asLong());
		staff.setNoGravity(true);
		dynamo.floating = staff.getUUID();
		SpellFx.flash(level, staff.position().add(0, 0.3, 0), 0.6, COLOR, 10);
		level.playSound(null, staff.getX(), staff.getY(), staff.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.5f, 1.8f);
	}
	private static void release(ServerLevel level, ItemEntity staff, boolean full) {
		// Clearing the tag lets any dynamo capture the staff again; the flash and chime mark only
		// a fully charged release.
		staff.getPersistentData().remove(TAG);
		staff.setNoGravity(false);
		staff.setDeltaMovement(0, 0.05, 0);
		staff.hasImpulse = true;
		if (full) {
			SpellFx.flash(level, staff.position().add(0, 0.3, 0), 1.0, COLOR, 14);
			level.playSound(null, staff.getX(), staff.getY(), staff.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME,
					SoundSource.BLOCKS, 1.0f, 1.2f);
		}
	}
}
