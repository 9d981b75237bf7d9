// Stand-in for Minecraft's MobSpawnSettings: weighted spawn lists per mob category.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Only the per-category spawn lists are kept; vanilla's MobSpawnSettings also holds a creature
 * generation probability and per-type spawn costs.
 */
public class MobSpawnSettings {
    public static final MobSpawnSettings EMPTY = new Builder().build();
    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners;

    private MobSpawnSettings(Map<MobCategory, WeightedRandomList<SpawnerData>> spawners) {
        this.spawners = spawners;
    }

    public WeightedRandomList<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, WeightedRandomList.create());
    }

    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        public final EntityType<?> type;
        public final int minCount;
        public final int maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            super(weight);
            this.type = type;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }
    }

    public static class Builder {
        private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

        public Builder addSpawn(MobCategory category, SpawnerData data) {
            spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(data);
            return this;
        }

        public MobSpawnSettings build() {
            Map<MobCategory, WeightedRandomList<SpawnerData>> out = new EnumMap<>(MobCategory.class);
            spawners.forEach((c, l) -> out.put(c, WeightedRandomList.create(l)));
            return new MobSpawnSettings(out);
        }
    }
}
