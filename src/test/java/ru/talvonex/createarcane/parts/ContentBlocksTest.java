/*
 * Tests the mod's content blocks, each in its own Lot area with the shared player. Each test
 * places the block, where needed sets an accumulator beside it as its mana supply, right-clicks it
 * and ticks the server. It then checks the open menu, the world or the mana, and finally breaks
 * the block and inspects what it dropped. Menu buttons are pressed from the client side through
 * the open container's id, so a button reaches the server's menu the way a real click would.
 */
package ru.talvonex.createarcane.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;
import ru.talvonex.createarcane.climate.ClimateContent;
import ru.talvonex.createarcane.climate.ClimateDomeMenu;
import ru.talvonex.createarcane.exo.ExoContent;
import ru.talvonex.createarcane.exo.ExoPedestalBlockEntity;
import ru.talvonex.createarcane.exo.ExoPedestalMenu;
import ru.talvonex.createarcane.item.EmergencyPhaseModuleItem;
import ru.talvonex.createarcane.mana.ManaSourceContent;
import ru.talvonex.createarcane.mana.PortableManaSource;
import ru.talvonex.createarcane.mana.PortableManaSourceBlockEntity;
import ru.talvonex.createarcane.orderer.OrdererContent;
import ru.talvonex.createarcane.orderer.RuneOrdererBlockEntity;
import ru.talvonex.createarcane.orderer.RuneOrdererMenu;
import ru.talvonex.createarcane.territory.PocketSpace;
import ru.talvonex.createarcane.territory.TerritoryCompressorBlockEntity;
import ru.talvonex.createarcane.territory.TerritoryContent;
import ru.talvonex.createarcane.territory.TerritoryCubeBlockEntity;
import ru.talvonex.createarcane.territory.TerritoryCubes;
import standin.Host;

// The six content blocks, each placed by the player, its block entity made (and ticked), its right-click and removal.
class ContentBlocksTest {
    /**
     * Places an accumulator at pos and fills it with mana, for the machine beside it to draw from.
     */
    private static WorldShiftBlockEntity accumulator(Lot lot, BlockPos pos, int mana) {
        WorldShiftBlockEntity acc = lot.place(CreateArcaneEngineering.ARCANE_ACCUMULATOR_ITEM.get(), pos);
        acc.addMana(mana);
        return acc;
    }

    private static void press(int button) {
        // Button ids are plain ints, and menus encode choices as a base plus a registry id, such
        // as BIOME_BASE or PICK_BASE.
        Host.client.gameMode.handleInventoryButtonClick(Host.client.player.containerMenu.containerId, button);
    }

    private static boolean holds(List<ItemStack> drops, net.minecraft.world.item.Item item) {
        return drops.stream().anyMatch(s -> s.is(item));
    }

    @Test
    void climateDomeOpensItsMenuTicksItsBiomeInAndPutsTheOldBiomeBackWhenBroken() {
        Lot lot = new Lot(9);
        BlockPos pos = lot.at(0, 0, 0);
        lot.place(ClimateContent.CLIMATE_DOME_ITEM.get(), pos);
        accumulator(lot, lot.at(1, 0, 0), 5000);
        lot.use(ItemStack.EMPTY, pos);
        assertTrue(lot.player.containerMenu instanceof ClimateDomeMenu menu && menu.dome() == lot.level.getBlockEntity(pos));
        var biomes = lot.level.registryAccess().registryOrThrow(Registries.BIOME);
        // Button 4 is pressed first; after it, BIOME_BASE plus the ice spikes registry id picks
        // that biome.
        press(4);
        press(ClimateDomeMenu.BIOME_BASE + biomes.getId(biomes.get(Biomes.ICE_SPIKES.location())));
        lot.tick(20);
        // Twenty ticks are enough for the column four blocks from the dome to turn to ice spikes,
        // and breaking the dome restores plains there.
        assertTrue(lot.level.getBiome(lot.at(4, 1, 0)).is(Biomes.ICE_SPIKES));
        lot.breakBlock(pos);
        assertTrue(lot.level.getBiome(lot.at(4, 1, 0)).is(Biomes.PLAINS));
    }

    @Test
    void exoPedestalTakesAPhaseModuleChargesItFromAnAccumulatorOpensItsMenuAndDropsItWhenBroken() {
        Lot lot = new Lot(10);
        BlockPos pos = lot.at(0, 0, 0);
        ExoPedestalBlockEntity pedestal = lot.place(ExoContent.EXO_PEDESTAL_ITEM.get(), pos);
        WorldShiftBlockEntity acc = accumulator(lot, lot.at(1, 0, 0), 1000);
        ItemStack module = new ItemStack(ExoContent.PHASE_MODULE.get());
        // The module is taken from the hand, so the held stack ends empty.
        lot.use(module, pos);
        assertTrue(module.isEmpty());
        lot.tick(20);
        assertTrue(EmergencyPhaseModuleItem.charge(pedestal.armor()) > 0);
        // Whatever charge the module gained came out of the accumulator: 1000 minus the charge is
        // left.
        assertEquals(1000 - EmergencyPhaseModuleItem.charge(pedestal.armor()), acc.getMana());
        lot.use(ItemStack.EMPTY, pos);
        assertTrue(Host.client.player.containerMenu instanceof ExoPedestalMenu);
        List<ItemStack> drops = lot.breakBlock(pos);
        assertTrue(holds(drops, ExoContent.PHASE_MODULE.get()) && holds(drops, ExoContent.EXO_PEDESTAL_ITEM.get()), drops.toString());
    }

