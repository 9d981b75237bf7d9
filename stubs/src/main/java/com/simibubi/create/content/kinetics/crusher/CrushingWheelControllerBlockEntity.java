// Stand-in for Create's CrushingWheelControllerBlockEntity: the space between crushing wheels; catches items falling in, crushes them (crushing, else milling recipes) at the wheels' speed and drops the results below.
package com.simibubi.create.content.kinetics.crusher;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingInventory;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class CrushingWheelControllerBlockEntity extends SmartBlockEntity {
    public Entity processingEntity;
    public float crusherSpeed;
    public final ProcessingInventory inventory = new ProcessingInventory(this::setChanged);

    public CrushingWheelControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public boolean hasEntity() {
        return processingEntity != null;
    }

    // The wheels are the kinetic blocks at its sides; the fastest sets the crushing speed.
    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        crusherSpeed = 0;
        for (Direction side : Direction.Plane.HORIZONTAL)
            if (level.getBlockEntity(worldPosition.relative(side)) instanceof KineticBlockEntity wheel)
                crusherSpeed = Math.max(crusherSpeed, Math.abs(wheel.getSpeed()));
        processingEntity = null;
        for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(worldPosition), Entity::isAlive)) {
            // This stub only records non-item entities. Create's wheels also hurt such entities
            // and pull them between the wheels.
            if (!(entity instanceof ItemEntity item)) processingEntity = entity;
            else if (crusherSpeed != 0) {
                ItemStack rest = inventory.insertItem(0, item.getItem(), false);
                if (rest.isEmpty()) item.discard();
                else item.setItem(rest);
            }
        }
        List<ItemStack> outputs = inventory.process(level, crusherSpeed, AllRecipeTypes.CRUSHING.getType(), AllRecipeTypes.MILLING.getType());
        if (outputs != null)
            outputs.forEach(s -> Containers.dropItemStack(level, worldPosition.getX() + .5, worldPosition.getY() - .5, worldPosition.getZ() + .5, s));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("Inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
    }
}
