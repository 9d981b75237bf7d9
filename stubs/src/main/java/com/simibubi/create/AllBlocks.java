// Stand-in for Create's AllBlocks: the Create blocks the stand-in provides, registered into the block registry when this class loads.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlock;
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
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.block.IBE;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Registers the blocks straight into the vanilla block registry when the class first loads, rather
 * than through Create's own registration setup, and register() only forces that load. Each block
 * reaches its block entity type through a supplier, so building a block never reads
 * AllBlockEntityTypes, whose initialisation reads these blocks.
 */
public class AllBlocks {
    public static final BlazeBurnerBlock BLAZE_BURNER = register("blaze_burner", new BlazeBurnerBlock(BlockBehaviour.Properties.of()));
    public static final Block BASIN = register("basin", new Plain<>(BasinBlockEntity.class, () -> AllBlockEntityTypes.BASIN, Block.box(0, 0, 0, 16, 13, 16)));
    public static final Block DEPOT = register("depot", new Plain<>(DepotBlockEntity.class, () -> AllBlockEntityTypes.DEPOT, Block.box(0, 0, 0, 16, 13, 16)));
    public static final Block ITEM_VAULT = register("item_vault", new Plain<>(ItemVaultBlockEntity.class, () -> AllBlockEntityTypes.ITEM_VAULT));
    public static final Block CRUSHING_WHEEL_CONTROLLER = register("crushing_wheel_controller",
            new Plain<>(CrushingWheelControllerBlockEntity.class, () -> AllBlockEntityTypes.CRUSHING_WHEEL_CONTROLLER));
    public static final Block MECHANICAL_MIXER = register("mechanical_mixer", new Vertical<>(MechanicalMixerBlockEntity.class, () -> AllBlockEntityTypes.MECHANICAL_MIXER));
    public static final Block MILLSTONE = register("millstone", new Vertical<>(MillstoneBlockEntity.class, () -> AllBlockEntityTypes.MILLSTONE));
    public static final Block MECHANICAL_PRESS = register("mechanical_press", new Horizontal<>(MechanicalPressBlockEntity.class, () -> AllBlockEntityTypes.MECHANICAL_PRESS));
    public static final Block MECHANICAL_CRAFTER = register("mechanical_crafter", new Horizontal<>(MechanicalCrafterBlockEntity.class, () -> AllBlockEntityTypes.MECHANICAL_CRAFTER));
    public static final Block ENCASED_FAN = register("encased_fan", new Directional<>(EncasedFanBlockEntity.class, () -> AllBlockEntityTypes.ENCASED_FAN));
    public static final Block DEPLOYER = register("deployer", new Directional<>(DeployerBlockEntity.class, () -> AllBlockEntityTypes.DEPLOYER));
    public static final Block MECHANICAL_SAW = register("mechanical_saw", new Directional<>(SawBlockEntity.class, () -> AllBlockEntityTypes.SAW));

    // Loading the class registers its entries.
    public static void register() {
    }

    private static <T extends Block> T register(String name, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, Create.asResource(name), block);
    }

    // A Create block that only owns its block entity (basin, depot, vault, crusher controller), of a full or a given lower shape.
    private static class Plain<T extends BlockEntity> extends Block implements IBE<T> {
        private final Class<T> beClass;
        private final Supplier<BlockEntityType<? extends T>> beType;
        private final VoxelShape shape;

        Plain(Class<T> beClass, Supplier<BlockEntityType<? extends T>> beType) {
            this(beClass, beType, Shapes.block());
        }

        Plain(Class<T> beClass, Supplier<BlockEntityType<? extends T>> beType, VoxelShape shape) {
            super(BlockBehaviour.Properties.of());
            this.beClass = beClass;
            this.beType = beType;
            this.shape = shape;
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return shape;
        }

        @Override
        public Class<T> getBlockEntityClass() {
            return beClass;
        }

        @Override
        public BlockEntityType<? extends T> getBlockEntityType() {
            return beType.get();
        }
    }

    // A kinetic machine turning about the vertical axis (mixer, millstone).
    private static class Vertical<T extends BlockEntity> extends KineticBlock implements IBE<T> {
        private final Class<T> beClass;
        private final Supplier<BlockEntityType<? extends T>> beType;

        Vertical(Class<T> beClass, Supplier<BlockEntityType<? extends T>> beType) {
            super(BlockBehaviour.Properties.of());
            this.beClass = beClass;
            this.beType = beType;
        }

        @Override
        public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
            return face.getAxis() == Direction.Axis.Y;
        }

        @Override
        public Direction.Axis getRotationAxis(BlockState state) {
            return Direction.Axis.Y;
        }

        @Override
        public Class<T> getBlockEntityClass() {
            return beClass;
        }

        @Override
        public BlockEntityType<? extends T> getBlockEntityType() {
            return beType.get();
        }
    }

    // A kinetic machine facing a horizontal direction (press, crafter).
    private static class Horizontal<T extends BlockEntity> extends HorizontalKineticBlock implements IBE<T> {
        private final Class<T> beClass;
        private final Supplier<BlockEntityType<? extends T>> beType;

        Horizontal(Class<T> beClass, Supplier<BlockEntityType<? extends T>> beType) {
            super(BlockBehaviour.Properties.of());
            this.beClass = beClass;
            this.beType = beType;
        }

        @Override
        public Class<T> getBlockEntityClass() {
            return beClass;
        }

        @Override
        public BlockEntityType<? extends T> getBlockEntityType() {
            return beType.get();
        }
    }

    // A kinetic machine facing any direction (fan, deployer, saw).
    private static class Directional<T extends BlockEntity> extends DirectionalKineticBlock implements IBE<T> {
        private final Class<T> beClass;
        private final Supplier<BlockEntityType<? extends T>> beType;

        Directional(Class<T> beClass, Supplier<BlockEntityType<? extends T>> beType) {
            super(BlockBehaviour.Properties.of());
            this.beClass = beClass;
            this.beType = beType;
        }

        @Override
        public Class<T> getBlockEntityClass() {
            return beClass;
        }

        @Override
        public BlockEntityType<? extends T> getBlockEntityType() {
            return beType.get();
        }
    }
}
