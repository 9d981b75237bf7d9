/*
 * Overrides the client level's day time and weather while the camera is inside a climate dome, and
 * rolls both back once it leaves. apply runs on every client tick and before every frame. It looks
 * up the dome at the camera position, or at the player's eye if the camera is not ready yet, and
 * keeps the real values in static fields so they can be restored.
 */
package ru.talvonex.createarcane.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import ru.talvonex.createarcane.climate.ClimateClientRegistry;
import ru.talvonex.createarcane.climate.ClimateDomeBlockEntity;

/** Подменяет время суток и погоду на клиенте, пока камера внутри климатического купола.
 *  Применяется и на тике, и перед каждым кадром; после выхода из купола
 *  реальное время и погода восстанавливаются. */
@EventBusSubscriber(modid = "create_arcane_engineering", value = Dist.CLIENT)
public final class ClimateClient {
    private ClimateClient() {}

    /**
     * Real day time captured when the override began or was last disturbed.
     */
    private static long realDay;
    /**
     * Game time at which realDay was captured, used to advance the restored clock by the time that
     * has passed.
     */
    private static long realAt;
    /**
     * Day time last written by the override; Long.MIN_VALUE means no override is active.
     */
    private static long fakeDay = Long.MIN_VALUE;
    private static boolean weatherHeld;
    private static float realRain;
    private static float realThunder;

    @SubscribeEvent
    public static void tick(ClientTickEvent.Pre event) {
        apply();
    }

    @SubscribeEvent
    public static void frame(RenderFrameEvent.Pre event) {
        apply();
    }

    private static void apply() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        // Without a level or player the state is only forgotten, with nothing restored.
        if (level == null || mc.player == null) {
            fakeDay = Long.MIN_VALUE;
            weatherHeld = false;
            return;
        }
        Vec3 eye = mc.gameRenderer.getMainCamera().isInitialized()
                ? mc.gameRenderer.getMainCamera().getPosition() : mc.player.getEyePosition();
        ClimateDomeBlockEntity dome = ClimateClientRegistry.at(eye);
        long fixed = dome == null ? -1L : dome.fixedTime();
        if (fixed >= 0) {
            long now = level.getDayTime();
            // A mismatch means the override just started or something else changed dayTime, so the
            // real time is captured again.
            if (now != fakeDay) {
                // Первый кадр (или чужая перестановка) — фиксируем реальное время отдельно
                // от игрового dayTime, иначе возврат после снятия купола даст скачок.
                realDay = now;
                realAt = level.getGameTime();
            }
            // The fixed time is kept within the real current day; with realDay 50000 and fixed
            // 6000, floorDiv gives 2, so the target is 48000 + 6000 = 54000.
            long target = Math.floorDiv(realDay, 24000L) * 24000L + fixed;
            level.setDayTime(target);
            fakeDay = target;
        } else {
            if (fakeDay != Long.MIN_VALUE) {
                // Restores the real time plus the game ticks elapsed since capture, so the clock
                // resumes as if it had never been frozen.
                level.setDayTime(realDay + (level.getGameTime() - realAt));
                fakeDay = Long.MIN_VALUE;
            }
        }

        int weather = dome == null ? 0 : dome.weather();
        if (weather != 0) {
            if (!weatherHeld) {
                realRain = level.getRainLevel(1.0F);
                realThunder = level.getThunderLevel(1.0F);
                weatherHeld = true;
            }
            // Weather code 1 forces clear skies, 3 forces rain with thunder, and any other
            // non-zero code forces rain without thunder.
            level.setRainLevel(weather == 1 ? 0.0F : 1.0F);
            level.setThunderLevel(weather == 3 ? 1.0F : 0.0F);
        } else if (weatherHeld) {
            level.setRainLevel(realRain);
            level.setThunderLevel(realThunder);
            weatherHeld = false;
        }
    }
}
