// Stand-in for Create's AllItems: the Create items the stand-in provides, registered when this class loads.
package com.simibubi.create;

import com.simibubi.create.content.equipment.goggles.GogglesItem;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public class AllItems {
    public static final GogglesItem GOGGLES = Registry.register(BuiltInRegistries.ITEM, Create.asResource("goggles"), new GogglesItem(new Item.Properties()));

    // Plain items for the Create ingredients and parts the mod names by id.
    static {
        for (String id : new String[] {"andesite_alloy", "andesite_casing", "brass_casing", "brass_hand", "brass_ingot", "brass_sheet",
                "cogwheel", "copper_casing", "copper_sheet", "display_link", "electron_tube", "experience_nugget", "golden_sheet",
                "iron_sheet", "large_cogwheel", "polished_rose_quartz", "powdered_obsidian", "precision_mechanism", "propeller",
                "raw_zinc", "rose_quartz", "rotation_speed_controller", "shaft", "sturdy_sheet", "whisk", "zinc_ingot"})
            Registry.register(BuiltInRegistries.ITEM, Create.asResource(id), new Item(new Item.Properties()));
    }

    // Loading the class registers its entries.
    public static void register() {
    }
}
