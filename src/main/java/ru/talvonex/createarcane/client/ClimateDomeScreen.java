/*
 * Client screen for a climate dome. The left column is a searchable, scrollable list of every
 * biome key in the client level's biome registry. The right column shows the dome's biome, radius,
 * weather, time, status and upkeep. Every button press and every click on a biome row becomes an
 * integer id sent with handleInventoryButtonClick: ids 0 to 5 come from the buttons, and 1000 plus
 * the registry's numeric biome id comes from a row. The screen shares three pieces of state: the
 * sorted list `all`, the filtered list `shown`, and `scroll`, which is the index in `shown` of the
 * first visible row; drawing and clicking both use scroll + row.
 */
package ru.talvonex.createarcane.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.biome.Biome;

import org.lwjgl.glfw.GLFW;

import ru.talvonex.createarcane.climate.ClimateDomeBlockEntity;
import ru.talvonex.createarcane.climate.ClimateDomeMenu;

public final class ClimateDomeScreen extends AbstractContainerScreen<ClimateDomeMenu> {
    private static final int PAPER = 0xFFF2E8D2;
    private static final int PAPER_DARK = 0xFFE2D3B2;
    private static final int FRAME = 0xFF3B1D4A;
    private static final int INK = 0xFF3A2A1A;
    private static final int FADED = 0xFF7A6A55;
    private static final int HEADING = 0xFF6A2F9A;
    private static final int PICKED = 0xFFD9C6EE;

    /**
     * Geometry of the biome list, relative to the panel's top-left corner; the right-hand column
     * starts at RIGHT_X.
     */
    private static final int LIST_X = 8;
    private static final int LIST_Y = 36;
    private static final int LIST_W = 150;
    private static final int ROW = 12;
    private static final int ROWS = 13; // 13 * 12 = 156 px
    private static final int RIGHT_X = 170;

    private EditBox search;
    private final List<ResourceLocation> all = new ArrayList<>();
    /**
     * Starts as an empty immutable list and is replaced as a whole by filter(), so nothing adds to
     * it directly.
     */
    private List<ResourceLocation> shown = List.of();
    /**
     * Kept between 0 and maxScroll() by filter() and mouseScrolled().
     */
    private int scroll;

    private Button weather;
    private Button time;
    private Button toggle;

    public ClimateDomeScreen(ClimateDomeMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 330;
        this.imageHeight = 206;
    }

    private static Component biomeName(ResourceLocation id) {
        return Component.translatable("biome." + id.getNamespace() + "." + id.getPath());
    }

    private static Component key(String name, Object... args) {
        return Component.translatable("climate.create_arcane_engineering." + name, args);
    }

