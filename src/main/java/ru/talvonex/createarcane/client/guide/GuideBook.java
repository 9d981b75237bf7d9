/*
 * Holds the guide's fixed table of contents as immutable records: chapters list entry keys,
 * optionally grouped into sections, and a few entries carry a grid assembly layout. Entry keys are
 * also item paths under MOD, so item() turns a key into a registered item and entryOf() turns an
 * item back into a key. entryOf() relies on chapterIndexOf(), which scans CHAPTERS in list order.
 * All data is static, and the class only offers static lookups.
 */
package ru.talvonex.createarcane.client.guide;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Содержание справочника и поиск записей по предметам.
 */
final class GuideBook {

    /** Раздел главы: заголовок, иконка и список записей. */
    record Section(String key, String icon, List<String> entries, String mana) {
        /**
         * Leaves mana null. Only the megaprojects sections pass a mana key, and each one names an
         * entry that is also in that section's own list, such as arcane_accumulator or
         * event_horizon_capacitor.
         */
        Section(String key, String icon, List<String> entries) {
            this(key, icon, entries, null);
        }
    }

    /**
     * Глава содержания. Если заданы разделы, записи главы собираются из них
     * без повторов.
     */
    record Chapter(String key, String icon, List<String> entries, List<Section> sections) {
        /**
         * A chapter built from a flat list has no sections, so the list given here is the whole
         * entry list.
         */
        Chapter(String key, String icon, List<String> entries) {
            this(key, icon, entries, List.of());
        }

        /**
         * Entries are the section lists joined in order, and distinct() keeps only the first
         * occurrence of a repeat. In megaprojects, arcane_accumulator appears in six sections but
         * only once in the chapter, at its place in the climate section (second).
         * interdimensional_projector is shared by infernal and ender and is also kept once.
         * Sections with empty lists, such as exo_upgrade, add no entries but still remain in
         * sections.
         */
        Chapter(String key, String icon, Section... sections) {
            this(key, icon,
                    Arrays.stream(sections).flatMap(s -> s.entries().stream()).distinct().toList(),
                    List.of(sections));
        }
    }

    /**
     * Схема сборки: строки сетки, легенда символов, ключ примечания и символ
     * блока маны.
     */
    record Layout(String[] rows, Map<Character, String> legend, String noteKey, char mana) {
    }

    /**
     * Namespace used for every item lookup and checked in entryOf(); entry keys are paths within
     * it.
     */
    static final String MOD = "create_arcane_engineering";

    /** Главы справочника по порядку. */
    static final java.util.List<Chapter> CHAPTERS = java.util.List.of(
            new Chapter("path", "engineers_guide", java.util.List.of()),
            new Chapter("basics", "arcane_dust",
                    new Section("basics_dust", "arcane_dust",
                            java.util.List.of("arcane_dust", "rune_slate",
                                "charged_arcane_dust", "arcane_alloy")),
                    new Section("basics_tool", "resonance_tuner",
                            java.util.List.of("resonance_tuner")),
                    new Section("basics_later", "fire_core",
                            java.util.List.of("condensed_arcane_block",
                                "runic_plate", "runic_seal", "fire_core",
                                "frost_core", "storm_core", "space_core",
                                "vital_core"))),
            new Chapter("mana", "mana_bucket",
                    new Section("mana_make", "mana_bucket",
                            java.util.List.of("mana_bucket")),
                    new Section("mana_share", "mana_distributor",
                            java.util.List.of("mana_distributor", "arcane_relay")),
                    new Section("mana_store", "arcane_accumulator",
                            java.util.List.of("portable_mana_source_1",
                                "arcane_accumulator")),
                    new Section("mana_power", "mana_reactor",
                            java.util.List.of("arcane_dynamo", "mana_reactor",
                                "creative_mana_source"))),
            new Chapter("staffs", "fire_staff",
                    java.util.List.of("blank_staff", "fire_staff", "frost_staff", "healing_staff",
                            "blink_staff", "exchange_staff", "storm_staff",
                            "nature_staff", "telekinesis_staff", "shield_staff",
                            "light_staff", "gravity_staff", "void_staff", "time_staff",
                            "destruction_staff")),
            new Chapter("machines", "rune_press",
                    java.util.List.of("rune_mixer", "rune_press", "rune_cutter",
                            "rune_fan", "rune_drill", "magic_manipulator",
                            "enchanting_mechanism", "transmutation_altar",
                            "rune_orderer")),
            new Chapter("movement", "magic_lift",
                    java.util.List.of("magic_lift", "magic_bridge",
                            "platform_projector", "phase_projector", "repulsor",
                            "attractor", "gravity_anchor",
                            "item_teleporter", "ether_transporter")),
            new Chapter("defence", "arcane_barrier",
                    java.util.List.of("entity_detector", "rune_radar",
                            "rune_projector", "rune_snare",
                            "chain_lightning_tower",
                            "time_trap", "arcane_barrier",
                            "barrier_amplifier", "curse_block",
                            "emergency_phase_module")),
            new Chapter("portals", "rift_anchor",
                    java.util.List.of("rift_anchor", "teleport_accelerator",
                            "space_stitcher", "rail_rift")),
            new Chapter("exoskeleton", "arcane_exo_chestplate",
                    new Section("exo_find", "exo_blueprint_helmet",
                            java.util.List.of("exo_blueprint_helmet")),
                    new Section("exo_build", "exo_pedestal",
                            java.util.List.of("exo_pedestal", "arcane_exo_helmet",
                                "arcane_exo_chestplate", "arcane_exo_leggings",
                                "arcane_exo_boots")),
                    new Section("exo_upgrade", "arcane_exo_chestplate",
                            java.util.List.of()),
                    new Section("exo_resonance", "arcane_exo_helmet", java.util.List.of())),
            new Chapter("megaprojects", "world_shift_core",
                    new Section("climate", "climate_dome",
                            java.util.List.of("climate_dome", "arcane_accumulator"), "arcane_accumulator"),
                    new Section("compressor", "territory_compressor",
                            java.util.List.of("territory_compressor", "compressed_territory",
                                "arcane_accumulator"), "arcane_accumulator"),
                    new Section("world_shift", "world_shift_core",
                            java.util.List.of("world_shift_core", "rune_geomarker", "destination_anchor",
                                "spatial_stabilizer", "arcane_accumulator", "space_resonator", "rune_calculator"),
                            "arcane_accumulator"),
                    new Section("restoration", "restoration_core",
                            java.util.List.of("restoration_core", "rift_projector", "world_memory_matrix",
                                "reconstruction_activator", "arcane_accumulator"), "arcane_accumulator"),
                    new Section("infernal", "infernal_rift_core",
                            java.util.List.of("infernal_rift_core", "interdimensional_projector",
                                "interdimensional_rift_activator", "arcane_accumulator", "rift_return_sigil"),
                            "arcane_accumulator"),
                    new Section("ender", "ender_rift_core",
                            java.util.List.of("ender_rift_core", "interdimensional_projector",
                                "interdimensional_rift_activator", "arcane_accumulator", "rift_return_sigil"),
                            "arcane_accumulator"),
                    new Section("singularity", "singularity_core",
                            java.util.List.of("singularity_core", "graviton_stabilizer",
                                "anti_graviton_stabilizer", "event_horizon_capacitor", "spacetime_lens",
                                "containment_breaker"), "event_horizon_capacitor")),
            new Chapter("inversion", "horizon_compass",
                    java.util.List.of("horizon_compass", "antimatter_ore", "antimatter_shard",
                            "inversion_essence", "anti_mana_bucket")));

