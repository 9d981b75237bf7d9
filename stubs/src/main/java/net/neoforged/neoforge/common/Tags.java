// Stand-in for NeoForge's Tags: the common (c:) tag keys the mod reads; their members come from data.
package net.neoforged.neoforge.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/**
 * Only a few of NeoForge's common tag keys are declared here. NeoForge's Tags declares many more
 * under these groups and in others, such as Items and Fluids.
 */
public final class Tags {
    private Tags() {
    }

    private static <T> TagKey<T> c(ResourceKey<? extends Registry<T>> registry, String path) {
        return TagKey.create(registry, ResourceLocation.fromNamespaceAndPath("c", path));
    }

    public static final class Biomes {
        public static final TagKey<Biome> IS_AQUATIC_ICY = c(Registries.BIOME, "is_aquatic_icy");
        public static final TagKey<Biome> IS_BADLANDS = c(Registries.BIOME, "is_badlands");
        public static final TagKey<Biome> IS_BEACH = c(Registries.BIOME, "is_beach");
        public static final TagKey<Biome> IS_COLD_OVERWORLD = c(Registries.BIOME, "is_cold/overworld");
        public static final TagKey<Biome> IS_DESERT = c(Registries.BIOME, "is_desert");
        public static final TagKey<Biome> IS_MUSHROOM = c(Registries.BIOME, "is_mushroom");
        public static final TagKey<Biome> IS_SANDY = c(Registries.BIOME, "is_sandy");
        public static final TagKey<Biome> IS_SAVANNA = c(Registries.BIOME, "is_savanna");
        public static final TagKey<Biome> IS_SNOWY = c(Registries.BIOME, "is_snowy");
        public static final TagKey<Biome> IS_STONY_SHORES = c(Registries.BIOME, "is_stony_shores");

        private Biomes() {
        }
    }

    public static final class Blocks {
        public static final TagKey<Block> ORES = c(Registries.BLOCK, "ores");

        private Blocks() {
        }
    }

    public static final class EntityTypes {
        public static final TagKey<EntityType<?>> BOSSES = c(Registries.ENTITY_TYPE, "bosses");

        private EntityTypes() {
        }
    }
}
