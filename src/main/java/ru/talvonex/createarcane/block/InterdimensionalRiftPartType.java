/*
 * Enumerates the four rift multiblock parts, each paired with a fixed lowercase id. isCore groups
 * the infernal and ender cores apart from the projector and activator.
 */
package ru.talvonex.createarcane.block;

public enum InterdimensionalRiftPartType {
    INFERNAL_CORE("infernal_rift_core"),
    ENDER_CORE("ender_rift_core"),
    PROJECTOR("interdimensional_projector"),
    ACTIVATOR("interdimensional_rift_activator");

    private final String id;

    InterdimensionalRiftPartType(final String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }

    public boolean isCore() {
        return this == INFERNAL_CORE || this == ENDER_CORE;
    }
}
