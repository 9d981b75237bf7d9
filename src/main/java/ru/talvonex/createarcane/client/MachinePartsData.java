/*
 * Holds two static lookup tables for the machines' part models. PARTS names each part as a machine
 * name and a part name joined by a slash. The mana_reactor entries match the names that
 * ManaReactorRenderer loads from block/parts/mana_reactor/. GAUGES maps a machine name, the text
 * before the slash in PARTS, to rows of six floats. Both are package-private and filled once when
 * the class loads, so code in this package can read them without any setup call.
 */
package ru.talvonex.createarcane.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MachinePartsData {
    /**
     * List.of gives an immutable list: add or remove calls throw, and nulls are rejected. The
     * order follows machine by machine, with each machine's parts kept together. Adding a part
     * means adding a string here in the same machine/part form.
     */
    static final List<String> PARTS = List.of(
            "rune_projector/ring", "rune_projector/top_gear",
            "magic_lift/roller", "magic_lift/platform", "magic_lift/crystal",
            "gravity_anchor/core",
            "rune_snare/disc", "rune_snare/claw_top", "rune_snare/claw_left", "rune_snare/claw_right", "rune_snare/back_gear",
            "platform_projector/top_gear", "platform_projector/hologram",
            "magic_bridge/back_gear", "magic_bridge/tray",
            "phase_projector/ring", "phase_projector/crystal",
            "repulsor/turbine_a", "repulsor/turbine_b", "repulsor/turbine_c", "repulsor/turbine_d", "repulsor/hub",
            "attractor/magnet",
            "rune_fan/blades", "rune_fan/back_gear",
            "rune_drill/bit", "rune_drill/back_gear",
            "rune_cutter/blade", "rune_cutter/side_gear",
            "transmutation_altar/ring", "transmutation_altar/crown",
            "rune_press/head", "rune_press/top_gear",
            "rune_mixer/whisk", "rune_mixer/top_gear",
            "enchanting_mechanism/page_left", "enchanting_mechanism/page_right",
            "barrier_amplifier/dome",
            "item_teleporter/ring", "item_teleporter/cap",
            "entity_detector/eye",
            "rune_radar/turret", "rune_radar/dish",
            "time_trap/dial", "time_trap/hourglass",
            "mana_distributor/tank", "mana_distributor/north", "mana_distributor/south", "mana_distributor/west", "mana_distributor/east", "mana_distributor/ring", "mana_distributor/crystal",
            "ether_transporter/core", "ether_transporter/west", "ether_transporter/east", "ether_transporter/down", "ether_transporter/up", "ether_transporter/north", "ether_transporter/south",
            "chain_lightning_tower/coil_low", "chain_lightning_tower/coil_mid", "chain_lightning_tower/coil_high", "chain_lightning_tower/head",
            "teleport_accelerator/ring_low", "teleport_accelerator/ring_mid", "teleport_accelerator/ring_high", "teleport_accelerator/crystal",
            "curse_block/obelisk",
            "space_stitcher/roller_lw", "space_stitcher/roller_hw", "space_stitcher/roller_le", "space_stitcher/roller_he", "space_stitcher/spinner", "space_stitcher/shards",
            "magic_manipulator/turntable", "magic_manipulator/arm",
            "mana_reactor/ring_base", "mana_reactor/ring_h", "mana_reactor/ring_v", "mana_reactor/crystal", "mana_reactor/hub");

    /**
     * Not every machine in PARTS has an entry here; for example magic_lift, ether_transporter and
     * mana_reactor have none, so get returns null for them. Callers must handle that null. The map
     * is a plain mutable HashMap, and nothing in this class changes it after the static block.
     */
    static final Map<String, float[][]> GAUGES = new HashMap<>();
    static {
        GAUGES.put("rune_projector", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("gravity_anchor", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("rune_snare", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("platform_projector", new float[][] {{2,1.48f,1.5f,14.5f,1.5f,8.5f}, {0,14.52f,1.5f,14.5f,1.5f,8.5f}, {2,14.52f,1.5f,14.5f,1.5f,8.5f}, {0,1.48f,1.5f,14.5f,1.5f,8.5f}});
        GAUGES.put("magic_bridge", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("phase_projector", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("repulsor", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("attractor", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("rune_fan", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("rune_drill", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        // Only two rows here, and both begin with 2, unlike the machines above, whose pairs begin
        // with 0.
        GAUGES.put("rune_cutter", new float[][] {{2,1.48f,1.5f,14.5f,1.5f,7.5f}, {2,14.52f,1.5f,14.5f,1.5f,7.5f}});
        GAUGES.put("transmutation_altar", new float[][] {{2,1.48f,1.5f,14.5f,1.5f,6.5f}, {0,14.52f,1.5f,14.5f,1.5f,6.5f}, {2,14.52f,1.5f,14.5f,1.5f,6.5f}, {0,1.48f,1.5f,14.5f,1.5f,6.5f}});
        GAUGES.put("rune_press", new float[][] {{2,1.48f,1.5f,14.5f,11.5f,14.5f}, {0,14.52f,1.5f,14.5f,11.5f,14.5f}});
        // The only entry with a single row.
        GAUGES.put("rune_mixer", new float[][] {{2,1.48f,1.5f,14.5f,12.5f,14.5f}});
        GAUGES.put("enchanting_mechanism", new float[][] {{2,1.48f,1.5f,14.5f,1.5f,8.5f}, {0,14.52f,1.5f,14.5f,1.5f,8.5f}, {2,14.52f,1.5f,14.5f,1.5f,8.5f}, {0,1.48f,1.5f,14.5f,1.5f,8.5f}});
        GAUGES.put("barrier_amplifier", new float[][] {{2,1.48f,1.5f,14.5f,1.5f,14.5f}, {0,14.52f,1.5f,14.5f,1.5f,14.5f}, {2,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("item_teleporter", new float[][] {{2,1.48f,1.5f,14.5f,1.5f,7.5f}, {0,14.52f,1.5f,14.5f,1.5f,7.5f}, {2,14.52f,1.5f,14.5f,1.5f,7.5f}, {0,1.48f,1.5f,14.5f,1.5f,7.5f}});
        GAUGES.put("entity_detector", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        GAUGES.put("rune_radar", new float[][] {{2,1.48f,1.5f,14.5f,1.5f,5.5f}, {0,14.52f,1.5f,14.5f,1.5f,5.5f}, {2,14.52f,1.5f,14.5f,1.5f,5.5f}, {0,1.48f,1.5f,14.5f,1.5f,5.5f}});
        GAUGES.put("time_trap", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,14.5f}, {0,1.48f,1.5f,14.5f,1.5f,14.5f}});
        // These rows use values that differ from the 1.48/14.52/1.5/14.5 set shared by most other
        // entries, so copying another machine's rows here would change the result.
        GAUGES.put("mana_distributor", new float[][] {
                {2,1.52f,1.6f,14.4f,2.9f,8.0f}, {2,14.48f,1.6f,14.4f,2.9f,8.0f},
                {0,1.52f,1.6f,14.4f,2.9f,8.0f}, {0,14.48f,1.6f,14.4f,2.9f,8.0f}});
        GAUGES.put("chain_lightning_tower", new float[][] {{2,1.48f,1.5f,14.5f,1.5f,4.5f}, {0,14.52f,1.5f,14.5f,1.5f,4.5f}, {2,14.52f,1.5f,14.5f,1.5f,4.5f}, {0,1.48f,1.5f,14.5f,1.5f,4.5f}});
        // Three rows, the only odd count in the map besides the single row of rune_mixer.
        GAUGES.put("space_stitcher", new float[][] {{0,14.52f,1.5f,14.5f,1.5f,4.5f}, {0,1.48f,1.5f,14.5f,1.5f,4.5f}, {2,14.52f,1.5f,14.5f,1.5f,4.5f}});
        GAUGES.put("magic_manipulator", new float[][] {{2,2.48f,2.5f,13.5f,1.5f,4.5f}, {0,13.52f,2.5f,13.5f,1.5f,4.5f}});
    }

    /**
     * The private constructor stops instances from being created; the class exists only for its
     * static fields.
     */
    private MachinePartsData() {}
}
