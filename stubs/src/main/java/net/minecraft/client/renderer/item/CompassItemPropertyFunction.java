// Stand-in for Minecraft's CompassItemPropertyFunction: the needle angle (0..1 of a turn) from the holder towards the compass target.
package net.minecraft.client.renderer.item;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class CompassItemPropertyFunction implements ClampedItemPropertyFunction {
    private final CompassTarget compassTarget;

    public CompassItemPropertyFunction(CompassTarget compassTarget) {
        this.compassTarget = compassTarget;
    }

    @Override
    public float unclampedCall(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
        // A null holder gives 0 here, unlike Minecraft, which falls back to the item frame showing
        // the stack.
        if (entity == null) return 0.0F;
        if (level == null && entity.level() instanceof ClientLevel clientLevel) level = clientLevel;
        GlobalPos target = level == null ? null : compassTarget.getPos(level, stack, entity);
        if (target == null || target.dimension() != level.dimension()) {
            // No target in this dimension: the needle spins with time instead.
            return level == null ? 0.0F : (level.getGameTime() % 40L) / 40.0F;
        }
        double toTarget = Math.atan2(target.pos().getZ() + 0.5 - entity.getZ(), target.pos().getX() + 0.5 - entity.getX()) / (Math.PI * 2);
        double yaw = positiveModulo(entity.getYRot() / 360.0, 1.0);
        return (float) positiveModulo(0.5 - (yaw - 0.25 - toTarget), 1.0);
    }

    private static double positiveModulo(double value, double modulus) {
        return ((value % modulus) + modulus) % modulus;
    }

    @FunctionalInterface
    public interface CompassTarget {
        @Nullable
        GlobalPos getPos(ClientLevel level, ItemStack stack, Entity entity);
    }
}
