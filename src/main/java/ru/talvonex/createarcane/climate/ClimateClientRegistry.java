/*
 * Keeps a client-side set of dome block entities added and removed through add() and remove().
 * at() picks the powered dome that contains a point, preferring the smallest radius.
 */
package ru.talvonex.createarcane.climate;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Клиентский список куполов. */
public final class ClimateClientRegistry {

    /** Слабые ссылки: купола из списка не удерживаются в памяти. */
    private static final Set<ClimateDomeBlockEntity> DOMES =
            Collections.newSetFromMap(new WeakHashMap<>());

    private ClimateClientRegistry() {
    }

    static void add(ClimateDomeBlockEntity dome) {
        DOMES.add(dome);
    }

    static void remove(ClimateDomeBlockEntity dome) {
        DOMES.remove(dome);
    }

    /** Самый маленький включённый купол, содержащий точку. */
    @Nullable
    public static ClimateDomeBlockEntity at(Vec3 point) {
        ClimateDomeBlockEntity best = null;
        for (ClimateDomeBlockEntity dome : DOMES) {
            // A dome stays in the set until remove() is called or it is garbage-collected, so
            // removed or unpowered domes are skipped here.
            if (dome.isRemoved() || !dome.powered() || !dome.contains(point)) {
                continue;
            }
            // Strict comparison keeps the first of equal radii, but WeakHashMap iteration order is
            // undefined. The result is null when no dome qualifies.
            if (best == null || dome.radius() < best.radius()) {
                best = dome;
            }
        }
        return best;
    }
}
