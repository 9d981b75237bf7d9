// Stand-in for NeoForge's ModelData: extra per-block data handed to models; only the empty instance is used.
package net.neoforged.neoforge.client.model.data;

/**
 * Only the empty instance exists here; NeoForge's ModelData also has a builder and typed
 * properties.
 */
public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
