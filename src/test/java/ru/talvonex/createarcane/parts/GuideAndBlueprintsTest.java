/*
 * One test checks that using the engineer's guide in the client opens the guide screen. The other
 * checks the five exo blueprints by registry id: each is an ExoItems.Blueprint, stacks to 1, and
 * has a display name that contains its part.
 */
package ru.talvonex.createarcane.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import ru.talvonex.createarcane.exo.ExoItems;
import standin.Host;

// The engineer's guide opens the guide book in the client; the exo blueprints are registered.
class GuideAndBlueprintsTest {
    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("create_arcane_engineering", id));
    }

    @Test
    void usingTheGuideInTheClientOpensTheGuideScreen() {
        Host.start();
        Minecraft mc = Host.client;
        // Any open screen is closed first, so the screen checked afterwards can only come from
        // using the guide.
        mc.setScreen(null);
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item("engineers_guide")));
        // The server player holds the same guide, because the client's useItem is also carried out
        // on the server side.
        Host.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item("engineers_guide")));
        assertTrue(mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND).consumesAction());
        assertEquals("ru.talvonex.createarcane.client.guide.GuideScreen", mc.screen.getClass().getName());
        mc.setScreen(null);
    }

    @Test
    void theFiveBlueprintsAreRegisteredAsSingleNamedItems() {
        Host.start();
        for (String part : List.of("helmet", "chestplate", "leggings", "boots", "pedestal")) {
            Item blueprint = item("exo_blueprint_" + part);
            assertTrue(blueprint instanceof ExoItems.Blueprint, part);
            assertEquals(1, new ItemStack(blueprint).getMaxStackSize());
            // Compared in lower case, so capitalisation in the display name does not matter.
            assertTrue(new ItemStack(blueprint).getHoverName().getString().toLowerCase().contains(part), part);
        }
    }
}
