/*
 * Renders a guide book as a fixed-size paper panel with three kinds of page: a home list of
 * chapters, a chapter page with grids of entries, and an entry page with an item header, recipe,
 * mana note, lab plan and text. Every render clears and rebuilds a list of clickable rectangles,
 * and mouseClicked hit-tests that list, so a click acts on what was drawn in the last frame.
 * Navigation goes through go and back, which update a static history and last view shared by all
 * instances, so reopening the guide resumes where it was left. A scroll offset shifts all body
 * content, and the height measured during render limits how far it can scroll. Chapters, entries,
 * icons and plans come from GuideBook.
 */
package ru.talvonex.createarcane.client.guide;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Guide navigation: home chapter list, one screen per chapter, one
 * screen per entry — icon, rich text, recipe and lab plan — with back history and
 * recipe/plan items as links into any entry that has one. Pages are composed client-side from
 * localized text (see {@link GuideBook}).
 */
final class GuideScreen extends Screen {

    /**
     * Prefix for every translation key this screen reads, such as title, ui.back or chapter.<key>.
     */
    private static final String UI = "book.create_arcane_engineering.";

    /**
     * Opaque ARGB colours passed to fill and drawString.
     */
    private static final int PAPER = 0xFFF2E8D2;
    private static final int PAPER_DARK = 0xFFE2D3B2;
    private static final int FRAME = 0xFF3B1D4A;
    private static final int INK = 0xFF3A2A1A;
    private static final int FADED = 0xFF7A6A55;
    private static final int HEADING = 0xFF6A2F9A;
    private static final int LINK = 0xFF2F55B0;
    private static final int SLOT = 0xFFC9B894;
    /** Highlight for mana inputs. */
    private static final int MANA_FILL = 0xFFE3D2EE;
    /**
     * Border colour drawn around mana-input rows and plan cells.
     */
    private static final int MANA_EDGE = 0xFF8A4FC8;

    /** {@code [[entry]]} or {@code [[entry|label]]} in flowing text. */
    private static final Pattern LINK_PATTERN = Pattern.compile("\\[\\[([a-z0-9_]+)(?:\\|([^\\]]+))?]]");

    /**
     * Picks which draw method fills the body and which title the header shows.
     */
    private enum Kind {HOME, CHAPTER, ENTRY}

    /**
     * For HOME the chapter is -1 and the entry is null; for CHAPTER only the entry is null. Record
     * equality lets go ignore navigation to the page already shown.
     */
    private record View(Kind kind, int chapter, String entry) {
    }

    /** A clickable rectangle recorded during rendering; hit-tested against the mouse position. */
    private record Hit(int x0, int y0, int x1, int y1, Runnable action, ItemStack tooltip) {

        /**
         * Half-open bounds: the right and bottom edges are excluded, so two zones that touch never
         * both match the same point.
         */
        boolean contains(double mx, double my) {
            return mx >= x0 && mx < x1 && my >= y0 && my < y1;
        }
    }

    /** The last page shown is kept across reopenings. */
    private static View lastView = new View(Kind.HOME, -1, null);
    /** Back history, kept across reopenings. */
    private static final Deque<View> HISTORY = new ArrayDeque<>();
    /** Per-item selected-recipe index for alternative-recipe cycling. */
    private static final Map<String, Integer> RECIPE_INDEX = new HashMap<>();

    /**
     * Each new screen starts on the page stored in the static lastView.
     */
    private View view = lastView;
    /**
     * Pixel offset from the top of the body; mouseScrolled keeps it between 0 and contentHeight
     * minus the visible height.
     */
    private double scroll;
    /**
     * Measured during the previous render, so scrolling is clamped against the last frame's
     * content.
     */
    private int contentHeight;

    /**
     * Rebuilt on every frame in drawing order; mouseClicked runs the first zone that contains the
     * pointer.
     */
    private final List<Hit> hits = new ArrayList<>();

    /**
     * Panel geometry, recomputed by init whenever the screen is sized.
     */
    private int left;
    private int top;
    private int panelW;
    private int panelH;
    /**
     * Cached by render because drawRich has no mouse parameters.
     */
    private int mouseX;
    private int mouseY;

    GuideScreen() {
        super(Component.translatable(UI + "title"));
    }

