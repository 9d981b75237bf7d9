/*
 * Draws the pedestal's menu: an armour preview and stats on the left, and a scrollable list of the
 * modules that fit the armour on the right. Clicks never change anything locally; they only send a
 * button id to the server through the game mode: the module's ordinal to buy, 100 plus the ordinal
 * to remove, and 200 to take the armour. The module list is rebuilt from the pedestal's armour on
 * every call, and the one piece of state, scroll, is clamped again each frame so it follows the
 * list when the list shrinks.
 */
package ru.talvonex.createarcane.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoData;
import ru.talvonex.createarcane.exo.ExoModule;
import ru.talvonex.createarcane.exo.ExoPedestalBlockEntity;
import ru.talvonex.createarcane.exo.ExoPedestalMenu;
import ru.talvonex.createarcane.item.EmergencyPhaseModuleItem;

/**
 * The pedestal's authoring table: the armour on the left, the modules that fit
 * it on the right, each with its level, price, and buy and remove buttons.
 */
public final class ExoPedestalScreen extends AbstractContainerScreen<ExoPedestalMenu> {

    /**
     * ARGB colours, all fully opaque.
     */
    private static final int PAPER = 0xFFF2E8D2;
    private static final int PAPER_DARK = 0xFFE2D3B2;
    private static final int FRAME = 0xFF3B1D4A;
    private static final int INK = 0xFF3A2A1A;
    private static final int FADED = 0xFF7A6A55;
    private static final int HEADING = 0xFF6A2F9A;
    private static final int BAD = 0xFF9A3A3A;
    private static final int GOOD = 0xFF3A7A3A;

    /**
     * List geometry in panel pixels: ten rows of 19 span 190 px, from y 20 down to 210 inside the
     * 214 px panel.
     */
    private static final int LIST_X = 112;
    private static final int LIST_Y = 20;
    private static final int ROW = 19;
    private static final int ROWS = 10;
    private static final int LIST_W = 214;

    /**
     * Index of the first visible module, kept between 0 and maxScroll().
     */
    private int scroll;

    public ExoPedestalScreen(ExoPedestalMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 334;
        this.imageHeight = 214;
    }

    /** A translatable text under the mod's exo key prefix. */
    private static MutableComponent key(String path, Object... args) {
        return Component.translatable("exo.create_arcane_engineering." + path, args);
    }

    /** Groups the digits with plain spaces. */
    private static String number(long value) {
        // %,d groups digits with the default locale's separator, and both commas and no-break
        // spaces become plain spaces, so 1234567 formatted with commas reads 1 234 567.
        return String.format("%,d", value).replace(',', ' ').replace('\u00a0', ' ');
    }

    @Override
    protected void init() {
        super.init();
        // Id 200 asks the server to hand back the armour.
        addRenderableWidget(Button.builder(key("take"), b -> press(200))
                .bounds(leftPos + 8, topPos + 186, 96, 18).build());
    }

    private void press(int id) {
        // Does nothing when there is no game mode, so a click made before the client is ready is
        // dropped.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    private ExoModule[] modules() {
        ExoPedestalBlockEntity pedestal = menu.pedestal();
        // With no pedestal or no armour, every module is listed; otherwise only those that fit the
        // armour, in enum order.
        ItemStack armor = pedestal == null ? ItemStack.EMPTY : pedestal.armor();
        if (armor.isEmpty()) {
            return ExoModule.values();
        }
        return Arrays.stream(ExoModule.values()).filter(m -> m.fits(armor)).toArray(ExoModule[]::new);
    }

