// Stand-in for Minecraft's LootTable: an ordered list of pools; NeoForge lets pools be added and found by name.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = new ArrayList<>(pools);
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public void addPool(LootPool pool) {
        if (pools.stream().anyMatch(p -> p.getName().equals(pool.getName()))) throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
        pools.add(pool);
    }

    public LootPool getPool(String name) {
        return pools.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public static class Builder {
        public LootTable build() {
            // Always empty here; Minecraft's builder also takes pools.
            return new LootTable(List.of());
        }
    }
}
