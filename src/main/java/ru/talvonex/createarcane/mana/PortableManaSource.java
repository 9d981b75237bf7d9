/*
 * Holds per-tier constants for the portable mana source, each array indexed by a zero-based tier
 * from 0 to TIERS - 1. id() turns a tier into a one-based registry path, so tier 0 becomes
 * portable_mana_source_1.
 */
package ru.talvonex.createarcane.mana;

public final class PortableManaSource {
    public static final int TIERS = 8;
    /** Mana capacity for every tier. */
    public static final int[] CAPACITY = {
            10_000, 20_000, 50_000, 100_000, 250_000, 500_000, 1_000_000, 2_000_000
    };
    public static final int[] COLOR = {
            0x8E6BC8, 0x6B7FD0, 0x5FA8C8, 0x5FB88A,
            0xC8B45F, 0xD08A4F, 0xC85F6B, 0xE0D8F0
    };
    public static final String[] NUMERAL = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII"};

    private PortableManaSource() {
    }

    public static String id(int tier) {
        return "portable_mana_source_" + (tier + 1);
    }
}
