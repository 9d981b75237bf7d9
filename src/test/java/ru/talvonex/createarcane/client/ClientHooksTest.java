/*
 * Tests client-side behaviour through the Scene helper and the shared Host server. The tests cover
 * the rune orderer catalogue tooltip and its Shift details, the tier tint of mana source blocks
 * and items, and the suit's dash key pushing the server player. They also cover the horizon
 * compass needle, which points at a white hole in the inverted dimension and loses its target
 * outside it. Last, they check a powered climate dome setting the client's time and weather only
 * while the camera is inside its radius.
 */
package ru.talvonex.createarcane.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.climate.ClimateContent;
import ru.talvonex.createarcane.exo.ExoModule;
import ru.talvonex.createarcane.inversion.InvertedWorlds;
import ru.talvonex.createarcane.mana.ManaSourceContent;
import ru.talvonex.createarcane.mana.PortableManaSource;
import ru.talvonex.createarcane.orderer.OrdererContent;
import standin.Host;

class ClientHooksTest {
    @Test
    void catalogueTooltipsShowTheGuideOnShiftAndManaSourcesAreTintedByTier() {
        Scene s = new Scene(10);
        BlockPos pos = s.at(0, 0, 0);
        // The orderer is used on the block below pos, and then an empty hand is used on pos; after
        // that the open screen is expected to be a RuneOrdererScreen.
        s.use(new ItemStack(OrdererContent.RUNE_ORDERER_ITEM.get()), pos.below());
        s.use(ItemStack.EMPTY, pos);
        RuneOrdererScreen screen = (RuneOrdererScreen) s.mc.screen;
        EditBox search = (EditBox) screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        search.setValue("rune_press");
        // Searching for "rune_press" filters the catalogue, and the mouse is placed 9 pixels right
        // and 27 down from the search box's corner, where the test expects the only entry to be.
        int x = search.getX() + 9, y = search.getY() + 18 + 9;
        GuiGraphics plain = new GuiGraphics(s.mc, s.mc.renderBuffers().bufferSource());
        screen.render(plain, x, y, 0);
        String press = new ItemStack(CreateArcaneEngineering.ARCANE_MACHINE_ITEMS.get(ArcaneMachineType.RUNE_PRESS.ordinal()).get()).getHoverName().getString();
        assertTrue(plain.drawn.stream().anyMatch(d -> d.kind().equals("tooltip") && d.text().equals(press + "\nHold Shift for details")));
        // Shift is faked by adding it to the pressed-key set, and the finally block removes it so
        // no later test sees Shift held.
        InputConstants.KEYS_DOWN.add(GLFW.GLFW_KEY_LEFT_SHIFT);
        GuiGraphics shifted = new GuiGraphics(s.mc, s.mc.renderBuffers().bufferSource());
        try {
            screen.render(shifted, x, y, 0);
        } finally {
            InputConstants.KEYS_DOWN.remove(GLFW.GLFW_KEY_LEFT_SHIFT);
        }
        String tooltip = shifted.drawn.stream().filter(d -> d.kind().equals("tooltip")).findFirst().orElseThrow().text();
        assertEquals(List.of(press, "Presses runic seals and metal sheets, also on belts", "and depots."), List.of(tooltip.split("\n")));
        screen.onClose();

        for (int tier = 0; tier < PortableManaSource.TIERS; tier++) {
            var block = ManaSourceContent.BLOCKS.get(tier).get();
            // Tint index 0 gives the tier colour with a full alpha byte added, while any other
            // index returns -1, which means no tint; the item form uses the same colour.
            assertEquals(0xFF000000 | PortableManaSource.COLOR[tier], Host.blockColors.get(block).getColor(block.defaultBlockState(), s.client, pos, 0));
            assertEquals(-1, Host.blockColors.get(block).getColor(block.defaultBlockState(), s.client, pos, 1));
            assertEquals(0xFF000000 | PortableManaSource.COLOR[tier], Host.itemColors.get(ManaSourceContent.ITEMS.get(tier).get()).getColor(new ItemStack(block), 0));
        }
    }

    @Test
    void theDashKeyMakesAPoweredSuitDashOnTheServer() {
        Scene s = new Scene(11);
        ServerPlayer dev = Host.serverPlayer;
        LocalPlayer me = s.mc.player;
        assertTrue(Host.keyMappings.contains(ExoClient.DASH));
        try {
            // Both the client player and the server player wear the dash suit: the key is read on
            // the client, and the movement is checked on the server player.
            Scene.suit(me, ExoModule.DASH);
            Scene.suit(dev, ExoModule.DASH);
            for (int i = 0; i < 20; i++) Host.server.tickServer(() -> true);
            // A yaw of -90 faces positive X, so the dash shows up in the X velocity; speed is
            // reset to zero so only the dash's push is measured.
            dev.setYRot(-90);
            dev.setDeltaMovement(Vec3.ZERO);
            // The key is pressed and released before the single client tick, and the assertions
            // require the dash to reach the server within that tick.
            ExoClient.DASH.setDown(true);
            ExoClient.DASH.setDown(false);
            s.tickClient(1);
            assertEquals(1.1 + 0.35, dev.getDeltaMovement().x, 1e-6);
            assertEquals(0.18, dev.getDeltaMovement().y, 1e-6);
        } finally {
            Scene.undress(me);
            Scene.undress(dev);
        }
    }