    @Override
    protected void init() {
        // The panel is capped at 400x250 and otherwise keeps an 8px margin on each side. For
        // example, a window 300 wide gives panelW 284 and left 8.
        this.panelW = Math.min(this.width - 16, 400);
        this.panelH = Math.min(this.height - 16, 250);
        this.left = (this.width - this.panelW) / 2;
        this.top = (this.height - this.panelH) / 2;
    }

    /**
     * The body starts 22px below the panel top, under the 18px title bar.
     */
    private int bodyTop() {
        return this.top + 22;
    }

    /**
     * The body ends 6px above the panel bottom.
     */
    private int bodyBottom() {
        return this.top + this.panelH - 6;
    }

    /**
     * Pushes the current page and switches to the next one, ignoring a move to the same page so
     * repeated clicks don't grow the history. The history is capped at 64 views: push adds at the
     * front and removeLast drops the oldest. Scroll restarts at the top of the new page.
     */
    private void go(View next) {
        if (next.equals(this.view)) {
            return;
        }
        HISTORY.push(this.view);
        if (HISTORY.size() > 64) {
            HISTORY.removeLast();
        }
        this.view = next;
        lastView = next;
        this.scroll = 0;
    }

    /**
     * Ids that no chapter contains are ignored, so a link to an unknown entry does nothing.
     */
    private void openEntry(String id) {
        int chapter = GuideBook.chapterIndexOf(id);
        if (chapter >= 0) {
            go(new View(Kind.ENTRY, chapter, id));
        }
    }

    /**
     * Pops without pushing, so going back leaves no forward history. An empty history is a no-op.
     */
    private void back() {
        if (HISTORY.isEmpty()) {
            return;
        }
        this.view = HISTORY.pop();
        lastView = this.view;
        this.scroll = 0;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super.render draws the backdrop first, so the panel below is painted over it.
        super.render(g, mouseX, mouseY, partialTick);
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // Clearing first drops the zones of the previous frame, and of any page just left, before
        // new ones are recorded.
        this.hits.clear();

        // The frame is 3px larger than the panel on every side, and the paper is filled over it.
        g.fill(this.left - 3, this.top - 3, this.left + this.panelW + 3, this.top + this.panelH + 3, FRAME);
        g.fill(this.left, this.top, this.left + this.panelW, this.top + this.panelH, PAPER);
        // Title bar.
        g.fill(this.left, this.top, this.left + this.panelW, this.top + 18, PAPER_DARK);
        int headerY = this.top + 5;
        // The back link appears only when there is a page to return to.
        if (!HISTORY.isEmpty()) {
            button(g, Component.translatable(UI + "ui.back"), this.left + 6, headerY, this::back, mouseX, mouseY);
        }
        Component title = switch (this.view.kind()) {
            case HOME -> Component.translatable(UI + "title");
            case CHAPTER -> chapterTitle(this.view.chapter());
            // Entry pages are titled with the hover name of the entry's item.
            case ENTRY -> new ItemStack(GuideBook.item(this.view.entry())).getHoverName();
        };
        g.drawString(this.font, title,
                this.left + (this.panelW - this.font.width(title)) / 2, headerY, HEADING, false);
        if (this.view.kind() != Kind.HOME) {
            Component contents = Component.translatable(UI + "ui.contents");
            // Right-aligned: its x is the panel's right edge minus 6 and minus the text width.
            button(g, contents, this.left + this.panelW - 6 - this.font.width(contents), headerY,
                    () -> go(new View(Kind.HOME, -1, null)), mouseX, mouseY);
        }

        int x = this.left + 10;
        int w = this.panelW - 24;
        int y0 = bodyTop();
        int y1 = bodyBottom();
        // The scissor hides anything scrolled above or below the body band. clickable trims hit
        // zones to the same band, so hidden content can't be clicked.
        g.enableScissor(this.left, y0, this.left + this.panelW, y1);
        // Content starts 4px below the body top, shifted up by the scroll offset. Each draw method
        // returns the y below what it drew.
        int y = y0 + 4 - (int) this.scroll;
        int start = y;
        y = switch (this.view.kind()) {
            case HOME -> drawHome(g, x, y, w, mouseX, mouseY);
            case CHAPTER -> drawChapter(g, x, y, w, mouseX, mouseY);
            case ENTRY -> drawEntry(g, x, y, w, mouseX, mouseY);
        };
        g.disableScissor();
        // Total drawn height plus 8px of bottom padding. For example, a start of 30 and an end of
        // 230 give 208.
        this.contentHeight = y - start + 8;

        int visible = y1 - y0;
        if (this.contentHeight > visible) {
            // The thumb length is proportional to the visible share of the content, with a minimum
            // of 12px. For example, with 222 visible of 444, the thumb is 111px and moves over the
            // remaining 111px as scroll goes from 0 to 222.
            int barH = Math.max(12, visible * visible / this.contentHeight);
            int barY = y0 + (int) ((visible - barH) * (this.scroll / (this.contentHeight - visible)));
            g.fill(this.left + this.panelW - 6, y0, this.left + this.panelW - 3, y1, PAPER_DARK);
            g.fill(this.left + this.panelW - 6, barY, this.left + this.panelW - 3, barY + barH, FADED);
        }
        // Drawn last so the tooltip sits on top; only the first matching zone with a stack shows
        // one.
        for (Hit hit : this.hits) {
            if (hit.tooltip() != null && !hit.tooltip().isEmpty() && hit.contains(mouseX, mouseY)) {
                g.renderTooltip(this.font, hit.tooltip(), mouseX, mouseY);
                break;
            }
        }
    }