    @Override
    protected void init() {
        super.init();
        // init() runs again when the screen is resized, so the list is cleared first to avoid
        // duplicate biomes.
        all.clear();
        if (minecraft != null && minecraft.level != null) {
            Registry<Biome> registry = minecraft.level.registryAccess().registryOrThrow(Registries.BIOME);
            for (ResourceLocation id : registry.keySet()) {
                all.add(id);
            }
            // Sort by the *localized* name, since that's what the rows show
            all.sort((a, b) -> biomeName(a).getString().compareToIgnoreCase(biomeName(b).getString()));
        }

        // The search box is rebuilt on each init, so the old query is carried over before the
        // field is replaced.
        String query = search == null ? "" : search.getValue();
        search = addRenderableWidget(new EditBox(font, leftPos + LIST_X, topPos + 20, LIST_W, 13,
                key("search")));
        search.setHint(key("search"));
        search.setValue(query);
        search.setResponder(text -> filter());
        // Also resets scroll to 0, even when the query did not change.
        filter();

        int x = leftPos + RIGHT_X;
        // Each button sends only its number (5, 0, 1, 2, 3 or 4 here); the menu on the other side
        // decides what the number means.
        addRenderableWidget(Button.builder(key("native"), b -> press(5))
                .bounds(x, topPos + 48, 150, 18).build());
        addRenderableWidget(Button.builder(Component.literal("\u2212"), b -> press(0))
                .bounds(x, topPos + 84, 30, 18).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> press(1))
                .bounds(x + 120, topPos + 84, 30, 18).build());
        // These three labels start empty and are filled from the dome's state in containerTick().
        weather = addRenderableWidget(Button.builder(Component.empty(), b -> press(2))
                .bounds(x, topPos + 108, 150, 18).build());
        time = addRenderableWidget(Button.builder(Component.empty(), b -> press(3))
                .bounds(x, topPos + 130, 150, 18).build());
        toggle = addRenderableWidget(Button.builder(Component.empty(), b -> press(4))
                .bounds(x, topPos + 152, 150, 20).build());
    }

    private void press(int id) {
        // Sends the button id to the server through the menu's container id.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    private void filter() {
        // Matches against the full id and the lowercased localized name; for example, "pla"
        // matches "minecraft:plains" through the id. An empty query keeps every biome.
        String q = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        List<ResourceLocation> found = new ArrayList<>();
        for (ResourceLocation id : all) {
            if (q.isEmpty()
                    || id.toString().contains(q)
                    || biomeName(id).getString().toLowerCase(Locale.ROOT).contains(q)) {
                found.add(id);
            }
        }
        shown = found;
        scroll = 0;
    }

    private int maxScroll() {
        // With 40 biomes shown this is 40 − 13 = 27; with 10 shown it is 0, which disables
        // scrolling.
        return Math.max(0, shown.size() - ROWS);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        ClimateDomeBlockEntity dome = menu.dome();
        if (dome == null) return;
        weather.setMessage(key("weather", key("weather." + dome.weather())));
        time.setMessage(key("time", key("time." + dome.time())));
        toggle.setMessage(key(dome.enabled() ? "turn_off" : "turn_on"));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only the wheel left of the right-hand column scrolls the list; elsewhere the event goes
        // to the default handling.
        if (mouseX < leftPos + RIGHT_X - 4) {
            // Each notch moves 2 rows, and scrolling up (positive scrollY) lowers the index. From
            // scroll 1, one notch up gives −1, which is clamped to 0.
            scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(scrollY) * 2));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // floor rather than a plain int cast, so a click just above the list gives row −1 instead
        // of being truncated to row 0.
        int row = (int) Math.floor((mouseY - topPos - LIST_Y) / ROW);
        if (mouseX >= leftPos + LIST_X && mouseX < leftPos + LIST_X + LIST_W && row >= 0 && row < ROWS) {
            int index = scroll + row;
            if (index < shown.size() && minecraft != null && minecraft.level != null) {
                Registry<Biome> registry = minecraft.level.registryAccess().registryOrThrow(Registries.BIOME);
                Biome biome = registry.get(shown.get(index));
                if (biome != null) {
                    // The biome is identified by its numeric id in the client registry, offset by
                    // 1000 so it cannot collide with the button ids 0 to 5.
                    press(1000 + registry.getId(biome));
                }
                // The click on a filled row is consumed even if the registry has no biome for it.
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // While the search field is focused, keys go to it so typing doesn't close the screen;
        // Escape still does.
        if (search != null && search.isFocused() && key != GLFW.GLFW_KEY_ESCAPE) {
            // If the field can take input, the key counts as handled, so keys such as the
            // inventory key never reach the default handler, which could close the screen.
            return search.keyPressed(key, scan, modifiers) || search.canConsumeInput();
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        // A frame-colored rectangle one pixel larger on every side is drawn first, then covered
        // with paper, which leaves a 1 px border.
        g.fill(x - 1, y - 1, x + imageWidth + 1, y + imageHeight + 1, FRAME);
        g.fill(x, y, x + imageWidth, y + imageHeight, PAPER);

        // Darker backing for the full 13-row list area, with a 2 px margin.
        g.fill(x + LIST_X - 2, y + LIST_Y - 2, x + LIST_X + LIST_W + 2, y + LIST_Y + ROW * ROWS + 2, PAPER_DARK);

        ClimateDomeBlockEntity dome = menu.dome();
        ResourceLocation picked = dome == null ? null : dome.biome();
        for (int r = 0; r < ROWS; r++) {
            int index = scroll + r;
            if (index >= shown.size()) break;
            int rowY = y + LIST_Y + r * ROW;
            boolean hover = mouseX >= x + LIST_X && mouseX < x + LIST_X + LIST_W
                    && mouseY >= rowY && mouseY < rowY + ROW;
            // The dome's current biome is highlighted, and that highlight takes priority over the
            // hover tint.
            if (shown.get(index).equals(picked)) {
                g.fill(x + LIST_X - 1, rowY, x + LIST_X + LIST_W + 1, rowY + ROW, PICKED);
            } else if (hover) {
                g.fill(x + LIST_X - 1, rowY, x + LIST_X + LIST_W + 1, rowY + ROW, 0xFFEADCC4);
            }
        }

        if (maxScroll() > 0) {
            int track = ROW * ROWS;
            // The knob height is proportional to the visible share of rows, with a minimum of 8
            // px. For 52 biomes: 156 × 13 / 52 = 39 px.
            int knob = Math.max(8, track * ROWS / shown.size());
            // The knob moves linearly from the top of the track (scroll 0) to its bottom (scroll =
            // maxScroll). With 52 biomes, maxScroll is 39, and at scroll 39 the knob sits 156 − 39
            // = 117 px down.
            int top = y + LIST_Y + (track - knob) * scroll / maxScroll();
            g.fill(x + LIST_X + LIST_W + 3, top, x + LIST_X + LIST_W + 5, top + knob, HEADING);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // In renderLabels, coordinates are relative to the panel, unlike in renderBg, which adds
        // leftPos and topPos itself.
        g.drawString(font, title, 8, 6, HEADING, false);

        for (int r = 0; r < ROWS; r++) {
            int index = scroll + r;
            if (index >= shown.size()) break;
            // Names are cut to the row width minus 4 px of padding, so long localized names do not
            // overflow the list.
            String name = font.plainSubstrByWidth(biomeName(shown.get(index)).getString(), LIST_W - 4);
            g.drawString(font, name, LIST_X + 2, LIST_Y + r * ROW + 2, INK, false);
        }

        ClimateDomeBlockEntity dome = menu.dome();
        if (dome == null) return;

        // A null biome on the dome is shown as the native-biome label.
        Component biome = dome.biome() == null ? key("biome_native") : biomeName(dome.biome());
        g.drawString(font, key("biome"), RIGHT_X, 22, FADED, false);
        g.drawString(font, font.plainSubstrByWidth(biome.getString(), 150), RIGHT_X, 34, INK, false);

        g.drawString(font, key("radius"), RIGHT_X, 72, FADED, false);
        String radius = "" + dome.radius();
        // The number is centered on RIGHT_X + 75, the middle of the 150 px column between the −
        // and + buttons.
        g.drawString(font, radius, RIGHT_X + 75 - font.width(radius) / 2, 89, HEADING, false);

        int line = 177;
        Component status = key("status." + dome.status());
        // The status text wraps at 150 px with 9 px per line, and the upkeep line goes just below
        // the last wrapped line. The status color depends only on whether the dome is powered.
        for (FormattedCharSequence part : font.split(status, 150)) {
            g.drawString(font, part, RIGHT_X, line, dome.powered() ? HEADING : 0xFF8A2A2A, false);
            line += 9;
        }
        g.drawString(font, key("upkeep", dome.upkeep()), RIGHT_X, line, FADED, false);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // The tooltip is drawn after everything else so it appears on top.
        renderTooltip(g, mouseX, mouseY);
    }
}