    private int maxScroll() {
        // With 14 modules and 10 rows, the list can scroll by 4.
        return Math.max(0, modules().length - ROWS);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The sign of the wheel delta moves exactly one row per notch, whatever its size;
        // scrolling up gives a positive delta, which lowers scroll.
        scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) Math.signum(scrollY)));
        return true;
    }

    /**
     * Returns the absolute module index under the cursor, or -1. With the cursor 40 px below the
     * list top, r is floor(40 / 19) = 2, and with scroll 3 the index is 5. floor rather than an
     * int cast keeps a point just above the list at -1 instead of rounding it to row 0.
     */
    private int row(double mouseX, double mouseY) {
        if (mouseX < leftPos + LIST_X || mouseX >= leftPos + LIST_X + LIST_W) {
            return -1;
        }
        int r = (int) Math.floor((mouseY - topPos - LIST_Y) / ROW);
        if (r < 0 || r >= ROWS) {
            return -1;
        }
        int index = scroll + r;
        return index < modules().length ? index : -1;
    }

    // Buy and remove buttons sit at the right edge of each row.
    private int buyX() {
        // The buy button spans list x 174 to 194 and the remove button 196 to 212, inside the 214
        // px list.
        return leftPos + LIST_X + LIST_W - 40;
    }

    private int removeX() {
        return leftPos + LIST_X + LIST_W - 18;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int index = row(mouseX, mouseY);
        if (index >= 0) {
            // Only x is tested here; row() already placed y within the row. Whether a remove is
            // allowed is left to the server.
            if (mouseX >= buyX() && mouseX < buyX() + 20) {
                press(modules()[index].ordinal());
                return true;
            }
            if (mouseX >= removeX() && mouseX < removeX() + 16) {
                press(100 + modules()[index].ordinal());
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        // A 1 px frame, made by filling a larger rectangle and then painting the paper over it.
        g.fill(x - 1, y - 1, x + imageWidth + 1, y + imageHeight + 1, FRAME);
        g.fill(x, y, x + imageWidth, y + imageHeight, PAPER);
        // Backdrop for the armour preview.
        g.fill(x + 8, y + 20, x + 104, y + 116, PAPER_DARK);

        ExoPedestalBlockEntity pedestal = menu.pedestal();
        ItemStack armor = pedestal == null ? ItemStack.EMPTY : pedestal.armor();
        // A module counts as owned when it has an entry in the armour's level map.
        Map<ExoModule, Integer> levels = ExoData.pieceLevels(armor);
        ExoModule[] modules = modules();

        for (int r = 0; r < ROWS; r++) {
            int index = scroll + r;
            if (index >= modules.length) {
                break;
            }
            ExoModule module = modules[index];
            int rowY = y + LIST_Y + r * ROW;
            boolean owned = levels.containsKey(module);
            // A raised page behind the modules already on this piece.
            g.fill(x + LIST_X, rowY, x + LIST_X + LIST_W, rowY + ROW - 2, owned ? 0xFFE6D8F0 : PAPER_DARK);
            // A swatch in the module's colour.
            g.fill(x + LIST_X + 4, rowY + 4, x + LIST_X + 13, rowY + 13, 0xFF000000 | module.color);

            int level = levels.getOrDefault(module, 0);
            boolean canBuy = pedestal != null && pedestal.refusal(module) == null;
            boolean maxed = level >= module.maxLevel();
            int bx = buyX();
            boolean overBuy = mouseX >= bx && mouseX < bx + 20 && mouseY >= rowY && mouseY < rowY + ROW - 2;
            // The maxed grey wins over everything; otherwise green, lighter under the cursor, when
            // the pedestal gives no refusal, and red when it does.
            g.fill(bx, rowY + 2, bx + 20, rowY + ROW - 4, maxed ? 0xFFB0A890
                    : canBuy ? (overBuy ? 0xFF7FB07F : 0xFF5F905F) : 0xFFB08080);
            if (owned) {
                int rx = removeX();
                boolean overRemove = mouseX >= rx && mouseX < rx + 16 && mouseY >= rowY && mouseY < rowY + ROW - 2;
                g.fill(rx, rowY + 2, rx + 16, rowY + ROW - 4, overRemove ? 0xFFC07070 : 0xFF9A6A6A);
            }
        }

        // Scroll knob.
        if (maxScroll() > 0) {
            // Knob height scales with the visible share of the list. For 14 modules: track 190,
            // knob max(10, 190 * 10 / 14) = 135, and the top moves (190 - 135) * scroll / 4 px
            // down.
            int track = ROWS * ROW;
            int knob = Math.max(10, track * ROWS / modules.length);
            int top = y + LIST_Y + (track - knob) * scroll / maxScroll();
            g.fill(x + LIST_X + LIST_W + 2, top, x + LIST_X + LIST_W + 4, top + knob, HEADING);
        }

        if (!armor.isEmpty()) {
            g.pose().pushPose();
            // The 16 px item, scaled by 4, fills 64 px from panel x 24 and y 30, inside the
            // preview backdrop.
            g.pose().translate(x + 24, y + 30, 0);
            g.pose().scale(4, 4, 1);
            g.renderItem(armor, 0, 0);
            g.pose().popPose();
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Label coordinates are relative to the panel, unlike the absolute ones in renderBg.
        g.drawString(font, title, 8, 6, HEADING, false);

        ExoPedestalBlockEntity pedestal = menu.pedestal();
        if (pedestal == null) {
            return;
        }
        ItemStack armor = pedestal.armor();
        Map<ExoModule, Integer> levels = ExoData.pieceLevels(armor);

        if (armor.isEmpty()) {
            int line = 40;
            // Wrapped to 88 px, at 9 px per line.
            for (FormattedCharSequence part : font.split(key("put_armor"), 88)) {
                g.drawString(font, part, 12, line, FADED, false);
                line += 9;
            }
        }

        g.drawString(font, key("reach"), 8, 122, FADED, false);
        g.drawString(font, number(pedestal.available()), 8, 132, HEADING, false);

        if (armor.getItem() instanceof EmergencyPhaseModuleItem) {
            // Charge is read on a scale where 10000 fills the 96 px bar and charge / 100 is shown
            // as a percentage: 5000 shows 50 and fills 48 px.
            int charge = EmergencyPhaseModuleItem.charge(armor);
            g.drawString(font, Component.translatable("phase.create_arcane_engineering.progress",
                    charge / 100), 8, 146, HEADING, false);
            g.fill(8, 160, 8 + 96, 168, PAPER_DARK);
            g.fill(8, 160, 8 + 96 * charge / 10000, 168, 0xFF35BACA);
            int line = 28;
            for (FormattedCharSequence part : font.split(
                    Component.translatable("phase.create_arcane_engineering.instructions"), 206)) {
                g.drawString(font, part, LIST_X + 4, line, INK, false);
                line += 11;
            }
        } else if (!armor.isEmpty()) {
            // Module count against four slots, and the stored mana against a fixed 4000.
            g.drawString(font, key("slots", levels.size(), 4), 8, 146, FADED, false);
            g.drawString(font, key("mana", number(ExoData.mana(armor)), number(4000L)), 8, 158, FADED, false);
        }
        if (pedestal.infusing() != null) {
            // Progress of 30 shows 50, with 60 as the full count.
            g.drawString(font, key("infusing", pedestal.progress() * 100 / 60), 8, 170, HEADING, false);
        }

        ExoModule[] modules = modules();
        for (int r = 0; r < ROWS; r++) {
            int index = scroll + r;
            if (index >= modules.length) {
                break;
            }
            ExoModule module = modules[index];
            int rowY = LIST_Y + r * ROW;
            int level = levels.getOrDefault(module, 0);

            g.drawString(font, key("module." + module.id()), LIST_X + 17, rowY + 2, INK, false);
            String lv = level + "/" + module.maxLevel();
            g.drawString(font, lv, LIST_X + 17, rowY + 10, level > 0 ? HEADING : FADED, false);

            // Left of the buy button, so the number and the button never touch.
            String price = level >= module.maxLevel() ? "\u2014" : number(module.cost(level));
            boolean affordable = pedestal.available() >= (level >= module.maxLevel() ? 0 : module.cost(level));
            // Right-aligned to end 44 px from the list's right edge, 4 px short of the buy button
            // at 40.
            int priceX = LIST_X + LIST_W - 44 - font.width(price);
            g.drawString(font, price, priceX, rowY + 5,
                    level >= module.maxLevel() ? FADED : (affordable ? GOOD : BAD), false);
            // Glyphs painted over the buttons drawn in renderBg; the cross appears only when the
            // level is above 0, the same case in which the remove button is drawn.
            g.drawString(font, "+", LIST_X + LIST_W - 33, rowY + 5, 0xFFFFFFFF, false);
            if (level > 0) {
                g.drawString(font, "\u00d7", LIST_X + LIST_W - 13, rowY + 5, 0xFFFFFFFF, false);
            }
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Clamped before drawing so a list that shrank, for example after the armour changed,
        // never leaves rows past its end.
        scroll = Math.min(scroll, maxScroll());
        super.render(g, mouseX, mouseY, partialTick);
        // Over a module row the module's own tooltip replaces the usual slot tooltip.
        int index = row(mouseX, mouseY);
        if (index >= 0) {
            ExoModule module = modules()[index];
            // Name, description, the piece it fits and, if any, why it cannot be bought.
            List<Component> lines = new ArrayList<>();
            lines.add(key("module." + module.id()));
            lines.add(key("module." + module.id() + ".desc"));
            lines.add(key("piece." + module.slot.getName())
                    .withStyle(s -> s.withColor(0x8A7AA0)));
            ExoPedestalBlockEntity pedestal = menu.pedestal();
            // The refusal is a translation key under the exo prefix, shown in red as the last
            // line.
            String refusal = pedestal == null ? null : pedestal.refusal(module);
            if (refusal != null) {
                lines.add(key(refusal).withStyle(
                        s -> s.withColor(0xD06060)));
            }
            g.renderComponentTooltip(font, lines, mouseX, mouseY);
        } else {
            renderTooltip(g, mouseX, mouseY);
        }
    }

    @EventBusSubscriber(modid = "create_arcane_engineering", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void register(RegisterMenuScreensEvent event) {
            // Ties the pedestal menu type to this screen on the client.
            event.register(ExoContent.EXO_PEDESTAL_MENU.get(),
                    (menu, inv, title) -> new ExoPedestalScreen(menu, inv, title));
        }
    }
}
