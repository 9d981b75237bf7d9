/*
 * Enumerates the seven world shift multiblock parts. Each constant stores a fixed lowercase id
 * string exposed through id().
 */
package ru.talvonex.createarcane.block;

public enum WorldShiftPartType {
    CORE("world_shift_core"),
    GEOMARKER("rune_geomarker"),
    DESTINATION_ANCHOR("destination_anchor"),
    STABILIZER("spatial_stabilizer"),
    ACCUMULATOR("arcane_accumulator"),
    RESONATOR("space_resonator"),
    CALCULATOR("rune_calculator");

    private final String id;

    WorldShiftPartType(final String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }
}
