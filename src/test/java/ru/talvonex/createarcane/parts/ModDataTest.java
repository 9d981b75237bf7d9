/*
 * Runs three checks against a live server, each in its own Lot. A territory compressed from the
 * overworld must appear in an empty void cell of the pocket level. Water that appears in an
 * inverted depth must burn an entity, first with burning-water damage and then with white-fire
 * damage. Broken blocks must drop their loot-table items, and a portable mana source must carry
 * its mana through its tooltip and back into a placed block.
 */
package ru.talvonex.createarcane.parts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.inversion.InvertedWorlds;
import ru.talvonex.createarcane.inversion.WhiteFire;
import ru.talvonex.createarcane.mana.ManaSourceContent;
import ru.talvonex.createarcane.mana.PortableManaSourceBlockEntity;
import ru.talvonex.createarcane.territory.PocketSpace;
import ru.talvonex.createarcane.territory.TerritoryCubes;

// Jobs that read the mod's data: the pocket dimension, the white_fire damage type, the English lang file, block loot tables.
class ModDataTest {
    @Test
    void compressedTerritoryLandsInACellOfTheEmptyVoidPocketLevel() {
        Lot lot = new Lot(6);
        BlockPos min = lot.at(-16, 0, -16);
        // Obsidian sits at 3,2,3 from the territory corner, and the check below reads the same
        // offset from the pocket cell, so compression must keep positions relative to that corner.
        lot.level.setBlock(min.offset(3, 2, 3), Blocks.OBSIDIAN.defaultBlockState(), 3);
        // The id of the compressed result picks the pocket cell, and PocketSpace.origin gives that
        // cell's corner.
        BlockPos cell = PocketSpace.origin(TerritoryCubes.id(TerritoryCubes.compress(lot.level, min)));
        ServerLevel pocket = lot.level.getServer().getLevel(PocketSpace.POCKET);
        assertTrue(pocket.getBlockState(cell.offset(3, 2, 3)).is(Blocks.OBSIDIAN));
        // The block under the cell must be air and the biome the vanilla the_void, so the copy
        // sits in empty void.
        assertTrue(pocket.getBlockState(cell.below()).isAir() && pocket.getBiome(cell).is(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("the_void"))));
    }

    @Test
    void waterInAnInvertedDepthSetsThingsAlightWithWhiteFireDamage() {
        // This lot lies in the REFLECTION depth rather than the overworld.
        Lot lot = new Lot(7, InvertedWorlds.Depth.REFLECTION.key());
        BlockPos pos = lot.at(0, 0, 3);
        Pig pig = EntityType.PIG.create(lot.level);
        pig.setNoAi(true);
        pig.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        lot.level.addFreshEntity(pig);
        List<DamageSource> hits = new ArrayList<>();
        // Records every damage source the pig takes; the identity check ignores any other living
        // thing hurt while the listener is on the global bus.
        NeoForge.EVENT_BUS.addListener((LivingIncomingDamageEvent e) -> {
            if (e.getEntity() == pig) hits.add(e.getSource());
        });
        // The water exists for a single tick before it is cleared, so damage seen over the next 40
        // ticks cannot come from standing in water.
        lot.level.setBlock(pos, Blocks.WATER.defaultBlockState(), 3);
        lot.tick(1);
        lot.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        lot.tick(40);
        // The first hit must be burning water, and a later one must be white fire whose message id
        // carries the mod's prefix.
        assertTrue(hits.get(0).is(WhiteFire.BURNING_WATER), hits.toString());
        assertTrue(hits.stream().anyMatch(s -> s.is(WhiteFire.WHITE_FIRE) && s.getMsgId().equals("create_arcane_engineering.white_fire")), hits.toString());
        assertTrue(WhiteFire.ticks(pig) > 0);
        // Moves the player back to the overworld at y 100 so it is not left in the inverted depth.
        lot.player.teleportTo(lot.level.getServer().overworld(), lot.player.getX(), 100, 0, 0, 0);
    }

    @Test
    void brokenBlocksDropWhatTheirLootTablesSayAndAPortableSourceKeepsItsManaShownInEnglish() {
        Lot lot = new Lot(8);
        lot.level.setBlock(lot.at(4, 0, 0), CreateArcaneEngineering.ANTIMATTER_ORE.get().defaultBlockState(), 3);
        // The first stack dropped by the antimatter ore must be a shard.
        assertTrue(lot.breakBlock(lot.at(4, 0, 0)).get(0).is(CreateArcaneEngineering.ANTIMATTER_SHARD.get()));

        PortableManaSourceBlockEntity source = lot.place(ManaSourceContent.ITEMS.get(2).get(), lot.at(0, 0, 0));
        source.addMana(12_345);
        ItemStack dropped = lot.breakBlock(lot.at(0, 0, 0)).get(0);
        List<Component> tooltip = new ArrayList<>();
        dropped.getItem().appendHoverText(dropped, Item.TooltipContext.of(lot.level), tooltip, TooltipFlag.NORMAL);
        // The stored 12,345 is shown with grouping commas; the capacity side is built with
        // String.format in the JVM's default locale, so a capacity of 100000 would read 100,000.
        assertEquals("Mana: 12,345 / " + String.format("%,d", source.capacity()) + " mB", tooltip.get(0).getString());
        // Using the item on the block at 0,-1,8 places it at 0,0,8, and that block entity must
        // again hold 12,345 mana.
        lot.use(dropped, lot.at(0, -1, 8));
        assertEquals(12_345, ((PortableManaSourceBlockEntity) lot.level.getBlockEntity(lot.at(0, 0, 8))).getMana());
    }
}