    @Test
    void runeOrdererOpensItsMenuAtItsPlaceSendsStockFlyingAndDropsWhatIsInTheAirWhenBroken() {
        Lot lot = new Lot(11);
        BlockPos pos = lot.at(0, 0, 0);
        RuneOrdererBlockEntity orderer = lot.place(OrdererContent.RUNE_ORDERER_ITEM.get(), pos);
        orderer.addMana(100);
        // One chest sits next to the orderer at z -1, and a stock chest six blocks away in x holds
        // 5 diamonds.
        lot.level.setBlock(lot.at(0, 0, -1), Blocks.CHEST.defaultBlockState(), 3);
        lot.level.setBlock(lot.at(6, 0, 0), Blocks.CHEST.defaultBlockState(), 3);
        ((Container) lot.level.getBlockEntity(lot.at(6, 0, 0))).setItem(0, new ItemStack(Items.DIAMOND, 5));
        lot.use(ItemStack.EMPTY, pos);
        assertEquals(pos, ((RuneOrdererMenu) Host.client.player.containerMenu).pos());
        // Diamond is picked through PICK_BASE plus its item registry id, and button 6 is pressed
        // after it.
        press(RuneOrdererMenu.PICK_BASE + BuiltInRegistries.ITEM.getId(Items.DIAMOND));
        press(6);
        lot.tick(5);
        // After 5 ticks one diamond has left the stock chest (5 → 4). Breaking the orderer while
        // that diamond is still in flight drops it.
        assertEquals(4, ((Container) lot.level.getBlockEntity(lot.at(6, 0, 0))).getItem(0).getCount());
        assertTrue(holds(lot.breakBlock(pos), Items.DIAMOND));
    }

    @Test
    void territoryCompressorAsksForAnAccumulatorChargesOnAClickAndDropsItsWaitingCubeWhenBroken() {
        Lot lot = new Lot(12);
        BlockPos pos = lot.at(0, 0, 0);
        TerritoryCompressorBlockEntity compressor = lot.place(TerritoryContent.TERRITORY_COMPRESSOR_ITEM.get(), pos);
        lot.use(ItemStack.EMPTY, pos);
        // With no accumulator beside it, a click only sends the territory_need_accumulator
        // message.
        assertTrue(lot.said().contains("territory_need_accumulator"), lot.said());
        // Exactly MANA_COST is enough for a charge to begin.
        accumulator(lot, lot.at(1, 0, 0), TerritoryCompressorBlockEntity.MANA_COST);
        // The obsidian at (3,2,3) is in the compressed area, so after CHARGE_TICKS it is gone.
        lot.level.setBlock(lot.at(3, 2, 3), Blocks.OBSIDIAN.defaultBlockState(), 3);
        lot.use(ItemStack.EMPTY, pos);
        assertEquals(1, compressor.charge());
        lot.tick(TerritoryCompressorBlockEntity.CHARGE_TICKS);
        assertTrue(lot.level.getBlockState(lot.at(3, 2, 3)).isAir());
        List<ItemStack> drops = lot.breakBlock(pos);
        // An id above 0 marks a cube that holds a territory.
        assertTrue(drops.stream().anyMatch(s -> TerritoryCubes.id(s) > 0), drops.toString());
    }

    @Test
    void territoryCubeDropsItsCellWhenBrokenAndNothingWhenABreachTakesIt() {
        Lot lot = new Lot(13);
        ItemStack cube = TerritoryCubes.compress(lot.level, lot.at(20, 0, 20));
        int id = TerritoryCubes.id(cube);
        BlockPos pos = lot.at(0, 0, 3);
        // The cube is used while sneaking, and the block that appears at pos carries the same
        // territory id.
        lot.player.setShiftKeyDown(true);
        lot.use(cube, pos.below());
        assertEquals(id, ((TerritoryCubeBlockEntity) lot.level.getBlockEntity(pos)).territory());
        ItemStack dropped = lot.breakBlock(pos).get(0);
        assertEquals(id, TerritoryCubes.id(dropped));

        lot.use(dropped, pos.below());
        // The cell is breached in the pocket dimension at its origin, which removes the block at
        // pos and leaves no drops.
        TerritoryCubes.breach(lot.level.getServer().getLevel(PocketSpace.POCKET), PocketSpace.origin(id));
        assertTrue(lot.level.getBlockState(pos).isAir());
        assertTrue(lot.drops(pos).isEmpty());
    }

    @Test
    void portableSourcesTakeTheCapacityAndTintOfTheirTier() {
        Lot lot = new Lot(14);
        for (int tier : new int[] {0, 7}) {
            // Tiers 0 and 7 sit at x 0 and 14, so the two sources are apart.
            BlockPos pos = lot.at(2 * tier, 0, 0);
            PortableManaSourceBlockEntity source = lot.place(ManaSourceContent.ITEMS.get(tier).get(), pos);
            // Offering Integer.MAX_VALUE returns the amount accepted, which is the tier's full
            // capacity.
            assertEquals(PortableManaSource.CAPACITY[tier], source.addMana(Integer.MAX_VALUE));
            // The block colour for tint index 0 is the tier colour with its alpha set to opaque
            // 0xff.
            assertEquals(0xff000000 | PortableManaSource.COLOR[tier], Host.blockColors.get(source.getBlockState().getBlock()).getColor(source.getBlockState(), lot.level, pos, 0));
        }
    }
}
