/*
 * Holds two static lookup tables for client code in this package: a fixed list of part resource
 * paths and a map from machine names to rows of six float values. Each PARTS path has three
 * slash-separated segments (group, machine, part). Each GAUGES key equals the middle segment of
 * some PARTS entries, so going from a part path to its rows means extracting that segment first.
 * Both tables are filled during class initialization, which the JVM completes before any other
 * code can read them, and nothing in this class changes them afterwards.
 */
package ru.talvonex.createarcane.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package-private and final with a private constructor, so it is never instantiated and only code
 * in the same package can read its two static fields.
 */
final class MegaPartsData {
    /**
     * List.of gives an unmodifiable list, so add or set calls on PARTS throw
     * UnsupportedOperationException. Order is the declaration order, grouped by first segment and
     * then by machine; for example, all nine singularity_core parts sit in one run. Twenty-one
     * distinct middle segments appear here, and two of them, event_horizon_capacitor and
     * containment_breaker, have no GAUGES key.
     */
    static final List<String> PARTS = List.of(
            "megaproject/world_shift_core/core",
            "megaproject/world_shift_core/ring_h",
            "megaproject/world_shift_core/ring_v",
            "megaproject/world_shift_core/crystal",
            "megaproject/rune_geomarker/ring_low",
            "megaproject/rune_geomarker/ring_mid",
            "megaproject/rune_geomarker/ring_high",
            "megaproject/rune_geomarker/crystal",
            "megaproject/destination_anchor/ring",
            "megaproject/spatial_stabilizer/ring",
            "megaproject/spatial_stabilizer/top_gear",
            "megaproject/arcane_accumulator/liquid_a",
            "megaproject/arcane_accumulator/liquid_b",
            "megaproject/arcane_accumulator/liquid_c",
            "megaproject/arcane_accumulator/spark",
            "megaproject/space_resonator/gear",
            "megaproject/space_resonator/crystal",
            "megaproject/space_resonator/pane_low",
            "megaproject/space_resonator/pane_mid",
            "megaproject/space_resonator/pane_high",
            "megaproject/rune_calculator/dial_1",
            "megaproject/rune_calculator/dial_2",
            "megaproject/rune_calculator/dial_3",
            "megaproject/rune_calculator/dial_4",
            "megaproject/rune_calculator/roller_1",
            "megaproject/rune_calculator/roller_2",
            "megaproject/rune_calculator/roller_3",
            "megaproject/rune_calculator/side_gear",
            "restoration/restoration_core/ring_low",
            "restoration/restoration_core/ring_mid",
            "restoration/restoration_core/ring_high",
            "restoration/restoration_core/core",
            "restoration/restoration_core/crystal",
            "restoration/rift_projector/lens",
            "restoration/rift_projector/back_gear",
            "restoration/rift_projector/crystal",
            "restoration/rift_projector/side_gear",
            "restoration/world_memory_matrix/core",
            "restoration/world_memory_matrix/drum_a",
            "restoration/world_memory_matrix/drum_b",
            "restoration/reconstruction_activator/crystal",
            "restoration/reconstruction_activator/lever",
            "restoration/reconstruction_activator/gear",
            "restoration/reconstruction_activator/glow",
            "interdimensional/ender_rift_core/core",
            "interdimensional/ender_rift_core/ring_h",
            "interdimensional/ender_rift_core/ring_v",
            "interdimensional/ender_rift_core/crystal",
            "interdimensional/infernal_rift_core/gear",
            "interdimensional/infernal_rift_core/core",
            "interdimensional/infernal_rift_core/ring_low",
            "interdimensional/infernal_rift_core/ring_high",
            "interdimensional/infernal_rift_core/crystal",
            "interdimensional/infernal_rift_core/flame",
            "interdimensional/interdimensional_projector/ring",
            "interdimensional/interdimensional_projector/gyro_x",
            "interdimensional/interdimensional_projector/gyro_z",
            "interdimensional/interdimensional_projector/core",
            "interdimensional/interdimensional_projector/side_gear",
            "interdimensional/interdimensional_rift_activator/rings_left",
            "interdimensional/interdimensional_rift_activator/rings_right",
            "interdimensional/interdimensional_rift_activator/crystal_left",
            "interdimensional/interdimensional_rift_activator/crystal_right",
            "interdimensional/interdimensional_rift_activator/pane_a",
            "interdimensional/interdimensional_rift_activator/pane_b",
            "interdimensional/interdimensional_rift_activator/pane_c",
            "interdimensional/interdimensional_rift_activator/pane_d",
            "interdimensional/interdimensional_rift_activator/bars",
            "singularity/singularity_core/ring_outer",
            "singularity/singularity_core/ring_mid",
            "singularity/singularity_core/ring_inner",
            "singularity/singularity_core/gyro_core",
            "singularity/singularity_core/gyro_h",
            "singularity/singularity_core/gyro_v",
            "singularity/singularity_core/west_gear",
            "singularity/singularity_core/east_gear",
            "singularity/singularity_core/back_gear",
            "singularity/graviton_stabilizer/tier_low",
            "singularity/graviton_stabilizer/tier_mid",
            "singularity/graviton_stabilizer/tier_high",
            "singularity/graviton_stabilizer/crystal",
            "singularity/anti_graviton_stabilizer/tier_low",
            "singularity/anti_graviton_stabilizer/tier_mid",
            "singularity/anti_graviton_stabilizer/tier_high",
            "singularity/anti_graviton_stabilizer/crystal",
            "singularity/event_horizon_capacitor/core",
            "singularity/event_horizon_capacitor/ring_1",
            "singularity/event_horizon_capacitor/ring_2",
            "singularity/event_horizon_capacitor/ring_3",
            "singularity/event_horizon_capacitor/ring_4",
            "singularity/event_horizon_capacitor/crystal",
            "singularity/event_horizon_capacitor/side_crystals",
            "singularity/spacetime_lens/base_gear",
            "singularity/spacetime_lens/lens",
            "singularity/spacetime_lens/lens_ring",
            "singularity/containment_breaker/lever",
            "singularity/containment_breaker/coil"
    );
    /**
     * Keys are bare machine names without the group prefix, and get returns null for any name not
     * put below, including event_horizon_capacitor and containment_breaker, so callers must handle
     * a missing entry. The map and its arrays are mutable, and any change made through this shared
     * reference is seen by every later reader. Each row holds exactly six floats, and the first
     * value is 0f or 2f in every row present.
     */
    static final Map<String, float[][]> GAUGES = new HashMap<>();

