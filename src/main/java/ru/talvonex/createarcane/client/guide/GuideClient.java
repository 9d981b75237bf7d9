/*
 * Opens the guide by replacing the current client screen with a new GuideScreen.
 */
package ru.talvonex.createarcane.client.guide;

import net.minecraft.client.Minecraft;

public final class GuideClient {
    private GuideClient() {
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new GuideScreen());
    }
}
