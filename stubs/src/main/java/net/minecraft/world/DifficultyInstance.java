// Stand-in for Minecraft's DifficultyInstance: the local difficulty, growing from the base over the level's first days.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effective;

    public DifficultyInstance(Difficulty base, long levelTime) {
        this.base = base;
        // Chunk inhabited time and moon phase are left out, unlike Minecraft.
        this.effective = base.getId() * (0.75F + Math.min(1F, Math.max(0F, (levelTime - 72000F) / 1440000F)) * 0.25F);
    }
}
