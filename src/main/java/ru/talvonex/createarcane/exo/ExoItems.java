package ru.talvonex.createarcane.exo;

import net.minecraft.world.item.Item;

/** Предметы экзо-брони без собственного поведения. */
public final class ExoItems {
    /**
     * Holds only the nested item classes; it has no instances.
     */
    private ExoItems() {
    }

    /**
     * A blueprint found in vanilla chests; it has no behaviour of its own.
     */
    public static class Blueprint extends Item {
        public Blueprint(Properties properties) {
            super(properties);
        }
    }
}