    /** Записи, для которых рисуется схема сборки. */
    static final Map<String, Layout> LAYOUTS = Map.of(
            "singularity_core", new Layout(new String[]{
                    "S.L.S", ".....", "C.K.C", ".....", "S.L.S"},
                    Map.of('S', "graviton_stabilizer", 'L', "spacetime_lens",
                            'C', "event_horizon_capacitor", 'K', "singularity_core"),
                    "layout.singularity", 'C'),
            "restoration_core", new Layout(new String[]{"PMP", "ARA", "PVP"},
                    Map.of('P', "rift_projector", 'M', "world_memory_matrix",
                            'A', "arcane_accumulator", 'R', "restoration_core",
                            'V', "reconstruction_activator"),
                    "layout.restoration", 'A'));

    /**
     * Static holder only; never instantiated.
     */
    private GuideBook() {
    }

    /**
     * Builds the location from MOD plus the entry key and looks it up. A null result is replaced
     * by AIR, so callers always get a non-null Item and can treat AIR as "not registered".
     */
    static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(MOD, id));
        return item == null ? Items.AIR : item;
    }

    /**
     * True only when the lookup yields something other than AIR, so a key with no registered item
     * counts as absent.
     */
    static boolean exists(String id) {
        return item(id) != Items.AIR;
    }

    /** Ключ записи по предмету; главный предмет каждой записи совпадает с её ключом. */
    @Nullable
    static String entryOf(Item item) {
        // Items from other namespaces are rejected first, so a vanilla or other-mod item with a
        // matching path never opens an entry.
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
        if (!MOD.equals(key.getNamespace())) {
            return null;
        }
        // The item path is the entry key only when some chapter lists it. For example,
        // create_arcane_engineering:fire_staff gives "fire_staff" from the staffs chapter. A mod
        // item absent from every chapter gives null. Items that appear only inside sections also
        // match, because section entries are merged into the chapter list.
        return chapterIndexOf(key.getPath()) >= 0 ? key.getPath() : null;
    }

    /**
     * Linear scan in CHAPTERS order, so the first chapter that lists the key wins.
     * arcane_accumulator is listed in mana (index 2) and megaprojects (index 9), so this returns
     * 2. The path chapter has no entries and never matches.
     */
    static int chapterIndexOf(String entry) {
        for (int i = 0; i < CHAPTERS.size(); i++) {
            if (CHAPTERS.get(i).entries().contains(entry)) {
                return i;
            }
        }
        // -1 means no chapter lists the key; entryOf() tests for index >= 0.
        return -1;
    }

}
