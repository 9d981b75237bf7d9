/*
 * Enumerates the four terrain restoration parts, each holding a fixed lowercase id returned by
 * id().
 */
package ru.talvonex.createarcane.block;

public enum TerrainRestorationPartType {
    CORE("restoration_core"),
    PROJECTOR("rift_projector"),
    MEMORY_MATRIX("world_memory_matrix"),
    ACTIVATOR("reconstruction_activator");

    private final String id;

    TerrainRestorationPartType(final String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }
}