    @Test
    void theHorizonCompassNeedlePointsAtTheNearestWhiteHole() {
        Scene s = new Scene(12);
        ServerLevel inverted = Host.server.getLevel(InvertedWorlds.Depth.REFLECTION.key());
        // A navigator in the REFLECTION dimension carries the compass. After 20 server ticks the
        // compass's lodestone tracker holds the nearest white hole, which becomes the reference
        // point for the needle.
        ServerPlayer navigator = new ServerPlayer(Host.server, inverted, new GameProfile(UUID.nameUUIDFromBytes("Navigator".getBytes()), "Navigator"));
        navigator.moveTo(s.origin.getX() + .5, 100, .5, 0, 0);
        inverted.addNewPlayer(navigator);
        navigator.getInventory().add(new ItemStack(CreateArcaneEngineering.HORIZON_COMPASS.get()));
        ItemStack held = navigator.getInventory().items.stream().filter(i -> i.is(CreateArcaneEngineering.HORIZON_COMPASS.get())).findFirst().orElseThrow();
        for (int i = 0; i < 20; i++) Host.server.tickServer(() -> true);
        BlockPos hole = held.get(DataComponents.LODESTONE_TRACKER).target().orElseThrow().pos();

        var needle = ItemProperties.getProperty(held, ResourceLocation.withDefaultNamespace("angle"));
        ClientLevel seen = new ClientLevel(inverted.dimension(), inverted.registryAccess(), inverted.dimensionType(), inverted.getChunkSource().getGenerator(), inverted.getRecipeManager());
        float[] angles = new float[2];
        for (int side = 0; side < 2; side++) {
            LocalPlayer holder = new LocalPlayer(seen, new GameProfile(UUID.randomUUID(), "Holder"));
            // The two holders stand 30 blocks east and 30 blocks west of the hole, both facing the
            // same way. The needle property is a fraction of a full turn, so pointing in opposite
            // directions gives a difference of 0.5.
            holder.moveTo(hole.getX() + .5 + (side == 0 ? 30 : -30), 80, hole.getZ() + .5, 0, 0);
            angles[side] = needle.call(held, seen, holder, 0);
        }
        assertEquals(0.5, Math.abs(angles[0] - angles[1]), 1e-3);

        // After moving the navigator back to the scene's level and 20 more ticks, the tracker is
        // removed from the compass.
        navigator.teleportTo(s.level, s.origin.getX() + .5, s.origin.getY(), .5, 0, 0);
        for (int i = 0; i < 20; i++) Host.server.tickServer(() -> true);
        assertTrue(held.get(DataComponents.LODESTONE_TRACKER) == null);
        navigator.discard();
    }

    @Test
    void insideAPoweredDomeTheClientSeesItsFixedTimeAndWeatherUntilItLeaves() {
        Scene s = new Scene(13);
        BlockPos pos = s.at(0, 0, 8);
        // The start of the current day plus 15000 ticks. With a day time of 30000 this is 39000,
        // and the dome should bring it to 39000 − 15000 + 6000 = 30000.
        long day = s.client.getDayTime() / 24000 * 24000 + 15000;
        s.client.setRainLevel(0);
        s.show(ClimateContent.CLIMATE_DOME.get().defaultBlockState(), pos, Scene.tag("Powered", true, "Enabled", true, "Radius", 16, "Time", 2, "Weather", 3));
        // The client level is ticked once with the dome present before the day time is set. The
        // following mc.tick() is what makes the dome change time and thunder.
        s.client.tick(() -> true);
        s.client.setDayTime(day);
        s.mc.tick();
        assertEquals(day - 15000 + 6000, s.client.getDayTime());
        assertEquals(1, s.client.getThunderLevel(1));
        // The camera moves 40 blocks east, outside the 16-block radius. A render-frame event alone
        // then restores the client's own day time and clears the rain.
        s.mc.gameRenderer.getMainCamera().setPosition(Vec3.atCenterOf(pos).add(40, 0, 0));
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre(new DeltaTracker.DefaultValue(0)));
        assertEquals(day, s.client.getDayTime());
        assertEquals(0, s.client.getRainLevel(1));
        // The dome is removed from the client level so it does not change time or weather in later
        // tests.
        s.client.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    }
}
