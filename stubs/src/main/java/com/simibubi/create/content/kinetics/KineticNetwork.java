// Stand-in for Create's KineticNetwork: the members and sources of one connected group, summing stress against capacity.
package com.simibubi.create.content.kinetics;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import java.util.LinkedHashMap;
import java.util.Map;

public class KineticNetwork {
    public final Long id;
    private final Map<KineticBlockEntity, Float> members = new LinkedHashMap<>();
    private final Map<KineticBlockEntity, Float> sources = new LinkedHashMap<>();

    public KineticNetwork(Long id) {
        this.id = id;
    }

    public void add(KineticBlockEntity be) {
        if (be instanceof GeneratingKineticBlockEntity generator) sources.put(be, generator.calculateAddedStressCapacity());
        members.put(be, be.calculateStressApplied());
    }

    public void updateStressFor(KineticBlockEntity be, float stress) {
        members.put(be, stress);
        sync();
    }

    public void updateCapacityFor(KineticBlockEntity be, float capacity) {
        sources.put(be, capacity);
        sync();
    }

    // Impacts and capacities are per unit of speed, as in Create.
    public float calculateStress() {
        float total = 0;
        for (Map.Entry<KineticBlockEntity, Float> e : members.entrySet()) total += e.getValue() * Math.abs(e.getKey().getTheoreticalSpeed());
        return total;
    }

    public float calculateCapacity() {
        float total = 0;
        for (Map.Entry<KineticBlockEntity, Float> e : sources.entrySet())
            total += e.getValue() * Math.abs(((GeneratingKineticBlockEntity) e.getKey()).getGeneratedSpeed());
        return total;
    }

    public void sync() {
        float stress = calculateStress(), capacity = calculateCapacity();
        for (KineticBlockEntity be : members.keySet()) be.updateFromNetwork(capacity, stress, members.size());
    }
}
