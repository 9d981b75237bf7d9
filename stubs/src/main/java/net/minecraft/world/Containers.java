// Stand-in for Minecraft's Containers: drops container contents into the level as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++)
            dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
    }

    // Splits the stack into item entities of 10 to 30 items placed randomly inside the block whose corner is given.
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            double dx = x + 0.25 + level.random.nextDouble() * 0.5;
            double dy = y + 0.25 + level.random.nextDouble() * 0.5;
            double dz = z + 0.25 + level.random.nextDouble() * 0.5;
            // Entities get no random starting velocity here, unlike Minecraft.
            ItemEntity entity = new ItemEntity(level, dx, dy, dz, stack.split(10 + level.random.nextInt(21)));
            level.addFreshEntity(entity);
        }
    }
}