    /** Uses the plain transparent backdrop instead of the default one. */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.renderTransparentBackground(g);
    }

    /** A text hyperlink for navigation chrome (contents, back). */
    private void button(GuiGraphics g, Component text, int x, int y, Runnable action, int mouseX, int mouseY) {
        // The hover test pads the text by 2px on each side, matching the hit zone recorded below.
        int w = this.font.width(text);
        boolean hover = mouseX >= x - 2 && mouseX < x + w + 2 && mouseY >= y - 2 && mouseY < y + 10;
        g.drawString(this.font, text, x, y, hover ? LINK : FADED, false);
        if (hover) {
            g.fill(x, y + 9, x + w, y + 10, LINK);
        }
        // Header links are added directly, not through clickable, because they sit above bodyTop
        // and would be trimmed away.
        this.hits.add(new Hit(x - 2, y - 2, x + w + 2, y + 10, action, null));
    }

    /**
     * Trims the zone to the body band and drops it if nothing is left. For example, a row from
     * bodyTop-10 to bodyTop+10 keeps only its lower 10px.
     */
    private void clickable(int x0, int y0, int x1, int y1, Runnable action, ItemStack tooltip) {
        int top = Math.max(y0, bodyTop());
        int bottom = Math.min(y1, bodyBottom());
        if (bottom > top) {
            this.hits.add(new Hit(x0, top, x1, bottom, action, tooltip));
        }
    }

    /**
     * Translated chapter name, built from the chapter's key in GuideBook.CHAPTERS.
     */
    private Component chapterTitle(int index) {
        return Component.translatable(UI + "chapter." + GuideBook.CHAPTERS.get(index).key());
    }

    // ---- screens ----

    private int drawHome(GuiGraphics g, int x, int y, int w, int mouseX, int mouseY) {
        // Intro text comes first, then the chapter list. It uses two columns when the body is at
        // least 300px wide.
        y = drawRich(g, I18n.get(UI + "home"), x, y, w) + 6;
        int columns = w >= 300 ? 2 : 1;
        int columnW = w / columns;
        for (int i = 0; i < GuideBook.CHAPTERS.size(); i++) {
            GuideBook.Chapter chapter = GuideBook.CHAPTERS.get(i);
            // Row-major placement. With 2 columns, chapter index 3 lands in column 1, row 1, at
            // y+24.
            int cx = x + (i % columns) * columnW;
            int cy = y + (i / columns) * 24;
            final int index = i;
            drawItemRow(g, new ItemStack(GuideBook.item(chapter.icon())),
                    Component.literal((i + 1) + ". ").append(chapterTitle(i)),
                    cx, cy, columnW - 6, () -> go(new View(Kind.CHAPTER, index, null)), mouseX, mouseY, false);
        }
        // Ceiling division gives the row count. For example, 5 chapters in 2 columns need 3 rows,
        // or 72px.
        return y + ((GuideBook.CHAPTERS.size() + columns - 1) / columns) * 24;
    }

    private int drawChapter(GuiGraphics g, int x, int y, int w, int mouseX, int mouseY) {
        GuideBook.Chapter chapter = GuideBook.CHAPTERS.get(this.view.chapter());
        y = drawRich(g, I18n.get(UI + "chapter." + chapter.key() + ".intro"), x, y, w) + 8;
        // A sectioned chapter draws, for each section, a header bar, an optional intro, a mana
        // note when the section names a mana input and the key exists, then its entry grid.
        // Otherwise the chapter's flat entry list is used.
        if (!chapter.sections().isEmpty()) {
            for (GuideBook.Section section : chapter.sections()) {
                g.fill(x, y, x + w, y + 22, PAPER_DARK);
                g.renderItem(new ItemStack(GuideBook.item(section.icon())), x + 3, y + 3);
                g.drawString(this.font, Component.translatable(UI + "section." + section.key()).withStyle(ChatFormatting.BOLD),
                        x + 24, y + 7, HEADING, false);
                y += 26;
                String intro = UI + "section." + section.key() + ".intro";
                if (I18n.exists(intro)) {
                    y = drawRich(g, I18n.get(intro), x, y, w) + 4;
                }
                String mana = UI + "section." + section.key() + ".mana";
                if (section.mana() != null && I18n.exists(mana)) {
                    y = drawManaNote(g, I18n.get(mana), x, y, w) + 6;
                }
                y = drawEntryGrid(g, section.entries(), section.mana(), x, y, w, mouseX, mouseY) + 10;
            }
            return y;
        }
        return drawEntryGrid(g, chapter.entries(), null, x, y, w, mouseX, mouseY);
    }

    /**
     * A mana callout box with a mana bucket icon; the text is drawn once to measure its height,
     * then again over the background.
     */
    private int drawManaNote(GuiGraphics g, String text, int x, int y, int w) {
        // The first drawRich also measures the text. The box ends 3px below the text but is at
        // least 22px tall, so the 16px bucket icon fits. The fill then covers that first pass
        // before the text is drawn again.
        int top = y;
        int bottom = drawRich(g, text, x + 24, y + 4, w - 28) + 3;
        bottom = Math.max(bottom, top + 22);
        g.fill(x, top, x + w, bottom, MANA_FILL);
        g.fill(x, top, x + 2, bottom, MANA_EDGE);
        g.renderItem(new ItemStack(GuideBook.item("mana_bucket")), x + 5, top + 3);
        drawRich(g, text, x + 24, top + 4, w - 28);
        return bottom;
    }

    /** A one-pixel highlight frame marking mana inputs. */
    private static void manaFrame(GuiGraphics g, int x0, int y0, int x1, int y1) {
        // Top, bottom, left and right 1px strips, all inside the given rectangle.
        g.fill(x0, y0, x1, y0 + 1, MANA_EDGE);
        g.fill(x0, y1 - 1, x1, y1, MANA_EDGE);
        g.fill(x0, y0, x0 + 1, y1, MANA_EDGE);
        g.fill(x1 - 1, y0, x1, y1, MANA_EDGE);
    }

    private int drawEntryGrid(GuiGraphics g, List<String> ids, String manaInput, int x, int y, int w, int mouseX, int mouseY) {
        // Ids without a GuideBook entry are filtered out first, so grid positions come from the
        // filtered list and leave no gaps.
        List<String> entries = ids.stream().filter(GuideBook::exists).toList();
        int columns = w >= 300 ? 2 : 1;
        int columnW = w / columns;
        for (int i = 0; i < entries.size(); i++) {
            String id = entries.get(i);
            ItemStack stack = new ItemStack(GuideBook.item(id));
            int rx = x + (i % columns) * columnW;
            int ry = y + (i / columns) * 22;
            // The row for the section's mana input gets a highlight and a bucket icon at its
            // right. Its label width shrinks by 20px to leave room for the icon.
            boolean mana = id.equals(manaInput);
            if (mana) {
                g.fill(rx, ry, rx + columnW - 6, ry + 20, MANA_FILL);
                manaFrame(g, rx, ry, rx + columnW - 6, ry + 20);
                g.renderItem(new ItemStack(GuideBook.item("mana_bucket")), rx + columnW - 24, ry + 2);
            }
            drawItemRow(g, stack, stack.getHoverName(), rx, ry, mana ? columnW - 26 : columnW - 6,
                    () -> openEntry(id), mouseX, mouseY, false);
        }
        // The same ceiling division as the home grid, with 22px rows.
        return y + ((entries.size() + columns - 1) / columns) * 22;
    }

    private void drawItemRow(GuiGraphics g, ItemStack stack, Component label, int x, int y, int w,
                             Runnable action, int mouseX, int mouseY, boolean tooltip) {
        // Hover also requires the pointer inside the body band, so rows scrolled under the header
        // don't highlight.
        boolean hover = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + 20
                && mouseY >= bodyTop() && mouseY < bodyBottom();
        if (hover) {
            g.fill(x, y, x + w, y + 20, PAPER_DARK);
        }
        g.renderItem(stack, x + 2, y + 2);
        g.drawString(this.font, label, x + 22, y + 6, hover ? LINK : INK, false);
        // The row's stack becomes a tooltip only when asked. Every call in this screen passes
        // false.
        clickable(x, y, x + w, y + 20, action, tooltip ? stack : null);
    }

    private int drawEntry(GuiGraphics g, int x, int y, int w, int mouseX, int mouseY) {
        String id = this.view.entry();
        ItemStack stack = new ItemStack(GuideBook.item(id));

        // Header: stack · title · chapter crumb (click to jump back up).
        g.fill(x, y, x + 40, y + 40, PAPER_DARK);
        // Translating, then scaling by 2, draws the icon at 32x32 inside the 40px box. popPose
        // restores the transform so later drawing isn't scaled.
        g.pose().pushPose();
        g.pose().translate(x + 4, y + 4, 0);
        g.pose().scale(2, 2, 1);
        g.renderItem(stack, 0, 0);
        g.pose().popPose();
        g.drawString(this.font, stack.getHoverName().copy().withStyle(ChatFormatting.BOLD), x + 46, y + 4, HEADING, false);
        Component chapter = chapterTitle(this.view.chapter());
        int chapterX = x + 46;
        // The chapter crumb is a link back to this entry's chapter page.
        boolean chapterHover = mouseX >= chapterX && mouseX < chapterX + this.font.width(chapter)
                && mouseY >= y + 16 && mouseY < y + 26;
        g.drawString(this.font, chapter, chapterX, y + 16, chapterHover ? LINK : FADED, false);
        int chapterIndex = this.view.chapter();
        clickable(chapterX, y + 16, chapterX + this.font.width(chapter), y + 26,
                () -> go(new View(Kind.CHAPTER, chapterIndex, null)), null);

        // Recipes sit to the right of the header when there's room, otherwise below it.
        int headerBottom = y + 44;
        int recipeW = 118;
        // When the body is at least 300px wide, the 118px recipe block is right-aligned beside the
        // header; otherwise it starts below the header. The text continues below whichever ends
        // lower.
        int recipeX = w >= 300 ? x + w - recipeW : x;
        int recipeY = w >= 300 ? y : headerBottom;
        int recipeBottom = drawRecipe(g, stack.getItem(), recipeX, recipeY, mouseX, mouseY);
        y = Math.max(headerBottom, recipeBottom) + 6;

        // Mana input note, when the entry has one.
        String manaKey = UI + "mana_input." + id;
        // The mana note appears only when a localized text exists for this entry.
        if (I18n.exists(manaKey)) {
            y = drawManaNote(g, I18n.get(manaKey), x, y, w) + 6;
        }

        GuideBook.Layout layout = GuideBook.LAYOUTS.get(id);
        if (layout != null) {
            y = drawLayout(g, layout, x, y, w, mouseX, mouseY) + 6;
        }
        String key = UI + "entry." + id;
        // Falls back to a key in another namespace when the book key is missing.
        String text = I18n.exists(key) ? I18n.get(key) : I18n.get("guide.create_arcane_engineering." + id);
        return drawRich(g, text, x, y, w);
    }

    // ---- recipes ----

    private List<Recipe<?>> recipesFor(Item item) {
        // Scans every recipe the client knows and keeps those whose result is this item. Without a
        // loaded level the list is empty. A recipe whose result lookup throws is skipped rather
        // than aborting the scan.
        Minecraft mc = Minecraft.getInstance();
        List<Recipe<?>> found = new ArrayList<>();
        if (mc.level == null) {
            return found;
        }
        for (RecipeHolder<?> holder : mc.level.getRecipeManager().getRecipes()) {
            try {
                if (holder.value().getResultItem(mc.level.registryAccess()).is(item)) {
                    found.add(holder.value());
                }
            } catch (RuntimeException ignored) {
                // Skip recipes whose result lookup throws.
            }
        }
        return found;
    }

    private int drawRecipe(GuiGraphics g, Item item, int x, int y, int mouseX, int mouseY) {
        List<Recipe<?>> recipes = recipesFor(item);
        if (recipes.isEmpty()) {
            return y;
        }
        String id = BuiltInRegistries.ITEM.getKey(item).getPath();
        // The stored index wraps with floorMod, so a value past the end returns to the start. For
        // example, stored 3 with 3 recipes gives 0. Indices are keyed by the registry path alone.
        int index = Math.floorMod(RECIPE_INDEX.getOrDefault(id, 0), recipes.size());
        Recipe<?> recipe = recipes.get(index);

        g.drawString(this.font, recipeLabel(recipe), x, y, FADED, false);
        if (recipes.size() > 1) {
            // A 1-based counter. Clicking stores index+1, which the next frame wraps back into
            // range.
            Component more = Component.literal("‹ " + (index + 1) + "/" + recipes.size() + " ›");
            int mx = x + 118 - this.font.width(more);
            boolean hover = mouseX >= mx && mouseX < x + 118 && mouseY >= y && mouseY < y + 9;
            g.drawString(this.font, more, mx, y, hover ? LINK : FADED, false);
            clickable(mx, y, x + 118, y + 9, () -> RECIPE_INDEX.put(id, index + 1), null);
        }
        y += 11;

        List<Ingredient> ingredients = recipe.getIngredients();
        int cols;
        int rows;
        // A shaped recipe uses its own grid size, so ingredient i sits at row i/cols. Other
        // recipes use up to 3 columns: 5 ingredients give 3 columns and 2 rows, and 0 ingredients
        // give 1 column and 0 rows.
        if (recipe instanceof ShapedRecipe shaped) {
            cols = shaped.getWidth();
            rows = shaped.getHeight();
        } else {
            cols = Math.min(3, Math.max(1, ingredients.size()));
            rows = (ingredients.size() + cols - 1) / cols;
        }
        // At least one row is drawn, so a recipe without ingredients still shows an empty slot and
        // a centred arrow.
        rows = Math.max(1, rows);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int sx = x + c * 18;
                int sy = y + r * 18;
                g.fill(sx, sy, sx + 17, sy + 17, SLOT);
                int i = r * cols + c;
                if (i < ingredients.size()) {
                    slot(g, pick(ingredients.get(i)), sx + 1, sy + 1);
                }
            }
        }
        // Arrow + result, placed after a full three-column grid.
        int arrowX = x + 3 * 18 + 6;
        // Vertically centred on the grid. For example, 3 rows give y+27-4 = y+23.
        int midY = y + rows * 18 / 2 - 4;
        g.drawString(this.font, "→", arrowX, midY, INK, false);
        // The level is present here, because recipesFor returns an empty list without one and the
        // method would already have returned.
        ItemStack result = recipe.getResultItem(Minecraft.getInstance().level.registryAccess());
        g.fill(arrowX + 14, midY - 5, arrowX + 14 + 17, midY + 12, SLOT);
        slot(g, result, arrowX + 15, midY - 4);
        return y + rows * 18;
    }

    /** One item slot: rendered flat, decorated, clickable (tooltip, and a link if it has an entry). */
    private void slot(GuiGraphics g, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        g.renderItem(stack, x, y);
        g.renderItemDecorations(this.font, stack, x, y);
        String link = GuideBook.entryOf(stack.getItem());
        // There is no link when the item has no entry or is the entry shown. The zone still
        // records a no-op action so the tooltip works, and a click there still plays the page
        // sound.
        Runnable action = link == null || link.equals(this.view.entry())
                ? () -> {} : () -> openEntry(link);
        clickable(x, y, x + 16, y + 16, action, stack);
    }

    private static ItemStack pick(Ingredient ingredient) {
        // Alternatives rotate once per second by the wall clock, so all slots with the same
        // ingredient change in step.
        ItemStack[] options = ingredient.getItems();
        if (options.length == 0) {
            return ItemStack.EMPTY;
        }
        return options[(int) ((System.currentTimeMillis() / 1000) % options.length)];
    }

    private Component recipeLabel(Recipe<?> recipe) {
        // The key joins the type's namespace and path with a dot. Without a translation the raw
        // path is shown, or "?" when the type has no registry key.
        ResourceLocation type = BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType());
        String key = UI + "recipe_type." + (type == null ? "unknown" : type.getNamespace() + "." + type.getPath());
        MutableComponent label = I18n.exists(key)
                ? Component.translatable(key) : Component.literal(type == null ? "?" : type.getPath());
        // The heat requirement is read reflectively, when the recipe has one.
        try {
            // Any getRequiredHeat result that is an enum other than NONE adds its lower-cased name
            // as a translated suffix. Other results are ignored.
            Object heat = recipe.getClass().getMethod("getRequiredHeat").invoke(recipe);
            if (heat instanceof Enum<?> e && !e.name().equals("NONE")) {
                label.append(" · ").append(Component.translatable(UI + "heat." + e.name().toLowerCase()));
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // No heat method on this recipe type; nothing to append.
        }
        return label;
    }

    // ---- lab plans ----

    private int drawLayout(GuiGraphics g, GuideBook.Layout layout, int x, int y, int w, int mouseX, int mouseY) {
        g.drawString(this.font, Component.translatable(UI + "ui.plan"), x, y, HEADING, false);
        y += 11;
        int size = 18;
        // Each character of a row is one 18px cell, and the legend maps characters to entry ids. A
        // character missing from the legend draws an empty dark cell.
        for (int r = 0; r < layout.rows().length; r++) {
            String row = layout.rows()[r];
            for (int c = 0; c < row.length(); c++) {
                int sx = x + c * size;
                int sy = y + r * size;
                char ch = row.charAt(c);
                String id = layout.legend().get(ch);
                // A value of 0 means no mana input, as checked when drawing the key below the
                // plan.
                boolean mana = ch == layout.mana();
                g.fill(sx, sy, sx + size - 1, sy + size - 1,
                        id == null ? PAPER_DARK : (mana ? MANA_FILL : SLOT));
                if (mana) {
                    manaFrame(g, sx, sy, sx + size - 1, sy + size - 1);
                }
                if (id != null) {
                    slot(g, new ItemStack(GuideBook.item(id)), sx + 1, sy + 1);
                }
            }
        }
        // The plan's width comes from its first row. The note text flows to its right in the
        // remaining width.
        int planW = layout.rows()[0].length() * size;
        int noteX = x + planW + 8;
        int noteY = drawRich(g, I18n.get(UI + layout.noteKey()), noteX, y, w - planW - 8);
        int planBottom = y + layout.rows().length * size;
        // A small mana key appears under the plan only when the layout names a mana character,
        // adding 14px.
        if (layout.mana() != 0) {
            g.fill(x, planBottom + 3, x + 9, planBottom + 12, MANA_FILL);
            manaFrame(g, x, planBottom + 3, x + 9, planBottom + 12);
            g.drawString(this.font, Component.translatable(UI + "ui.mana_input"), x + 13, planBottom + 4, FADED, false);
            planBottom += 14;
        }
        // Returns whichever ends lower, the plan or the note.
        return Math.max(planBottom, noteY);
    }

    // ---- rich text ----

    /** A flowing word: plain text, or a link to another entry. */
    private record Word(Component text, String link) {
    }

    /**
     * Word-wrapping rich-text renderer: {@code #} headings, {@code -} bullets, blank-line spacing,
     * inline {@code [[entry]]} links (recorded as hit zones). The mouse position for hyperlink hover
     * comes from the current render call.
     */
    private int drawRich(GuiGraphics g, String text, int x, int y, int width) {
        int mouseX = this.mouseX;
        int mouseY = this.mouseY;
        final int lineHeight = 10;
        int space = this.font.width(" ");
        // The -1 limit keeps trailing empty strings, so trailing blank lines still add space. For
        // example, "a\n\nb" splits into "a", "", "b".
        for (String paragraph : text.split("\n", -1)) {
            if (paragraph.isBlank()) {
                // A blank line adds 6px (10/2+1) instead of a full line.
                y += lineHeight / 2 + 1;
                continue;
            }
            boolean heading = paragraph.startsWith("# ");
            if (heading) {
                paragraph = paragraph.substring(2);
                // Headings get 2px extra above here and 2px extra below after the paragraph.
                y += 2;
            } else if (paragraph.startsWith("- ")) {
                paragraph = "• " + paragraph.substring(2);
            }
            // The same colours as HEADING and INK, given as RGB for Style.
            Style base = heading ? Style.EMPTY.withBold(true).withColor(0x6A2F9A) : Style.EMPTY.withColor(0x3A2A1A);
            List<Word> words = split(paragraph, base);
            int cx = x;
            for (Word word : words) {
                int ww = this.font.width(word.text());
                // Wraps only when the word isn't already at the line start, so a word wider than
                // the width is drawn overflowing instead of wrapping forever.
                if (cx > x && cx + ww > x + width) {
                    cx = x;
                    y += lineHeight;
                }
                boolean hover = word.link() != null && mouseX >= cx && mouseX < cx + ww
                        && mouseY >= y && mouseY < y + 9 && mouseY >= bodyTop() && mouseY < bodyBottom();
                Component shown = word.link() == null ? word.text()
                        : word.text().copy().withStyle(s -> s.withColor(hover ? 0x6A2F9A : 0x2F55B0).withUnderlined(true));
                g.drawString(this.font, shown, cx, y, INK, false);
                if (word.link() != null) {
                    String link = word.link();
                    clickable(cx, y, cx + ww, y + 9, () -> openEntry(link), null);
                }
                // Words advance by their width plus one space width, so runs of spaces in the
                // source collapse to one.
                cx += ww + space;
            }
            y += lineHeight + (heading ? 2 : 0);
        }
        return y;
    }

    /**
     * Splits a paragraph into words. Text between links is split on spaces, and a link label is
     * split too, with every word carrying the link, so a multi-word link can wrap and each word
     * becomes its own hit zone.
     */
    private static List<Word> split(String paragraph, Style base) {
        List<Word> words = new ArrayList<>();
        Matcher m = LINK_PATTERN.matcher(paragraph);
        int last = 0;
        while (m.find()) {
            plain(paragraph.substring(last, m.start()), base, words);
            String id = m.group(1);
            // An explicit |label wins; otherwise the target's localized title.
            String label = m.group(2) != null ? m.group(2)
                    : new ItemStack(GuideBook.item(id)).getHoverName().getString();
            // A link to an id outside every chapter, or without an entry, becomes plain words.
            boolean known = GuideBook.chapterIndexOf(id) >= 0 && GuideBook.exists(id);
            for (String part : label.split(" ")) {
                if (!part.isEmpty()) {
                    words.add(new Word(Component.literal(part).withStyle(base), known ? id : null));
                }
            }
            last = m.end();
        }
        // Text after the last link, or the whole paragraph when there is none.
        plain(paragraph.substring(last), base, words);
        return words;
    }

    /**
     * Repeated spaces yield empty parts, which are skipped.
     */
    private static void plain(String text, Style base, List<Word> out) {
        for (String part : text.split(" ")) {
            if (!part.isEmpty()) {
                out.add(new Word(Component.literal(part).withStyle(base), null));
            }
        }
    }

    // ---- input ----

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click walks a copy of the zones from the last frame. The first zone that contains
        // the pointer runs, plays the page-turn sound and consumes the click.
        if (button == 0) {
            for (Hit hit : List.copyOf(this.hits)) {
                if (hit.contains(mouseX, mouseY)) {
                    hit.action().run();
                    Minecraft.getInstance().getSoundManager()
                            .play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
                    return true;
                }
            }
        } else if (button == 1 || button == 3) {
            back();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int visible = bodyBottom() - bodyTop();
        // Each scroll unit moves 20px, clamped to the content. For example, 300px of content with
        // 222 visible allows at most 78.
        this.scroll = Math.max(0, Math.min(Math.max(0, this.contentHeight - visible), this.scroll - scrollY * 20));
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Backspace goes back; other keys take the default handling.
        if (key == 259 /* backspace */) {
            back();
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Opening the guide does not pause the game.
        return false;
    }
}
