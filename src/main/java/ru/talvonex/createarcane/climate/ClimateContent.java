/*
 * Registers the climate dome block, its item and block entity type through the shared registers on
 * CreateArcaneEngineering, plus a menu type on a local register. register(bus) attaches that menu
 * register to the mod bus and hooks checkSpawn on the game bus. The item and block entity
 * suppliers call CLIMATE_DOME.get(), so they depend on the block being registered first.
 * checkSpawn vetoes natural monster spawns at positions where ClimateDomeBlockEntity.dayShield()
 * is true.
 */
package ru.talvonex.createarcane.climate;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import ru.talvonex.createarcane.CreateArcaneEngineering;

/** Регистрация купола и запрет спавна монстров под ним. */
public final class ClimateContent {

    /**
     * Local register, so the menu type exists only after register(bus) is called.
     */
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "create_arcane_engineering");

    /**
     * Requires the correct tool for drops; noOcclusion keeps it from culling neighbouring faces.
     */
    public static final DeferredBlock<ClimateDomeBlock> CLIMATE_DOME = CreateArcaneEngineering.BLOCKS
            .register("climate_dome", () -> new ClimateDomeBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE).strength(4.0F).sound(SoundType.COPPER)
                    .requiresCorrectToolForDrops().noOcclusion()));

    public static final DeferredItem<BlockItem> CLIMATE_DOME_ITEM =
            CreateArcaneEngineering.ITEMS.register("climate_dome",
                    () -> new BlockItem(CLIMATE_DOME.get(), new Item.Properties()));

    /**
     * build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ClimateDomeBlockEntity>>
            CLIMATE_DOME_BE = CreateArcaneEngineering.BLOCK_ENTITIES.register("climate_dome",
                    () -> BlockEntityType.Builder.of(ClimateDomeBlockEntity::new,
                            CLIMATE_DOME.get()).build(null));

    /**
     * The client factory reads the dome's BlockPos from the buffer, so the server must write that
     * position when it opens the menu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ClimateDomeMenu>> CLIMATE_DOME_MENU =
            MENUS.register("climate_dome", () -> IMenuTypeExtension.create((id, inv, buf) ->
                    new ClimateDomeMenu(id, inv, buf.readBlockPos())));

    private ClimateContent() {
    }

    /**
     * The menu register goes on the mod bus passed in, while spawn checks are game events and go
     * on the global NeoForge bus.
     */
    public static void register(IEventBus bus) {
        MENUS.register(bus);
        NeoForge.EVENT_BUS.addListener(ClimateContent::checkSpawn);
    }

    /** Запрещает естественный спавн монстров там, где купол даёт дневную защиту. */
    private static void checkSpawn(MobSpawnEvent.PositionCheck event) {
        Mob mob = event.getEntity();
        // Only the MONSTER category is affected; animals and other categories pass through.
        if (mob.getType().getCategory() != MobCategory.MONSTER) {
            return;
        }
        MobSpawnType type = event.getSpawnType();
        // Only natural and chunk-generation spawns are vetoed; any other spawn type returns here
        // untouched.
        if (type != MobSpawnType.NATURAL && type != MobSpawnType.CHUNK_GENERATION) {
            return;
        }
        // Tests the candidate spawn coordinates from the event. FAIL rejects the position;
        // otherwise the result is left as it was.
        if (ClimateDomeBlockEntity.dayShield(mob.level(), new Vec3(event.getX(), event.getY(), event.getZ()))) {
            event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
        }
    }
}
