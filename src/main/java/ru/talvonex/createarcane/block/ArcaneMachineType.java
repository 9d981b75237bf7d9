/*
 * Lists the 29 machine variants that ArcaneMachineBlock is built for; each pairs an id string,
 * equal to its constant name in lower case, with a 24-bit colour value. isLinkMachine marks a
 * subset of them.
 */
package ru.talvonex.createarcane.block;

public enum ArcaneMachineType {
    RUNE_PROJECTOR("rune_projector", 0xA866FF),
    MAGIC_LIFT("magic_lift", 0x65DFFF),
    GRAVITY_ANCHOR("gravity_anchor", 0x936CFF),
    RUNE_SNARE("rune_snare", 0x74DB6A),
    PLATFORM_PROJECTOR("platform_projector", 0x8374FF),
    MAGIC_BRIDGE("magic_bridge", 0xB060FF),
    PHASE_PROJECTOR("phase_projector", 0x6BE9FF),
    REPULSOR("repulsor", 0x63BFFF),
    ATTRACTOR("attractor", 0x588DFF),
    RUNE_FAN("rune_fan", 0x62DBFF),
    MAGIC_MANIPULATOR("magic_manipulator", 0xC173FF),
    ETHER_TRANSPORTER("ether_transporter", 0x7B6DFF),
    RUNE_DRILL("rune_drill", 0xA95EFF),
    RUNE_CUTTER("rune_cutter", 0xE172FF),
    TRANSMUTATION_ALTAR("transmutation_altar", 0xC15AFF),
    RUNE_PRESS("rune_press", 0x9B62FF),
    RUNE_MIXER("rune_mixer", 0x42D8FF),
    ENCHANTING_MECHANISM("enchanting_mechanism", 0xDD76FF),
    CHAIN_LIGHTNING_TOWER("chain_lightning_tower", 0x69CFFF),
    BARRIER_AMPLIFIER("barrier_amplifier", 0x68D7FF),
    TELEPORT_ACCELERATOR("teleport_accelerator", 0xB36AFF),
    ITEM_TELEPORTER("item_teleporter", 0x6678FF),
    ENTITY_DETECTOR("entity_detector", 0xFFB65C),
    RUNE_RADAR("rune_radar", 0x84DEFF),
    TIME_TRAP("time_trap", 0xFFD66A),
    MANA_DISTRIBUTOR("mana_distributor", 0xFF62D4),
    CURSE_BLOCK("curse_block", 0x9B45D4),
    SPACE_STITCHER("space_stitcher", 0x9400FF),
    RAIL_RIFT("rail_rift", 0x6E00FF);

    private final String id;
    private final int color;

    /**
     * Both fields are set once here and never changed afterward.
     */
    ArcaneMachineType(String id, int color) {
        this.id = id;
        this.color = color;
    }

    public String id() {
        return id;
    }

    public int color() {
        return color;
    }

    /**
     * True for exactly six types: magic bridge, magic manipulator, ether transporter, item
     * teleporter, space stitcher and rail rift; false for the other 23.
     */
    public boolean isLinkMachine() {
        return this == MAGIC_BRIDGE || this == MAGIC_MANIPULATOR || this == ETHER_TRANSPORTER || this == ITEM_TELEPORTER || this == SPACE_STITCHER || this == RAIL_RIFT;
    }
}
