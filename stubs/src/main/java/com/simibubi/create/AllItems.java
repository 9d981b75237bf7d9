// Stand-in for Create's AllItems: the Create items the stand-in provides, registered when this class loads.
package com.simibubi.create;

import com.simibubi.create.content.equipment.goggles.GogglesItem;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public class AllItems {
    public static final GogglesItem GOGGLES = Registry.register(BuiltInRegistries.ITEM, Create.asResource("goggles"), new GogglesItem(new Item.Properties()));

    // Loading the class registers its entries.
    public static void register() {
    }
}
