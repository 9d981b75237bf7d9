package ru.talvonex.createarcane.client;

/**
 * The cubes of the Exo suit's wardrobe models, read by {@link ExoForm}. A row is slot (0 head,
 * 1 chest, 2 legs, 3 feet), parent part (0 head, 1 body, 2 right arm, 3 left arm, 4 right leg,
 * 5 left leg, 6 ring), minimum tier, mirror, texture u and v, box origin x y z, box size x y z,
 * inflation, pose offset x y z and rotation x y z. Texture offsets are on the 128x128 sheet.
 */
final class ExoFormData {
    /** The ring bone sits on the middle of the back, just behind the chest shell. */
    static final float[] RING_PIVOT = { 0, 6, 4 };

    /**
     * Each row holds 19 floats in the class comment's order. Texture offsets follow box UV size,
     * 2*(depth+width) by depth+height: the 8x12x4 chest at u0 v16 spans 24x16, so the sleeves
     * start at u24; a 4x12x4 sleeve spans 16, so the ring begins at u40.
     */
    static final float[][] CUBES = {
            // Helmet shell over the head.
            { 0, 0, 2, 0, 0, 0, -4, -8, -4, 8, 8, 8, 1.0f, 0, 0, 0, 0, 0, 0 },
            // Chest shell and both shoulder sleeves; the left sleeve mirrors the right.
            { 1, 1, 2, 0, 0, 16, -4, 0, -2, 8, 12, 4, 1.01f, 0, 0, 0, 0, 0, 0 },
            { 1, 2, 2, 0, 24, 16, -3, -2, -2, 4, 12, 4, 1.0f, 0, 0, 0, 0, 0, 0 },
            { 1, 3, 2, 1, 24, 16, -1, -2, -2, 4, 12, 4, 1.0f, 0, 0, 0, 0, 0, 0 },
            // Reactor ring: four bars around the pivot, shown with the ring at the top tier.
            { 1, 6, 4, 0, 40, 16, -4, -4, -0.5f, 8, 1, 1, 0, 0, 0, 0, 0, 0, 0 },
            { 1, 6, 4, 0, 40, 16, -4, 3, -0.5f, 8, 1, 1, 0, 0, 0, 0, 0, 0, 0 },
            { 1, 6, 4, 0, 40, 20, -4, -3, -0.5f, 1, 6, 1, 0, 0, 0, 0, 0, 0, 0 },
            { 1, 6, 4, 1, 40, 20, 3, -3, -0.5f, 1, 6, 1, 0, 0, 0, 0, 0, 0, 0 },
            // Leg plates, left mirrored.
            { 2, 4, 2, 0, 0, 32, -2, 0, -2, 4, 12, 4, 0.5f, 0, 0, 0, 0, 0, 0 },
            { 2, 5, 2, 1, 0, 32, -2, 0, -2, 4, 12, 4, 0.5f, 0, 0, 0, 0, 0, 0 },
            // Boots over the lower half of each leg, left mirrored.
            { 3, 4, 2, 0, 16, 32, -2, 6, -2, 4, 6, 4, 1.0f, 0, 0, 0, 0, 0, 0 },
            { 3, 5, 2, 1, 16, 32, -2, 6, -2, 4, 6, 4, 1.0f, 0, 0, 0, 0, 0, 0 } };

    /**
     * Holds only the tables; it has no instances.
     */
    private ExoFormData() {
    }
}
