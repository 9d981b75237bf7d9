package ru.talvonex.createarcane.inversion;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Resolves the inverted dimensions a singularity can open onto, by depth. */
public final class InvertedWorlds {
    private InvertedWorlds() {}

    /**<p>The depth a core opens onto is decided by its mass:</p>
     *
     * <ul>
     * <li>{@link #REFLECTION} — a mass below 100; the shallowest.</li>
     * <li>{@link #UNDERSIDE} — at least 100 mass.</li>
     * <li>{@link #ABYSS} — at least 500 mass; the deepest.</li>
     * </ul> */
    public enum Depth {
        /**
         * Arguments follow the constructor: path, whiteHoleRegion, oreVeinsPerChunk, lakeChance,
         * essenceChance, waterDamage, swapRoles, gravityZoneRarity.
         */
        REFLECTION("inverted_reflection", 384, 1, 0.000, 0.10F, 1.0F, false, 48),
        /**
         * Unlike its field order, the constructor takes swapRoles before gravityZoneRarity.
         */
        UNDERSIDE("inverted_underside", 640, 3, 6 / 1080.0, 0.25F, 4.0F, true, 24),
        ABYSS("inverted_abyss", 1024, 5, 45 / 2160.0, 0.50F, 6.0F, true, 16);

        private final ResourceKey<Level> key;
        /**<p>Size of the square regions white holes are placed in; each region holds one
         * hole.</p> */
        public final int whiteHoleRegion;
        public final int oreVeinsPerChunk;
        /**<p>Chance of a lake per chunk.</p> */
        public final double lakeChance;
        /**<p>Chance of an essence deposit.</p> */
        public final float essenceChance;
        /**<p>Damage dealt by the water at this depth.</p> */
        public final float waterDamage;
        /**<p>Rarity of gravity zones at this depth.</p> */
        public final int gravityZoneRarity;
        /**<p>Whether this depth swaps roles.</p> */
        public final boolean swapRoles;

        Depth(String path, int whiteHoleRegion, int oreVeinsPerChunk, double lakeChance,
              float essenceChance, float waterDamage, boolean swapRoles, int gravityZoneRarity) {
            // Each depth is a dimension under the create_arcane_engineering namespace; travel
            // fails if the save lacks it.
            this.key = ResourceKey.create(Registries.DIMENSION,
                    ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", path));
            this.whiteHoleRegion = whiteHoleRegion;
            this.oreVeinsPerChunk = oreVeinsPerChunk;
            this.lakeChance = lakeChance;
            this.essenceChance = essenceChance;
            this.waterDamage = waterDamage;
            this.swapRoles = swapRoles;
            this.gravityZoneRarity = gravityZoneRarity;
        }

        public ResourceKey<Level> key() {
            return key;
        }
    }

    /** The {@link Depth} of a dimension, or {@code null} if it is not an inverted one. */
    @org.jetbrains.annotations.Nullable
    public static Depth depth(@org.jetbrains.annotations.Nullable Level level) {
        if (level == null)
            return null;
        ResourceKey<Level> dimension = level.dimension();
        // Linear scan over three constants; returns null for any other dimension.
        for (Depth depth : Depth.values()) {
            if (depth.key.equals(dimension))
                return depth;
        }
        return null;
    }

    public static boolean isInverted(@org.jetbrains.annotations.Nullable Level level) {
        return depth(level) != null;
    }

    /**<p>Picks the depth an opening with this mass leads to, so a more massive core always dives
     * deeper.</p> */
    public static Depth forMass(double mass) {
        // Thresholds are inclusive: exactly 500 gives ABYSS and exactly 100 gives UNDERSIDE.
        if (mass >= 500.0)
            return Depth.ABYSS;
        if (mass >= 100.0)
            return Depth.UNDERSIDE;
        return Depth.REFLECTION;
    }

    /**<p>Mixes values into a stable per-region value (a MurmurHash3 finaliser).</p>
     * <p>Features placed from it depend only on coordinates and the seed, not on the order
     * in which chunks generate.</p> */
    public static long hash(long seed, long x, long y, long z) {
        // Each axis is multiplied by a different odd constant so swapping coordinates gives a
        // different value.
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (y * 0xC2B2AE3D27D4EB4FL) ^ (z * 0x165667B19E3779F1L);
        // Alternating shifts and multiplies spread every input bit over the whole result.
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        h *= 0xC4CEB9FE1A85EC53L;
        return h ^ (h >>> 33);
    }
}
