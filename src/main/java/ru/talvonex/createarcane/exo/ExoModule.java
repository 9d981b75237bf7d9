/*
 * Lists the exoskeleton's upgradeable modules. Each constant ties together an armor slot, a
 * 0xRRGGBB color and a list of mana costs, one per level, so the length of that list is the
 * module's top level. The pedestal and the saved data use these constants through cost, fits, id
 * and byId.
 */
package ru.talvonex.createarcane.exo;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Modules of the arcane exoskeleton. Each module belongs to one armor slot and has its
 * own level track of increasing mana costs; modules are stored and looked up by {@link #id()}.
 */
public enum ExoModule {
    // ── helmet ──────────────────────────────────────────────────────────────
    NIGHT_VISION(EquipmentSlot.HEAD, 0x6A7CE0, 20000),
    GILLS(EquipmentSlot.HEAD, 0x4FB0C8, 25000),
    /**
     * Three costs give three levels: going from 0 to 1 costs 40000, from 1 to 2 costs 150000, and
     * from 2 to 3 costs 400000.
     */
    ORE_SENSE(EquipmentSlot.HEAD, 0x5FE0B0, 40000, 150000, 400000),
    THREAT_SENSE(EquipmentSlot.HEAD, 0xE05050, 30000, 120000, 350000),
    NOURISH(EquipmentSlot.HEAD, 0xD89A4A, 60000),
    PURIFY(EquipmentSlot.HEAD, 0xF0F0C0, 80000, 300000),
    // ── chest ───────────────────────────────────────────────────────────────
    FLIGHT(EquipmentSlot.CHEST, 0xB98CFF, 300000, 650000, 1000000),
    REGENERATION(EquipmentSlot.CHEST, 0xE0607C, 30000, 100000, 250000, 500000, 1000000),
    PROJECTILE_SHIELD(EquipmentSlot.CHEST, 0x9FA8B8, 250000),
    BARRIER(EquipmentSlot.CHEST, 0xA05AE0, 40000, 120000, 300000, 600000, 1000000),
    THORNS(EquipmentSlot.CHEST, 0x7AA04A, 20000, 80000, 250000),
    FIRE_WARD(EquipmentSlot.CHEST, 0xE07A3C, 120000),
    STRENGTH(EquipmentSlot.CHEST, 0xC84A4A, 25000, 90000, 250000, 500000, 1000000),
    LIFESTEAL(EquipmentSlot.CHEST, 0x9A1A3A, 60000, 200000, 600000),
    REACH(EquipmentSlot.CHEST, 0x70A0D0, 40000, 150000, 400000),
    HASTE(EquipmentSlot.CHEST, 0xE0C04A, 15000, 50000, 150000, 400000, 900000),
    MAGNET(EquipmentSlot.CHEST, 0xD0B05A, 15000, 60000, 200000),
    // ── legs ────────────────────────────────────────────────────────────────
    SPEED(EquipmentSlot.LEGS, 0x7FD4FF, 10000, 40000, 120000, 350000, 1000000),
    LEAP(EquipmentSlot.LEGS, 0x8CE07A, 10000, 50000, 200000),
    DASH(EquipmentSlot.LEGS, 0xC79BFF, 50000, 200000, 600000),
    SWIM(EquipmentSlot.LEGS, 0x3C7AE0, 10000, 40000, 120000),
    WALL_CLIMB(EquipmentSlot.LEGS, 0x8A6A4A, 120000),
    STEADFAST(EquipmentSlot.LEGS, 0x6A6A8A, 30000, 100000, 300000),
    // ── feet ────────────────────────────────────────────────────────────────
    DOUBLE_JUMP(EquipmentSlot.FEET, 0xB9F0FF, 150000),
    FEATHER_FALL(EquipmentSlot.FEET, 0xE8E2F4, 40000),
    STRIDE(EquipmentSlot.FEET, 0x8A8A70, 30000),
    FROST_STEP(EquipmentSlot.FEET, 0xA0E0FF, 35000, 120000),
    GROUND_SLAM(EquipmentSlot.FEET, 0xC08040, 80000, 250000, 700000);

    public final EquipmentSlot slot;
    /**
     * Color as 0xRRGGBB; the pedestal passes it to its completion flash.
     */
    public final int color;
    /**
     * Entry i is the price of going from level i to i+1, and the array length is the top level.
     * Every constant passes at least one cost, so the array is never empty.
     */
    private final int[] costs;

    ExoModule(EquipmentSlot slot, int color, int... costs) {
        this.slot = slot;
        this.color = color;
        this.costs = costs;
    }

    public int maxLevel() {
        return costs.length;
    }

    /** The mana cost of raising this module from {@code level} (clamped into the track). */
    public int cost(int level) {
        // Clamping keeps any level inside the array. For BARRIER (five costs), cost(7) reads index
        // 4, which is 1000000, and cost(-1) reads index 0, which is 40000.
        return costs[Math.max(0, Math.min(costs.length - 1, level))];
    }

    public boolean fits(ItemStack piece) {
        // Only ArmorItem stacks can match, so any other stack, including an empty one, gives
        // false.
        return piece.getItem() instanceof ArmorItem armor && armor.getEquipmentSlot() == slot;
    }

    public String id() {
        // The constant name in lower case, such as GROUND_SLAM giving ground_slam; this string is
        // written to NBT and read back by byId.
        return name().toLowerCase();
    }

    @Nullable
    public static ExoModule byId(String id) {
        // Scans the constants in order; an unknown id, or null, finds no match and returns null.
        for (ExoModule m : values()) if (m.id().equals(id)) return m;
        return null;
    }
}