    static {
        // The rows differ only in their first two values: the second is 1.6f or 14.4f, which sum
        // to 16, and each is used once with 2f and once with 0f, giving four rows. The same four
        // rows reappear for restoration_core, world_memory_matrix, ender_rift_core and
        // infernal_rift_core, so changing one copy leaves the others as they are.
        GAUGES.put("world_shift_core", new float[][]{
                {2f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {2f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f}
        });
        // Second values come as 1.48f and 14.52f, which also sum to 16. The entries for
        // destination_anchor, space_resonator, reconstruction_activator,
        // interdimensional_rift_activator, graviton_stabilizer and anti_graviton_stabilizer share
        // this four-row shape and order and differ only in the sixth value, here 3.5f.
        GAUGES.put("rune_geomarker", new float[][]{
                {2f, 1.48f, 1.5f, 14.5f, 1.5f, 3.5f},
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 3.5f},
                {2f, 14.52f, 1.5f, 14.5f, 1.5f, 3.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 3.5f}
        });
        // Same rows as rune_geomarker except for the sixth value, 5.5f instead of 3.5f;
        // space_resonator repeats these exact rows.
        GAUGES.put("destination_anchor", new float[][]{
                {2f, 1.48f, 1.5f, 14.5f, 1.5f, 5.5f},
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 5.5f},
                {2f, 14.52f, 1.5f, 14.5f, 1.5f, 5.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 5.5f}
        });
        // Only three rows, all ending in 14.5f. Both second-value variants appear with first value
        // 0f, but 14.52f appears alone with 2f, so no row pairs 2f with 1.48f.
        GAUGES.put("spatial_stabilizer", new float[][]{
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 14.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 14.5f},
                {2f, 14.52f, 1.5f, 14.5f, 1.5f, 14.5f}
        });
        // Two rows, both with first value 0f. rift_projector and interdimensional_projector carry
        // identical rows, so a change here has to be repeated there to keep them matched.
        GAUGES.put("arcane_accumulator", new float[][]{
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 14.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 14.5f}
        });
        // Identical, row for row, to destination_anchor.
        GAUGES.put("space_resonator", new float[][]{
                {2f, 1.48f, 1.5f, 14.5f, 1.5f, 5.5f},
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 5.5f},
                {2f, 14.52f, 1.5f, 14.5f, 1.5f, 5.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 5.5f}
        });
        // The first row breaks the layout used elsewhere: its second value 0.55f has no mirror
        // value summing to 16, and its third to sixth values are 3.6f, 12.4f, 8f and 12.5f, where
        // only 3.6f and 12.4f still sum to 16. The second row equals the third row of
        // spatial_stabilizer.
        GAUGES.put("rune_calculator", new float[][]{
                {2f, 0.55f, 3.6f, 12.4f, 8f, 12.5f},
                {2f, 14.52f, 1.5f, 14.5f, 1.5f, 14.5f}
        });
        // Copy of the world_shift_core rows.
        GAUGES.put("restoration_core", new float[][]{
                {2f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {2f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f}
        });
        // Same two rows as arcane_accumulator.
        GAUGES.put("rift_projector", new float[][]{
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 14.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 14.5f}
        });
        GAUGES.put("world_memory_matrix", new float[][]{
                {2f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {2f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f}
        });
        // Same four-row shape as rune_geomarker, with 4.5f as the sixth value, matching
        // interdimensional_rift_activator exactly.
        GAUGES.put("reconstruction_activator", new float[][]{
                {2f, 1.48f, 1.5f, 14.5f, 1.5f, 4.5f},
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 4.5f},
                {2f, 14.52f, 1.5f, 14.5f, 1.5f, 4.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 4.5f}
        });
        GAUGES.put("ender_rift_core", new float[][]{
                {2f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {2f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f}
        });
        // Fifth repetition of the world_shift_core rows.
        GAUGES.put("infernal_rift_core", new float[][]{
                {2f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {2f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 1.6f, 1.6f, 14.4f, 2.5f, 13.5f},
                {0f, 14.4f, 1.6f, 14.4f, 2.5f, 13.5f}
        });
        GAUGES.put("interdimensional_projector", new float[][]{
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 14.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 14.5f}
        });
        GAUGES.put("interdimensional_rift_activator", new float[][]{
                {2f, 1.48f, 1.5f, 14.5f, 1.5f, 4.5f},
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 4.5f},
                {2f, 14.52f, 1.5f, 14.5f, 1.5f, 4.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 4.5f}
        });
        // The only single-row entry: first value 2f, second value 1.48f, and a sixth value of
        // 14.5f.
        GAUGES.put("singularity_core", new float[][]{
                {2f, 1.48f, 1.5f, 14.5f, 1.5f, 14.5f}
        });
        // Matches anti_graviton_stabilizer row for row. Both use 7.5f as the sixth value, the
        // largest among the four-row 1.48f/14.52f entries.
        GAUGES.put("graviton_stabilizer", new float[][]{
                {2f, 1.48f, 1.5f, 14.5f, 1.5f, 7.5f},
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 7.5f},
                {2f, 14.52f, 1.5f, 14.5f, 1.5f, 7.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 7.5f}
        });
        GAUGES.put("anti_graviton_stabilizer", new float[][]{
                {2f, 1.48f, 1.5f, 14.5f, 1.5f, 7.5f},
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 7.5f},
                {2f, 14.52f, 1.5f, 14.5f, 1.5f, 7.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 7.5f}
        });
        // Two rows ordered like the projector entries, but with 5.5f as the sixth value instead of
        // 14.5f.
        GAUGES.put("spacetime_lens", new float[][]{
                {0f, 14.52f, 1.5f, 14.5f, 1.5f, 5.5f},
                {0f, 1.48f, 1.5f, 14.5f, 1.5f, 5.5f}
        });
    }

    /**
     * Keeps the class from being instantiated from outside; all of its state lives in the static
     * fields above.
     */
    private MegaPartsData() {
    }
}
