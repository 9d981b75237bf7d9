/*
 * Posts a LootTableLoadEvent with an empty table under a given id and reads back the table the
 * handlers leave, to see which ids gain the blueprint pool. Both vanilla chest ids gain it, but
 * the village weaponsmith table does not. The dungeon path under another namespace does not gain
 * it either, so the namespace is part of the match.
 */
package ru.talvonex.createarcane.content;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;

import standin.Host;

class ExoBlueprintLootTest {
    private static LootTable load(String id) {
        return NeoForge.EVENT_BUS.post(new LootTableLoadEvent(ResourceLocation.parse(id), LootTable.lootTable().build())).getTable();
    }

    @Test
    void vanillaChestTablesGainTheBlueprintPoolOthersDoNot() {
        Host.start();
        String pool = "create_arcane_engineering_exo_blueprints";
        assertNotNull(load("minecraft:chests/simple_dungeon").getPool(pool));
        assertNotNull(load("minecraft:chests/igloo_chest").getPool(pool));
        assertNull(load("minecraft:chests/village/village_weaponsmith").getPool(pool));
        assertNull(load("create_arcane_engineering:chests/simple_dungeon").getPool(pool));
    }
}
