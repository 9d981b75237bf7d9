package ru.talvonex.createarcane.util;

import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowyDirtBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.Nullable;

/**
 * Surface dressing for the chaos zones: each biome is read off as one {@link Kind},
 * which then decides the blocks laid on the ground.
 */
public final class BiomeSurface {
	private BiomeSurface() {
	}

	public enum Kind {
		GRASS,
		SNOWY_GRASS,
		SNOW,
		PODZOL,
		MYCELIUM,
		MUD,
		SAND,
		BADLANDS,
		STONE,
		GRAVEL
	}

	/**
	 * Checks run in priority order and the first match wins: badlands, mangrove and stony biomes
	 * keep their kind even under water, and everything else is split on submerged first.
	 */
	public static Kind kind(Holder<Biome> biome, boolean submerged) {
		if (biome.is(BiomeTags.IS_BADLANDS) || biome.is(Tags.Biomes.IS_BADLANDS)) {
			return Kind.BADLANDS;
		}
		if (biome.is(Biomes.MANGROVE_SWAMP)) {
			return Kind.MUD;
		}
		if (biome.is(Biomes.STONY_SHORE) || biome.is(Biomes.STONY_PEAKS) || biome.is(Tags.Biomes.IS_STONY_SHORES)) {
			return Kind.STONE;
		}
		if (submerged) {
			// Deep, icy or cold oceans get gravel floors. The parentheses fall out of Java
			// precedence, since && binds tighter than ||.
			if (biome.is(BiomeTags.IS_DEEP_OCEAN) || biome.is(Tags.Biomes.IS_AQUATIC_ICY)
					|| biome.is(Tags.Biomes.IS_COLD_OVERWORLD) && biome.is(BiomeTags.IS_OCEAN)) {
				return Kind.GRAVEL;
			}
			// Sea bottom everywhere else.
			if (biome.is(BiomeTags.IS_RIVER) && biome.is(Tags.Biomes.IS_SNOWY)) {
				return Kind.GRAVEL;
			}
			return Kind.SAND;
		}
		// Sandy savannas are left out here, so they fall through to grass.
		if (biome.is(Tags.Biomes.IS_DESERT) || biome.is(BiomeTags.IS_BEACH) || biome.is(Tags.Biomes.IS_BEACH)
				|| biome.is(Tags.Biomes.IS_SANDY) && !biome.is(Tags.Biomes.IS_SAVANNA) && !biome.is(BiomeTags.IS_SAVANNA)) {
			return Kind.SAND;
		}
		if (biome.is(Tags.Biomes.IS_MUSHROOM)) {
			return Kind.MYCELIUM;
		}
		// Only these named mountain and ice biomes get bare snow. Other snowy biomes become snowy
		// grass on the next check.
		if (biome.is(Biomes.JAGGED_PEAKS) || biome.is(Biomes.FROZEN_PEAKS) || biome.is(Biomes.SNOWY_SLOPES)
				|| biome.is(Biomes.GROVE) || biome.is(Biomes.ICE_SPIKES)) {
			return Kind.SNOW;
		}
		if (biome.is(Tags.Biomes.IS_SNOWY)) {
			return Kind.SNOWY_GRASS;
		}
		if (biome.is(Biomes.OLD_GROWTH_PINE_TAIGA) || biome.is(Biomes.OLD_GROWTH_SPRUCE_TAIGA)) {
			return Kind.PODZOL;
		}
		return Kind.GRASS;
	}

	/**
	 * The surface recipe for one column, or {@code null} where terrain should be left
	 * as generated. {@code depth} counts from zero at the top surface block.
	 */
	@Nullable
	public static BlockState at(Kind kind, int depth, int x, int y, int z) {
		return switch (kind) {
			case GRASS -> depth == 0 ? Blocks.GRASS_BLOCK.defaultBlockState()
					: depth <= 3 ? Blocks.DIRT.defaultBlockState() : null;
			case SNOWY_GRASS -> depth == 0 ? Blocks.GRASS_BLOCK.defaultBlockState().setValue(SnowyDirtBlock.SNOWY, true)
					: depth <= 3 ? Blocks.DIRT.defaultBlockState() : null;
			case SNOW -> depth <= 2 ? Blocks.SNOW_BLOCK.defaultBlockState() : null;
			// The seed uses only x and z, so a column always gets the same top block. Roughly one
			// column in five gets coarse dirt.
			case PODZOL -> depth == 0
					? (Math.floorMod(Mth.getSeed(x, 0, z), 5L) == 0 ? Blocks.COARSE_DIRT : Blocks.PODZOL).defaultBlockState()
					: depth <= 3 ? Blocks.DIRT.defaultBlockState() : null;
			case MYCELIUM -> depth == 0 ? Blocks.MYCELIUM.defaultBlockState()
					: depth <= 3 ? Blocks.DIRT.defaultBlockState() : null;
			case MUD -> depth <= 3 ? Blocks.MUD.defaultBlockState() : null;
			case SAND -> depth <= 3 ? Blocks.SAND.defaultBlockState()
					: depth <= 6 ? Blocks.SANDSTONE.defaultBlockState() : null;
			case BADLANDS -> depth == 0 ? Blocks.RED_SAND.defaultBlockState()
					: depth <= 14 ? BANDS[Math.floorMod(y, BANDS.length)] : null;
			// Stony biomes keep their generated rock.
			case STONE -> null;
			case GRAVEL -> depth <= 3 ? Blocks.GRAVEL.defaultBlockState() : null;
		};
	}

	/**
	 * Whether the surface of this kind gets snow on top: only the snowy grass and snow kinds.
	 */
	public static boolean snowOnTop(Kind kind) {
		return kind == Kind.SNOWY_GRASS || kind == Kind.SNOW;
	}

	// Badlands strata, repeating with height.
	private static final BlockState[] BANDS = {
			Blocks.TERRACOTTA.defaultBlockState(),
			Blocks.ORANGE_TERRACOTTA.defaultBlockState(),
			Blocks.TERRACOTTA.defaultBlockState(),
			Blocks.YELLOW_TERRACOTTA.defaultBlockState(),
			Blocks.TERRACOTTA.defaultBlockState(),
			Blocks.ORANGE_TERRACOTTA.defaultBlockState(),
			Blocks.WHITE_TERRACOTTA.defaultBlockState(),
			Blocks.LIGHT_GRAY_TERRACOTTA.defaultBlockState(),
			Blocks.ORANGE_TERRACOTTA.defaultBlockState(),
			Blocks.TERRACOTTA.defaultBlockState(),
			Blocks.BROWN_TERRACOTTA.defaultBlockState(),
			Blocks.TERRACOTTA.defaultBlockState(),
			Blocks.RED_TERRACOTTA.defaultBlockState(),
			Blocks.ORANGE_TERRACOTTA.defaultBlockState(),
			Blocks.TERRACOTTA.defaultBlockState(),
			Blocks.YELLOW_TERRACOTTA.defaultBlockState(),
	};

	/**
	 * Turns stone below y 8 into deepslate: always at y 0 and lower, and above that
	 * with a chance that shrinks as y rises.
	 */
	public static BlockState deepen(BlockState rock, int x, int y, int z) {
		if (!rock.is(Blocks.STONE) || y >= 8) {
			return rock;
		}
		// Three hash bits give a value from 0 to 7, tested against 8 - y. At y = 1 the chance is
		// 7/8, and at y = 7 it is 1/8.
		if (y <= 0 || (Mth.getSeed(x, y, z) >>> 16 & 7) < 8 - y) {
			return Blocks.DEEPSLATE.defaultBlockState();
		}
		return rock;
	}
}
