/*
 * Opens the guide screen by using its item, then walks it as a player would: clicking drawn text
 * and item slots, scrolling, the Back link, backspace and a right click. Every helper re-renders
 * the current screen into a recording GuiGraphics and searches what was drawn, so positions come
 * from the live layout rather than fixed coordinates. The page title is read as the topmost
 * centred text, which is how each step checks where navigation landed.
 */
package ru.talvonex.createarcane.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import ru.talvonex.createarcane.CreateArcaneEngineering;

class GuideBookTest {
    private static List<GuiGraphics.Drawn> render(Scene s) {
        GuiGraphics g = new GuiGraphics(s.mc, s.mc.renderBuffers().bufferSource());
        s.mc.screen.render(g, 0, 0, 0);
        return g.drawn;
    }

    private static Optional<GuiGraphics.Drawn> find(Scene s, String text) {
        // Exact match on drawn text only; item slots and fills are ignored, and the first match
        // wins.
        return render(s).stream().filter(d -> d.kind().equals("text") && text.equals(d.text())).findFirst();
    }

    private static void click(Scene s, String text) {
        GuiGraphics.Drawn at = find(s, text).orElseThrow(() -> new AssertionError("not shown: " + text));
        // Clicks one pixel inside the text's top-left corner with the left button, and fails with
        // the text as its message if the screen ignores the click.
        assertTrue(s.mc.screen.mouseClicked(at.x0() + 1, at.y0() + 1, 0), text);
    }

    private static String name(ItemLike item) {
        return new ItemStack(item).getHoverName().getString();
    }

    // The page title, centred in the title bar above the body.
    private static String title(Scene s) {
        List<GuiGraphics.Drawn> drawn = render(s);
        int top = drawn.stream().filter(d -> d.kind().equals("text")).mapToInt(GuiGraphics.Drawn::y0).min().orElseThrow();
        // Centred means x0 + x1 is within a pixel of the screen width; for example, width 400 with
        // text spanning 150..250 gives 400.
        return drawn.stream().filter(d -> d.kind().equals("text") && d.y0() == top && Math.abs((d.x0() + d.x1()) - s.mc.screen.width) <= 1)
            .findFirst().orElseThrow().text();
    }

    @Test
    void theGuideOpensFromItsItemAndNavigatesChaptersEntriesLinksHistoryAndScroll() {
        Scene s = new Scene(9);
        new ItemStack(CreateArcaneEngineering.ENGINEERS_GUIDE.get()).use(s.client, s.mc.player, InteractionHand.MAIN_HAND);
        Screen guide = s.mc.screen;
        assertEquals("GuideScreen", guide.getClass().getSimpleName());
        // Clicked only when shown, so the test starts on the contents page whichever page the
        // guide opened on.
        find(s, "Contents").ifPresent(d -> click(s, "Contents"));
        assertEquals("Engineer's Guide", title(s));
        assertTrue(find(s, "11. Inversion").isPresent());

        click(s, "10. Megaprojects");
        assertEquals("Megaprojects", title(s));
        String core = name(CreateArcaneEngineering.SINGULARITY_CORE.get());
        int notches = 0;
        while (find(s, core).filter(d -> d.y1() < guide.height * 3 / 4).isEmpty() && notches++ < 100) guide.mouseScrolled(0, 0, 0, -1);
        // At least one notch shows the entry began out of reach; fewer than 100 shows scrolling
        // brought it in.
        assertTrue(notches > 0 && notches < 100);
        click(s, core);
        assertEquals(core, title(s));

        String stabilizer = name(CreateArcaneEngineering.GRAVITON_STABILIZER.get());
        assertTrue(render(s).stream().filter(d -> d.kind().equals("item") && d.text().equals(stabilizer)).count() >= 4);
        GuiGraphics.Drawn slot = render(s).stream().filter(d -> d.kind().equals("item") && d.text().equals(stabilizer)).findFirst().orElseThrow();
        // Item slots are links too: clicking two pixels into the first stabilizer slot opens its
        // entry.
        guide.mouseClicked(slot.x0() + 2, slot.y0() + 2, 0);
        assertEquals(stabilizer, title(s));

        click(s, "Back");
        assertEquals(core, title(s));
        // 259 is GLFW's backspace key, which steps history back once more.
        guide.keyPressed(259, 0, 0);
        assertEquals("Megaprojects", title(s));
        assertTrue(find(s, "10. Megaprojects").isEmpty());
        // A right click (button 1) goes back again, to the contents.
        guide.mouseClicked(0, 0, 1);
        assertEquals("Engineer's Guide", title(s));
        guide.onClose();
    }
}
