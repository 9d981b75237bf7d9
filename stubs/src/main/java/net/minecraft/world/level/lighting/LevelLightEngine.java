// Stand-in for Minecraft's LevelLightEngine: no light is stored; brightness is read straight from the blocks, so relighting only refreshes sky sources.
package net.minecraft.world.level.lighting;

import net.minecraft.core.SectionPos;

public class LevelLightEngine {
    /**
     * Empty here; Minecraft's records whether the section is empty for lighting.
     */
    public void updateSectionStatus(SectionPos pos, boolean onlyAir) {
    }
}
