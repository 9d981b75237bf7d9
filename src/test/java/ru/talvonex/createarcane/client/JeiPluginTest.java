/*
 * Instantiates the JEI plugin classes the host found and runs them through a recording
 * PluginLoader. It then checks what the mod registered: category order, recipe counts and slot
 * layouts, catalysts and info pages. Slots and catalysts are compared through their string forms.
 * A client Scene supplies the GuiGraphics that one category draws into.
 */
package ru.talvonex.createarcane.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.compat.jei.ArcaneJeiPlugin;
import ru.talvonex.createarcane.util.ArcaneTransmutationRecipes;
import standin.Host;

class JeiPluginTest {
    private static ItemStack machine(ArcaneMachineType type) {
        // Relies on ARCANE_MACHINE_ITEMS being indexed in the same order as the ArcaneMachineType
        // constants.
        return new ItemStack(CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(type.ordinal()).get());
    }

    private static List<String> stacks(PluginLoader.Layout layout, RecipeIngredientRole role) {
        // Ingredients of every slot with the given role, in slot order, flattened and turned into
        // strings.
        return layout.slots.stream().filter(slot -> slot.role == role).flatMap(slot -> slot.ingredients.stream()).map(String::valueOf).toList();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void jeiShowsTheCategoriesRecipesCatalystsAndInfoPagesThePluginRegisters() throws Exception {
        Scene s = new Scene(14);
        List<IModPlugin> plugins = Host.jeiPlugins.stream().map(type -> {
            try {
                // Each plugin class needs a public no-argument constructor; any reflection failure
                // aborts the test as an IllegalStateException.
                return (IModPlugin) type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }).toList();
        PluginLoader jei = new PluginLoader(plugins);
        // Categories are compared by uid path and in registration order, so reordering them fails
        // this line.
        assertEquals(List.of("transmutation", "rune_cutter", "rune_press", "rune_mixer", "enchanting_mechanism"),
            jei.categories.keySet().stream().map(t -> t.getUid().getPath()).toList());

        var table = ArcaneTransmutationRecipes.all();
        List<Object> transmutations = jei.recipes.get(ArcaneJeiPlugin.TRANSMUTATION);
        // One JEI recipe per entry of the transmutation table.
        assertEquals(table.size(), transmutations.size());
        IRecipeCategory altar = jei.categories.get(ArcaneJeiPlugin.TRANSMUTATION);
        PluginLoader.Layout layout = jei.layout(altar, transmutations.get(0));
        // The first recipe's input slots follow the iteration order of its inputs map, each as an
        // item stack of the mapped count.
        assertEquals(table.get(0).inputs().entrySet().stream().map(e -> String.valueOf(new ItemStack(e.getKey(), e.getValue()))).toList(),
            stacks(layout, RecipeIngredientRole.INPUT));
        assertEquals(List.of(String.valueOf(table.get(0).output())), stacks(layout, RecipeIngredientRole.OUTPUT));
        GuiGraphics g = new GuiGraphics(s.mc, s.mc.renderBuffers().bufferSource());
        altar.draw(transmutations.get(0), layout, g, 0, 0);
        // Drawing the category must write the altar's display name as text.
        assertTrue(g.drawn.stream().anyMatch(d -> d.text() != null && d.text().equals(machine(ArcaneMachineType.TRANSMUTATION_ALTAR).getHoverName().getString())));

        RecipeType<?> mixer = jei.categories.keySet().stream().filter(t -> t.getUid().getPath().equals("rune_mixer")).findFirst().orElseThrow();
        PluginLoader.Layout mix = jei.layout((IRecipeCategory) jei.categories.get(mixer), jei.recipes.get(mixer).get(0));
        // The third input of the first mixer recipe is 250 of water, held as a fluid-to-amount
        // entry.
        assertEquals(String.valueOf(Map.entry(Fluids.WATER, 250L)), stacks(mix, RecipeIngredientRole.INPUT).get(2));
        RecipeType<?> enchanting = jei.categories.keySet().stream().filter(t -> t.getUid().getPath().equals("enchanting_mechanism")).findFirst().orElseThrow();
        assertEquals(4, jei.recipes.get(enchanting).size());
        // The fourth enchanting recipe puts an enchanted book first in its fourth slot.
        assertTrue(jei.layout((IRecipeCategory) jei.categories.get(enchanting), jei.recipes.get(enchanting).get(3)).slots.get(3).ingredients.get(0) instanceof ItemStack book
            && book.is(Items.ENCHANTED_BOOK));

        // Compared as strings because ItemStack has no value equality.
        assertEquals(String.valueOf(List.of(machine(ArcaneMachineType.TRANSMUTATION_ALTAR))), String.valueOf(jei.catalysts.get(ArcaneJeiPlugin.TRANSMUTATION)));
        assertEquals(String.valueOf(List.of(machine(ArcaneMachineType.RUNE_MIXER))), String.valueOf(jei.catalysts.get(mixer)));
        // The rune fan catalyses no category.
        assertTrue(jei.catalysts.values().stream().flatMap(List::stream).noneMatch(stack -> stack.is(machine(ArcaneMachineType.RUNE_FAN).getItem())));

        PluginLoader.Info press = jei.infoPages.stream().filter(page -> page.stack().is(machine(ArcaneMachineType.RUNE_PRESS).getItem())).findFirst().orElseThrow();
        assertEquals("Presses runic seals and metal sheets, also on belts and depots.", press.lines().get(0).getString());
        // Every info page belongs to an item in the mod's namespace.
        assertTrue(jei.infoPages.stream().allMatch(page -> BuiltInRegistries.ITEM.getKey(page.stack().getItem()).getNamespace().equals("create_arcane_engineering")));
    }
}
