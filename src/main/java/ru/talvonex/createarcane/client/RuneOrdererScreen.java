/*
 * Provides the client screen for the rune orderer, laid out as two pages. The left page holds the
 * order target, amount buttons, order and cancel buttons, status text, and the list of missing
 * inputs. The right page is a searchable, row-scrolled catalogue of every item. The screen changes
 * nothing locally: each action is sent through `handleInventoryButtonClick` as a numeric id. Ids
 * 0–5 select the amount deltas, 6 orders, 7 cancels, and 1000 + the item's registry id picks a
 * catalogue item. `all` holds the full catalogue and `shown` the filtered view of it. `filter`
 * rebuilds `shown` and resets `scroll`. `containerTick` enables either the order or the cancel
 * button from the block entity's client busy flag.
 */
package ru.talvonex.createarcane.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.orderer.OrdererContent;
import ru.talvonex.createarcane.orderer.RuneOrdererBlockEntity;
import ru.talvonex.createarcane.orderer.RuneOrdererMenu;

public final class RuneOrdererScreen extends AbstractContainerScreen<RuneOrdererMenu> {
    private static final int PAPER = 0xFFF2E8D2;
    private static final int PAPER_DARK = 0xFFE2D3B2;
    private static final int FRAME = 0xFF3B1D4A;
    private static final int INK = 0xFF3A2A1A;
    private static final int FADED = 0xFF7A6A55;
    private static final int HEADING = 0xFF6A2F9A;
    private static final int SLOT = 0xFFC9B894;

    /**
     * Array index is the button id sent to the server, so reordering the array changes what each
     * id means.
     */
    private static final int[] DELTAS = {-64, -16, -1, 1, 16, 64};

    // A single document: the order paper on the left, the catalogue on the right.
    private static final int PANEL_X = 182;
    /**
     * The right page is 174 px wide, which makes the screen 356 px wide. The 9×9 grid of 18 px
     * cells spans 162 px starting 6 px into that page.
     */
    private static final int PANEL_W = 174;
    private static final int GRID_X = PANEL_X + 6;
    private static final int GRID_Y = 38;
    private static final int COLS = 9;
    private static final int ROWS = 9;

    private Button order;
    private Button cancel;
    private EditBox search;

    /**
     * `shown` is either the same list as `all` or a filtered copy. `scroll` counts whole rows, not
     * pixels.
     */
    private List<ItemStack> all = List.of();
    private List<ItemStack> shown = List.of();
    private int scroll;

    public RuneOrdererScreen(RuneOrdererMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = PANEL_X + PANEL_W;
        this.imageHeight = 250;
        // Places the player inventory heading below the left page's status and missing-input area.
        this.inventoryLabelY = 157;
    }

    @EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void register(RegisterMenuScreensEvent event) {
            event.register(OrdererContent.RUNE_ORDERER_MENU.get(), RuneOrdererScreen::new);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Six 26 px buttons placed 27 px apart, leaving 1 px gaps between them and spanning x = 8
        // to 169.
        for (int i = 0; i < DELTAS.length; i++) {
            final int id = i;
            int delta = DELTAS[i];
            // Only positive deltas get a "+" because negatives already print their own minus sign,
            // giving labels such as "-64" and "+16".
            String label = (delta > 0 ? "+" : "") + delta;
            addRenderableWidget(Button.builder(Component.literal(label), b -> press(id))
                    .bounds(leftPos + 8 + i * 27, topPos + 56, 26, 16).build());
        }
        order = addRenderableWidget(Button.builder(
                Component.translatable("orderer.create_arcane_engineering.order"), b -> press(6))
                .bounds(leftPos + 8, topPos + 76, 98, 18).build());
        cancel = addRenderableWidget(Button.builder(
                Component.translatable("orderer.create_arcane_engineering.cancel"), b -> press(7))
                .bounds(leftPos + 110, topPos + 76, 58, 18).build());

        // init() runs again on resize, so keep what was typed.
        String query = search == null ? "" : search.getValue();
        search = addRenderableWidget(new EditBox(font, leftPos + GRID_X, topPos + 20, COLS * 18, 14,
                Component.translatable("orderer.create_arcane_engineering.search")));
        search.setHint(Component.translatable("orderer.create_arcane_engineering.search"));
        search.setValue(query);
        // Every edit re-filters the catalogue and jumps back to the top row.
        search.setResponder(text -> filter());

        // The catalogue is rebuilt on every init, including resizes.
        all = allItems();
        filter();
    }

