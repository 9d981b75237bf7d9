/*
 * Hands out numbered cells in the pocket dimension, remembers where each cell's cube currently
 * sits, and keeps both as overworld saved data. Cell ids come from a counter. allocate forces a
 * cell's chunks, while release unforces them, adds the id to the freed set and drops its location.
 * isFree judges an id from the counter and that set. track and location maintain the per-cell
 * Location map that save and load write to NBT and read back, while origin and cellOf convert
 * between ids and block positions without touching saved state.
 */
package ru.talvonex.createarcane.territory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Ячейки кубов Территории в измерении
 * {@code create_arcane_engineering:pocket}: ячейки выстроены в ряд вдоль оси X,
 * каждая получает свой номер. Данные хранятся как {@link SavedData} overworld'а,
 * поэтому переживают рестарт сервера.
 *
 * <p>Чанки занятой ячейки держатся форсированными, пока ячейку не освободят.
 */
public final class PocketSpace extends SavedData {

    public static final ResourceKey<Level> POCKET = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", "pocket")
    );

    /** Сторона ячейки в блоках. */
    public static final int SIZE = 32;
    /** Высота нижней грани ячеек. */
    private static final int CELL_Y = 64;
    /** Шаг между началами соседних ячеек в чанках. */
    private static final int SPACING_CHUNKS = 4;

    /**
     * Ids from 1 up to next - 1 have been handed out at some point; isFree relies on this bound.
     */
    private int next = 1; // 0 зарезервирован под «нет ячейки»
    /**
     * Filled by release and read only by isFree; allocate keeps counting from next.
     */
    private final Set<Integer> released = new HashSet<>();
    /** Где сейчас лежит куб каждой ячейки (мир + позиция). */
    private final Map<Integer, Location> locations = new HashMap<>();

    /** Мир и позиция куба ячейки. */
    public record Location(ResourceKey<Level> dimension, BlockPos pos) {}

    private static SavedData.Factory<PocketSpace> factory() {
        return new SavedData.Factory<>(PocketSpace::new, PocketSpace::load);
    }

    /**
     * Returns the instance stored under this name in the overworld's data storage, creating it
     * through the factory the first time.
     */
    public static PocketSpace get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(factory(), "create_arcane_engineering_pockets");
    }

    /**
     * Null when the server has no level under POCKET; the compressor checks this before charging.
     */
    @Nullable
    public static ServerLevel level(MinecraftServer server) {
        return server.getLevel(POCKET);
    }

    /** Нижний угол ячейки с данным номером. */
    public static BlockPos origin(int id) {
        // Cells start every 64 blocks along X (4 chunks of 16) at Z = 0, so id 3 gives (192, 64,
        // 0). Each cell is 32 wide, which leaves a 32-block gap between neighbours.
        return new BlockPos(id * SPACING_CHUNKS * 16, CELL_Y, 0);
    }

    /** Номер ячейки, в которой лежит блок; 0, если позиция вне всех ячеек. */
    public static int cellOf(BlockPos pos) {
        if (pos.getX() < 0 || pos.getZ() < 0 || pos.getZ() >= SIZE
                || pos.getY() < CELL_Y || pos.getY() >= CELL_Y + SIZE) {
            return 0;
        }
        // Integer division picks a candidate cell, and the offset from its origin must be under
        // 32. X = 70 gives id 1 with offset 6, a hit, while X = 100 gives id 1 with offset 36, in
        // the gap, so 0.
        int id = pos.getX() / (SPACING_CHUNKS * 16);
        return pos.getX() - origin(id).getX() < SIZE ? id : 0;
    }

    private static void force(ServerLevel pocket, int id, boolean go) {
        BlockPos origin = origin(id);
        // Origins are chunk-aligned, so the 2x2 chunks from here cover the 32x32 cell exactly; for
        // id 1 these are chunk X 4..5, Z 0..1.
        int ox = origin.getX() >> 4, oz = origin.getZ() >> 4;
        for (int cx = 0; cx < 2; cx++) {
            for (int cz = 0; cz < 2; cz++) {
                pocket.setChunkForced(ox + cx, oz + cz, go);
            }
        }
    }

    public int allocate(ServerLevel pocket) {
        int id = next++;
        force(pocket, id, true);
        setDirty();
        return id;
    }

    /** Освобождает ячейку и отпускает её чанки. */
    public void release(ServerLevel pocket, int id) {
        force(pocket, id, false);
        released.add(id);
        locations.remove(id);
        setDirty();
    }

    public boolean isFree(int id) {
        // Ids at or below 0, ids not yet handed out and released ids all count as free.
        return id <= 0 || id >= next || released.contains(id);
    }

    /** Запоминает, где сейчас лежит куб ячейки; для свободных ячеек ничего не делает. */
    public void track(int id, Level level, BlockPos pos) {
        if (isFree(id)) return;
        Location now = new Location(level.dimension(), pos.immutable());
        // Only a changed dimension or position marks the data dirty, so repeated calls with the
        // same spot cause no saves.
        if (!now.equals(locations.get(id))) {
            locations.put(id, now);
            setDirty();
        }
    }

    @Nullable
    public Location location(int id) {
        return locations.get(id);
    }

    private static PocketSpace load(CompoundTag tag, HolderLookup.Provider registries) {
        PocketSpace space = new PocketSpace();
        // A missing Next tag reads as 0, and clamping to 1 keeps id 0 out of allocation.
        space.next = Math.max(1, tag.getInt("Next"));
        for (int id : tag.getIntArray("Free")) {
            space.released.add(id);
        }
        ListTag list = tag.getList("Locations", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            var dim = net.minecraft.resources.ResourceLocation.tryParse(entry.getString("Dim"));
            // An entry whose Dim string doesn't parse is skipped instead of failing the whole
            // load.
            if (dim == null) continue;
            space.locations.put(entry.getInt("Id"), new Location(
                    ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, dim),
                    BlockPos.of(entry.getLong("Pos"))));
        }
        return space;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("Next", next);
        tag.put("Free", new IntArrayTag(released.stream().mapToInt(Integer::intValue).toArray()));
        ListTag list = new ListTag();
        for (Map.Entry<Integer, Location> e : locations.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putInt("Id", e.getKey());
            entry.putString("Dim", e.getValue().dimension().location().toString());
            entry.putLong("Pos", e.getValue().pos().asLong());
            list.add(entry);
        }
        tag.put("Locations", list);
        return tag;
    }
}
