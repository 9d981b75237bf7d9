package ru.talvonex.createarcane.client;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.network.InversionPayloads;

/** Клиентское состояние инверсии: что горит белым огнём и где рядом белые провалы. */
public final class InversionClient {

    /** Network ids of the entities the server reports as burning with white fire. */
    static final Set<Integer> BURNING = new HashSet<>();
    /** White-hole mouths near the player, as last sent; replaced whole by each sync. */
    static List<Vec3> holes = List.of();

    private InversionClient() {
    }

    /**
     * Adding an id already present, or removing one that is absent, leaves the set as it was, so
     * repeated packets do no harm.
     */
    public static void acceptWhiteFire(InversionPayloads.WhiteFireState state) {
        // Each packet turns white fire on or off for one entity, by its network id.
        if (state.burning()) {
            BURNING.add(state.entityId());
        } else {
            BURNING.remove(state.entityId());
        }
    }

    /**
     * List.copyOf throws on a null list or null entries.
     */
    public static void acceptWhiteHoles(List<Vec3> mouths) {
        // An empty list clears the holes; the copy keeps the decoded list from being shared.
        holes = List.copyOf(mouths);
    }
}
