// Stand-in for Create's AllBlockEntityTypes: the block entity types of the stand-in's Create blocks, registered when this class loads.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlockEntity;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import com.simibubi.create.content.kinetics.millstone.MillstoneBlockEntity;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.kinetics.saw.SawBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Registers each type straight into the vanilla block entity registry when the class first loads,
 * rather than through Create's own registration setup, and register() only forces that load.
 * Reading AllBlocks here loads that class first if needed.
 */
public class AllBlockEntityTypes {
    public static final BlockEntityType<BasinBlockEntity> BASIN = register("basin", BasinBlockEntity::new, AllBlocks.BASIN);
    public static final BlockEntityType<DepotBlockEntity> DEPOT = register("depot", DepotBlockEntity::new, AllBlocks.DEPOT);
    public static final BlockEntityType<ItemVaultBlockEntity> ITEM_VAULT = register("item_vault", ItemVaultBlockEntity::new, AllBlocks.ITEM_VAULT);
    public static final BlockEntityType<CrushingWheelControllerBlockEntity> CRUSHING_WHEEL_CONTROLLER =
            register("crushing_wheel_controller", CrushingWheelControllerBlockEntity::new, AllBlocks.CRUSHING_WHEEL_CONTROLLER);
    public static final BlockEntityType<MechanicalMixerBlockEntity> MECHANICAL_MIXER = register("mechanical_mixer", MechanicalMixerBlockEntity::new, AllBlocks.MECHANICAL_MIXER);
    public static final BlockEntityType<MillstoneBlockEntity> MILLSTONE = register("millstone", MillstoneBlockEntity::new, AllBlocks.MILLSTONE);
    public static final BlockEntityType<MechanicalPressBlockEntity> MECHANICAL_PRESS = register("mechanical_press", MechanicalPressBlockEntity::new, AllBlocks.MECHANICAL_PRESS);
    public static final BlockEntityType<MechanicalCrafterBlockEntity> MECHANICAL_CRAFTER = register("mechanical_crafter", MechanicalCrafterBlockEntity::new, AllBlocks.MECHANICAL_CRAFTER);
    public static final BlockEntityType<EncasedFanBlockEntity> ENCASED_FAN = register("encased_fan", EncasedFanBlockEntity::new, AllBlocks.ENCASED_FAN);
    public static final BlockEntityType<DeployerBlockEntity> DEPLOYER = register("deployer", DeployerBlockEntity::new, AllBlocks.DEPLOYER);
    public static final BlockEntityType<SawBlockEntity> SAW = register("saw", SawBlockEntity::new, AllBlocks.MECHANICAL_SAW);

    // Loading the class registers its entries.
    public static void register() {
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> BlockEntityType<T> register(String name, Factory<T> factory, Block block) {
        BlockEntityType<T>[] type = new BlockEntityType[1];
        // The one-element array lets the factory refer to the type it belongs to before build
        // returns. Every block entity then gets that same type.
        type[0] = BlockEntityType.Builder.<T>of((pos, state) -> factory.create(type[0], pos, state), block).build(null);
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Create.asResource(name), type[0]);
    }

    // Create's block entities take their type, as Create builds them.
    private interface Factory<T extends BlockEntity> {
        T create(BlockEntityType<?> type, BlockPos pos, BlockState state);
    }
}