    /** Every item in creative search-tab order, or the whole item registry as a fallback. */
    private List<ItemStack> allItems() {
        // Keeps one stack per item type, the first seen in search-tab order. Each entry is a fresh
        // count-1 stack of the item, so components on the tab's stacks are not kept. If tab
        // building throws or yields nothing, the list falls back to the registry's order and skips
        // air.
        List<ItemStack> out = new ArrayList<>();
        try {
            if (minecraft != null && minecraft.level != null && minecraft.player != null) {
                // Build the tab contents so the search tab is filled.
                CreativeModeTabs.tryRebuildTabContents(
                        minecraft.level.enabledFeatures(),
                        minecraft.player.canUseGameMasterBlocks(),
                        minecraft.level.registryAccess());
            }
            Set<Item> seen = new HashSet<>();
            for (ItemStack stack : CreativeModeTabs.searchTab().getDisplayItems()) {
                if (seen.add(stack.getItem())) {
                    out.add(new ItemStack(stack.getItem()));
                }
            }
        } catch (RuntimeException ignored) {
            // Worst case is a short catalogue.
        }
        if (out.isEmpty()) {
            for (Item item : BuiltInRegistries.ITEM) {
                if (item != Items.AIR) {
                    out.add(new ItemStack(item));
                }
            }
        }
        return out;
    }

