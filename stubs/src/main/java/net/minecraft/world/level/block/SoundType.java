// Stand-in for Minecraft's SoundType: a block's volume, pitch and the family of its break/step/place sounds.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType SNOW = new SoundType("snow");
    public static final SoundType WOOL = new SoundType("wool");
    public static final SoundType AMETHYST = new SoundType("amethyst_block");
    public static final SoundType AMETHYST_CLUSTER = new SoundType("amethyst_cluster");
    public static final SoundType COPPER = new SoundType("copper");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");
    public static final SoundType TUFF = new SoundType("tuff");
    public static final SoundType CALCITE = new SoundType("calcite");
    public static final SoundType ROOTS = new SoundType("roots");
    public static final SoundType MUD = new SoundType("mud");
    public static final SoundType MOSS = new SoundType("moss");
    public static final SoundType SCULK = new SoundType("sculk");
    public static final SoundType BASALT = new SoundType("basalt");
    public final float volume = 1.0F;
    public final float pitch = 1.0F;
    private final String family;

    SoundType(String family) {
        this.family = family;
    }

    /**
     * Each call builds a fresh event from the family name, and only break and place sounds exist,
     * whereas Minecraft's SoundType holds registered events that include step, hit and fall.
     */
    private SoundEvent sound(String action) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + family + "." + action));
    }

    public SoundEvent getBreakSound() {
        return sound("break");
    }

    public SoundEvent getPlaceSound() {
        return sound("place");
    }
}
