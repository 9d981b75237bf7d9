/*
 * Lists the six singularity multiblock parts, each with its lowercase id. hasBlockEntity is true
 * only for the core and the capacitor, the two parts that have dedicated block entity classes.
 */
package ru.talvonex.createarcane.block;

public enum SingularityPartType {
    CORE("singularity_core"),
    STABILIZER("graviton_stabilizer"),
    CAPACITOR("event_horizon_capacitor"),
    LENS("spacetime_lens"),
    BREAKER("containment_breaker"),
    ANTI_STABILIZER("anti_graviton_stabilizer");

    private final String id;

    SingularityPartType(final String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }

    public boolean hasBlockEntity() {
        return this == CORE || this == CAPACITOR;
    }
}