    private void filter() {
        // The query is trimmed and lower-cased. It matches either the lower-cased display name or
        // the "namespace:path" registry id. For example, "iron" matches both "Iron Ingot" and
        // "minecraft:iron_ingot".
        String query = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            shown = all;
        } else {
            List<ItemStack> next = new ArrayList<>();
            for (ItemStack stack : all) {
                String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
                String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                if (name.contains(query) || id.contains(query)) {
                    next.add(stack);
                }
            }
            shown = next;
        }
        scroll = 0;
    }

    /**
     * Returns the number of rows hidden below the grid. For example, 100 items need 12 rows, so
     * the maximum scroll is 3. With 81 or fewer items it is 0.
     */
    private int maxScroll() {
        int rows = (shown.size() + COLS - 1) / COLS;
        return Math.max(0, rows - ROWS);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Any scroll to the right of the left page's start moves the catalogue. Each notch moves
        // one row, scrolling up lowers `scroll`, and the result is clamped to 0..maxScroll.
        if (mouseX >= leftPos + PANEL_X) {
            scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Nullable
    private ItemStack gridItem(double mouseX, double mouseY) {
        // Each cell counts as 18 px, so the 1 px gap belongs to the cell on its left. `floor`
        // makes positions left of or above the grid negative, which the bounds check rejects.
        int col = (int) Math.floor((mouseX - leftPos - GRID_X) / 18.0);
        int row = (int) Math.floor((mouseY - topPos - GRID_Y) / 18.0);
        if (col < 0 || col >= COLS || row < 0 || row >= ROWS) {
            return null;
        }
        // For example, scroll 2, row 1, col 3 gives index (2 + 1) × 9 + 3 = 30. Cells past the end
        // of the list return null.
        int index = (scroll + row) * COLS + col;
        return index < shown.size() ? shown.get(index) : null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A grid hit is handled before the base class sees the click, so it never reaches slots or
        // widgets.
        ItemStack picked = gridItem(mouseX, mouseY);
        if (picked != null) {
            // Catalogue picks are sent as 1000 + the item's registry id.
            press(1000 + BuiltInRegistries.ITEM.getId(picked.getItem()));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // Keys go to the focused search box; Escape (256) still reaches the screen.
        if (search != null && search.isFocused() && key != 256) {
            // The key is reported as handled if the box either used it or can take input. This
            // keeps keys such as the inventory key from being handled by the screen while typing.
            return search.keyPressed(key, scan, modifiers) || search.canConsumeInput();
        }
        return super.keyPressed(key, scan, modifiers);
    }

    private void press(int id) {
        // Without a game mode there is no way to reach the server, so the press is dropped.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        RuneOrdererBlockEntity be = menu.orderer();
        // A missing block entity counts as not busy: Order is enabled and Cancel disabled.
        boolean busy = be != null && be.clientBusy();
        if (order != null) {
            order.active = !busy;
        }
        if (cancel != null) {
            cancel.active = busy;
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        // Two pages, each with its own frame: the order paper and the catalogue.
        g.fill(x - 1, y - 1, x + PANEL_X - 5, y + imageHeight + 1, FRAME);
        g.fill(x, y, x + PANEL_X - 6, y + imageHeight, PAPER);
        g.fill(x + PANEL_X - 1, y - 1, x + imageWidth + 1, y + imageHeight + 1, FRAME);
        g.fill(x + PANEL_X, y, x + imageWidth, y + imageHeight, PAPER);

        // Catalogue grid, one cell per item.
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Cells are 17 px wide on an 18 px pitch, which leaves a 1 px line of page colour
                // between them.
                g.fill(x + GRID_X + col * 18, y + GRID_Y + row * 18,
                        x + GRID_X + col * 18 + 17, y + GRID_Y + row * 18 + 17, SLOT);
            }
        }
        // Darker box behind the order target.
        g.fill(x + 6, y + 20, x + PANEL_X - 12, y + 20 + 32, PAPER_DARK);

        // Slots get a recessed cell instead of the inventory texture behind them.
        for (Slot slot : menu.slots) {
            // Each backing cell is 18 px, from one pixel before the slot's corner to one pixel
            // past its 16 px item area.
            g.fill(x + slot.x - 1, y + slot.y - 1, x + slot.x + 17, y + slot.y + 17, SLOT);
        }
        // Rules above and below the cell at (26, 30).
        g.fill(x + 26 - 2, y + 30 - 2, x + 26 + 18, y + 30 - 1, HEADING);
        g.fill(x + 26 - 2, y + 30 + 17, x + 26 + 18, y + 30 + 18, HEADING);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Label coordinates here are relative to the screen's top-left corner, not absolute.
        g.drawString(font, title, 8, 6, HEADING, false);
        g.drawString(font, Component.translatable("orderer.create_arcane_engineering.catalogue"), GRID_X, 6, HEADING, false);
        g.drawString(font, playerInventoryTitle, 8, inventoryLabelY, FADED, false);

        RuneOrdererBlockEntity be = menu.orderer();
        if (be == null) {
            return;
        }

        ItemStack target = be.target();
        // The target text starts to the right of the framed cell. The item name is cut to 118 px
        // so it stays inside the darker box.
        int textX = 50;
        if (target.isEmpty()) {
            g.drawString(font, Component.translatable("orderer.create_arcane_engineering.pick"), textX, 26, FADED, false);
            g.drawString(font, Component.translatable("orderer.create_arcane_engineering.pick2"), textX, 36, FADED, false);
        } else {
            g.drawString(font, font.plainSubstrByWidth(target.getHoverName().getString(), 118),
                    textX, 27, INK, false);
            g.drawString(font, Component.literal("× " + be.amount()), textX, 38, HEADING, false);
        }

        // Status, word-wrapped to at most two lines.
        int line = 98;
        for (FormattedCharSequence part : font.split(be.status(), 160)) {
            if (line > 107) {
                break;
            }
            g.drawString(font, part, 8, line, INK, false);
            line += 9;
        }
        // Missing inputs; once space runs out, a line counts the rest.
        List<Component> lacks = be.lacks();
        // This local counter of drawn entries hides the `shown` field inside this method.
        int shown = 0;
        for (Component lack : lacks) {
            List<FormattedCharSequence> parts = font.split(Component.literal("• ").append(lack), 160);
            // An entry is drawn only if all of its wrapped lines end by y 154. Otherwise the
            // remaining count is shown and the loop stops. For example, with five entries of which
            // three fit, the last line reports 2.
            if (line + parts.size() * 9 > 154) {
                g.drawString(font,
                        Component.translatable("orderer.create_arcane_engineering.lack_more", lacks.size() - shown),
                        8, line, FADED, false);
                break;
            }
            for (FormattedCharSequence part : parts) {
                g.drawString(font, part, 8, line, 0xFF8A2A2A, false);
                line += 9;
            }
            shown++;
        }

        if (be.ordered() > 0) {
            String progress = be.delivered() + " / " + be.ordered();
            // Progress is right-aligned so it ends at x 168 on the left page's header row.
            g.drawString(font, progress, 168 - font.width(progress), 6, FADED, false);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background, slots and labels. The catalogue items, scroll bar
        // and tooltips are drawn afterwards so they appear on top.
        super.render(g, mouseX, mouseY, partialTick);

        // Catalogue items are drawn directly rather than as menu slots.
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int index = (scroll + row) * COLS + col;
                if (index >= shown.size()) {
                    // Indices only increase from here, so once one passes the end of the list
                    // every later cell is empty too.
                    break;
                }
                g.renderItem(shown.get(index), leftPos + GRID_X + col * 18, topPos + GRID_Y + row * 18);
            }
        }

        // Scroll bar along the right edge of the catalogue.
        if (maxScroll() > 0) {
            // The thumb is scaled to the fraction of rows visible, with a minimum of 8 px. For
            // example, with 20 rows: thumb = 162 × 9 / 20 = 72, free travel = 90, and at the last
            // scroll row (11) the thumb sits 90 px down.
            int track = ROWS * 18;
            int thumb = Math.max(8, track * ROWS / ((shown.size() + COLS - 1) / COLS));
            int move = track - thumb;
            int top = topPos + GRID_Y + move * scroll / maxScroll();
            g.fill(leftPos + imageWidth - 5, top, leftPos + imageWidth - 2, top + thumb, HEADING);
        }

        ItemStack hovered = gridItem(mouseX, mouseY);
        RuneOrdererBlockEntity be = menu.orderer();
        // The missing-inputs tooltip covers the left page from y 96 to 156, roughly the status and
        // list area. It only applies when there are missing inputs.
        boolean overLacks = be != null && !be.lacks().isEmpty()
                && mouseX >= leftPos && mouseX < leftPos + PANEL_X - 6
                && mouseY >= topPos + 96 && mouseY < topPos + 156;
        // Only one tooltip is drawn: a catalogue item first, then the missing-input list, then the
        // normal slot tooltip.
        if (hovered != null) {
            g.renderTooltip(font, hovered, mouseX, mouseY);
        } else if (overLacks) {
            g.renderComponentTooltip(font, be.lacks(), mouseX, mouseY);
        } else {
            renderTooltip(g, mouseX, mouseY);
        }
    }
}
