/*
 * Every 20 ticks on the server, points the compass at the nearest white hole in the holder's
 * inverted world using a lodestone tracker component, and clears the tracker when there is none.
 */
package ru.talvonex.createarcane.item;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.inversion.InvertedWorlds;
import ru.talvonex.createarcane.inversion.WhiteHoles;

/** Компас, указывающий на ближайший Белый провал. */
public final class HorizonCompassItem extends Item {
    public HorizonCompassItem(Properties properties) { super(properties); }
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!(level instanceof ServerLevel world) || world.getGameTime() % 20 != 0) return;
        var depth = InvertedWorlds.depth(world); Vec3 hole = depth == null ? null : WhiteHoles.nearest(world, depth, entity.position());
        // No depth or no hole removes the tracker, which makes the compass spin.
        if (hole == null) { if (stack.has(DataComponents.LODESTONE_TRACKER)) stack.remove(DataComponents.LODESTONE_TRACKER); return; }
        var target = GlobalPos.of(world.dimension(), BlockPos.containing(hole));
        LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
        // Writes only when the target changes, to avoid resyncing the stack each second. Tracked
        // is false, so the target is not checked against a lodestone block.
        if (tracker == null || !tracker.target().equals(Optional.of(target))) stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(target), false));
    }
    @Override public boolean isFoil(ItemStack stack) { return false; }
}
