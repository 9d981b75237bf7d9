/*
 * Tests how mana is stored: the mana and anti-mana fluids are registered consistently and the mana
 * bucket places mana, each tank-holding block accepts mana alone, the creative source gives out
 * any amount and takes none, and portable sources fill to their tier capacity and keep their mana
 * as an item after breaking.
 */
package ru.talvonex.createarcane.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;

class ManaStorageTest {
    /**
     * Builds an id in the mod's namespace.
     */
    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(CreateArcaneEngineering.MOD_ID, path);
    }

    @Test
    void manaFluidsRegisterBucketPlacesManaAndTanksTakeOnlyMana() {
        ManaRig rig = new ManaRig(10000);
        for (String name : List.of("mana", "anti_mana")) {
            // Each fluid's type, flowing form, bucket and block must be the very objects
            // registered under the matching ids.
            BaseFlowingFluid source = (BaseFlowingFluid) BuiltInRegistries.FLUID.get(id(name));
            assertSame(NeoForgeRegistries.FLUID_TYPES.get(id(name)), source.getFluidType());
            assertSame(BuiltInRegistries.FLUID.get(id("flowing_" + name)), source.getFlowing());
            assertSame(BuiltInRegistries.ITEM.get(id(name + "_bucket")), source.getBucket());
            assertSame(BuiltInRegistries.BLOCK.get(id(name)), source.defaultFluidState().createLegacyBlock().getBlock());
        }
        // Pitch 90 looks straight down; useItem makes the bucket trace from the eyes, so it hits
        // the ground under the player, whose feet are at z -3.5, block -4, and the mana lands at
        // rig.at(0, 0, -4).
        rig.player.setXRot(90);
        rig.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CreateArcaneEngineering.MANA_BUCKET.get()));
        rig.player.gameMode.useItem(rig.player, rig.level, rig.player.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertSame(CreateArcaneEngineering.MANA_BLOCK.get(), rig.level.getBlockState(rig.at(0, 0, -4)).getBlock());
        assertTrue(rig.player.getMainHandItem().is(Items.BUCKET));

        List<Item> tanks = List.of(CreateArcaneEngineering.MANA_REACTOR_ITEM.get(), ManaSourceContent.ITEMS.get(0).get(),
            ManaRig.machine(ArcaneMachineType.MANA_DISTRIBUTOR));
        for (int i = 0; i < tanks.size(); i++) {
            // Blocks 3 apart: reactor at 0, portable source at 3, distributor at 6.
            BlockPos pos = rig.at(3 * i, 0, 0);
            rig.place(tanks.get(i), pos);
            IFluidHandler tank = rig.tank(pos);
            String name = tanks.get(i).toString();
            // Water and anti-mana are both refused outright; only mana goes in, all 1000 of it.
            assertEquals(0, tank.fill(new FluidStack(Fluids.WATER, 1000), FluidAction.EXECUTE), name);
            assertEquals(0, tank.fill(new FluidStack(CreateArcaneEngineering.ANTI_MANA_SOURCE.get(), 1000), FluidAction.EXECUTE), name);
            assertEquals(1000, tank.fill(ManaRig.mana(1000), FluidAction.EXECUTE), name);
            assertEquals(1000, tank.getFluidInTank(0).getAmount(), name);
        }
    }

    @Test
    void creativeSourceDrainsAnyAmountAndRefusesFills() {
        ManaRig rig = new ManaRig(10400);
        rig.place(CreateArcaneEngineering.CREATIVE_MANA_SOURCE_ITEM.get(), rig.origin);
        IFluidHandler creative = rig.tank(rig.origin);
        for (int i = 0; i < 2; i++) {
            // Two drains of 900,000,000 each both come back full and as mana, so the source does
            // not run dry.
            FluidStack drained = creative.drain(ManaRig.mana(900_000_000), FluidAction.EXECUTE);
            assertTrue(drained.is(CreateArcaneEngineering.MANA_SOURCE.get()));
            assertEquals(900_000_000, drained.getAmount());
        }
        // Draining by bare amount gives mana too; draining water gives nothing.
        assertEquals(5, creative.drain(5, FluidAction.EXECUTE).getAmount());
        assertTrue(creative.drain(new FluidStack(Fluids.WATER, 5), FluidAction.EXECUTE).isEmpty());
        assertEquals(0, creative.fill(ManaRig.mana(1000), FluidAction.EXECUTE));
    }

    @Test
    void portableSourcesFillToTierCapacityAndKeepManaThroughBreakAndPlace() {
        ManaRig rig = new ManaRig(10800);
        for (int tier = 0; tier < PortableManaSource.TIERS; tier++) {
            BlockPos pos = rig.at(2 * tier, 0, 0);
            PortableManaSourceBlockEntity source = rig.place(ManaSourceContent.ITEMS.get(tier).get(), pos);
            // 3,000,000 is more than any tier takes, so the accepted amount is exactly the tier's
            // capacity, and a further 1 mB is then refused.
            assertEquals(PortableManaSource.CAPACITY[tier], rig.tank(pos).fill(ManaRig.mana(3_000_000), FluidAction.EXECUTE));
            assertEquals(0, source.addMana(1));
        }
        BlockPos pos = rig.at(0, 0, 4);
        PortableManaSourceBlockEntity source = rig.place(ManaSourceContent.ITEMS.get(0).get(), pos);
        // addMana returns the amount taken in.
        assertEquals(2500, source.addMana(2500));
        // Breaks with drops; the item is then found within one block of pos.
        rig.level.destroyBlock(pos, true, rig.player);
        ItemStack dropped = rig.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).get(0).getItem();
        assertTrue(dropped.isBarVisible());
        assertEquals(3, dropped.getBarWidth());
        List<Component> tooltip = new ArrayList<>();
        dropped.getItem().appendHoverText(dropped, Item.TooltipContext.of(rig.level), tooltip, TooltipFlag.NORMAL);
        assertEquals("Mana: 2,500 / 10,000 mB", tooltip.get(0).getString());
        // Clicking the top of the block at (0, -1, 8) places the item at (0, 0, 8), and the 2,500
        // it carried comes back as the block's mana.
        rig.use(dropped, rig.at(0, -1, 8));
        assertEquals(2500, ((PortableManaSourceBlockEntity) rig.level.getBlockEntity(rig.at(0, 0, 8))).getMana());
    }
}
