// Stand-in for Minecraft's DataComponentPatch: how a stack's components differ from its item's defaults (Optional.empty() marks a removal).
package net.minecraft.core.component;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private final Map<DataComponentType<?>, Optional<?>> map;

    public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
        this.map = Map.copyOf(map);
    }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return map.entrySet(); }

    public int size() { return map.size(); }

    public boolean isEmpty() { return map.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof DataComponentPatch other && map.equals(other.map); }

    @Override public int hashCode() { return map.hashCode(); }
}
