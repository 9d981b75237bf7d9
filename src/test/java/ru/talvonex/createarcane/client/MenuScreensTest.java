/*
 * Places a climate dome, an exo pedestal and a rune orderer by using their items as the server
 * player. It opens each block's screen with a bare-hand use and drives the screen through clicks,
 * typing and button presses. Each step is checked on the server block entity or on the player, so
 * the path from widget through menu to block is covered. Widgets are found among the screen's
 * children by class and label; list rows and module icons are reached by pixel offsets from a
 * found widget.
 */
package ru.talvonex.createarcane.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import ru.talvonex.createarcane.climate.ClimateContent;
import ru.talvonex.createarcane.climate.ClimateDomeBlockEntity;
import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoData;
import ru.talvonex.createarcane.exo.ExoModule;
import ru.talvonex.createarcane.exo.ExoPedestalBlockEntity;
import ru.talvonex.createarcane.orderer.OrdererContent;
import ru.talvonex.createarcane.orderer.RuneOrdererBlockEntity;
import standin.Host;

class MenuScreensTest {
    private static AbstractWidget widget(Screen screen, Class<?> kind, String label) {
        // First child of the class whose message equals label; a null label takes the first of the
        // class. Throws if none matches.
        return screen.children().stream().filter(w -> kind.isInstance(w) && (label == null || w.getMessage().getString().equals(label))).findFirst().orElseThrow();
    }

    private static void click(Screen screen, int x, int y) {
        assertTrue(screen.mouseClicked(x, y, 0));
    }

    private static void press(Screen screen, String label) {
        // Clicks two pixels inside the button's corner and fails unless the screen handles the
        // click.
        AbstractWidget button = widget(screen, net.minecraft.client.gui.components.Button.class, label);
        click(screen, button.getX() + 2, button.getY() + 2);
    }

    private static void type(Screen screen, String text) {
        AbstractWidget search = widget(screen, EditBox.class, null);
        // The click focuses the box before each character is typed with no modifiers.
        click(screen, search.getX() + 2, search.getY() + 2);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    private static String text(Scene s, Screen screen) {
        GuiGraphics g = new GuiGraphics(s.mc, s.mc.renderBuffers().bufferSource());
        screen.render(g, 0, 0, 0);
        // All drawn text joined by newlines, for contains checks and failure messages.
        return g.drawn.stream().filter(d -> d.text() != null).map(GuiGraphics.Drawn::text).collect(Collectors.joining("\n"));
    }

    private static <T extends Screen> T open(Scene s, BlockPos pos, Class<T> kind) {
        // The previous screen is closed first so the next use opens a fresh one.
        if (s.mc.screen != null) s.mc.screen.onClose();
        s.use(ItemStack.EMPTY, pos);
        // Throws ClassCastException if the use opened another kind of screen.
        return kind.cast(s.mc.screen);
    }

    @Test
    void eachScreenOpensFromItsMenuAndItsControlsReachTheBlock() {
        Scene s = new Scene(8);
        BlockPos domePos = s.at(0, 0, 0), pedestalPos = s.at(3, 0, 0), ordererPos = s.at(-3, 0, 0);
        // Each block lands on the position above its target, placed by using the item on that
        // block's top face.
        s.use(new ItemStack(ClimateContent.CLIMATE_DOME_ITEM.get()), domePos.below());
        s.use(new ItemStack(ExoContent.EXO_PEDESTAL_ITEM.get()), pedestalPos.below());
        s.use(new ItemStack(OrdererContent.RUNE_ORDERER_ITEM.get()), ordererPos.below());

        ClimateDomeBlockEntity dome = (ClimateDomeBlockEntity) s.level.getBlockEntity(domePos);
        ClimateDomeScreen climate = open(s, domePos, ClimateDomeScreen.class);
        int radius = dome.radius();
        press(climate, "+");
        assertEquals(radius + ClimateDomeBlockEntity.RADIUS_STEP, dome.radius());
        type(climate, "ice_spikes");
        assertTrue(text(s, climate).contains("ice_spikes"));
        AbstractWidget search = widget(climate, EditBox.class, null);
        // The offsets -20 + 36 + 6 put the click 22 pixels below the search box's top; for
        // example, a box at y 100 is clicked at y 122, which must hit the filtered ice_spikes
        // entry.
        click(climate, search.getX() + 5, search.getY() - 20 + 36 + 6);
        assertEquals("minecraft:ice_spikes", String.valueOf(dome.biome()));

        ItemStack helmet = new ItemStack(ExoContent.HELMET.get());
        ExoData.setLevel(helmet, ExoModule.NIGHT_VISION, 1);
        s.use(helmet, pedestalPos);
        ExoPedestalBlockEntity pedestal = (ExoPedestalBlockEntity) s.level.getBlockEntity(pedestalPos);
        ExoPedestalScreen exo = open(s, pedestalPos, ExoPedestalScreen.class);
        String listed = text(s, exo);
        // With a helmet on the pedestal, Gills is listed and Dash is not; the joined text serves
        // as the failure message.
        assertTrue(listed.contains("Gills") && !listed.contains("Dash"), listed);
        AbstractWidget take = widget(exo, net.minecraft.client.gui.components.Button.class, null);
        // The panel corner is recovered from the take button. The two clicks below land at left +
        // 291, top + 44 and at left + 312, top + 25.
        int left = take.getX() - 8, top = take.getY() - 186;
        click(exo, left + 112 + 214 - 40 + 5, top + 20 + 19 + 5);
        // The first click is refused for lack of mana, seen as the last chat message naming
        // pedestal_no_mana.
        assertTrue(Host.serverPlayer.getReceivedMessages().get(Host.serverPlayer.getReceivedMessages().size() - 1).toString().contains("pedestal_no_mana"));
        click(exo, left + 112 + 214 - 18 + 4, top + 20 + 5);
        // The second click removes night vision from the stored helmet.
        assertEquals(0, ExoData.level(pedestal.armor(), ExoModule.NIGHT_VISION));
        press(exo, take.getMessage().getString());
        assertTrue(pedestal.armor().isEmpty());
        // Taking the armour empties the pedestal and puts the helmet in the player's inventory.
        assertTrue(Host.serverPlayer.getInventory().items.stream().anyMatch(i -> i.is(ExoContent.HELMET.get())));

        RuneOrdererBlockEntity orderer = (RuneOrdererBlockEntity) s.level.getBlockEntity(ordererPos);
        RuneOrdererScreen runes = open(s, ordererPos, RuneOrdererScreen.class);
        press(runes, "+16");
        press(runes, "-1");
        // Depends on the amount a fresh orderer starts at, as well as on the two buttons.
        assertEquals(15, orderer.amount());
        type(runes, "exo_helmet");
        AbstractWidget grid = widget(runes, EditBox.class, null);
        // Clicks the offset -20 + 38 + 9, 27 pixels below and 9 right of the search box's corner,
        // which must select the filtered exo helmet.
        click(runes, grid.getX() + 9, grid.getY() - 20 + 38 + 9);
        assertTrue(orderer.target().is(ExoContent.HELMET.get()));
        ((EditBox) grid).setValue("name_tag");
        click(runes, grid.getX() + 9, grid.getY() - 20 + 38 + 9);
        assertTrue(orderer.target().is(Items.NAME_TAG), "a vanilla item from the search tab");
        runes.onClose();
    }
}
