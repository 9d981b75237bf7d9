package ru.talvonex.createarcane.climate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;

/**
 * Control menu for the Climate Dome. Buttons adjust radius, weather and
 * time, toggle the dome, and clear the biome; ids from {@link #BIOME_BASE}
 * upward pick the biome itself from the server registry. Changes are only
 * applied on the server.
 */
public final class ClimateDomeMenu extends AbstractContainerMenu {

    /** Biome-pick button ids start here: 1000 + registry id. */
    public static final int BIOME_BASE = 1000;

    private final BlockPos pos;
    private final Player player;

    public ClimateDomeMenu(final int id, final Inventory inventory, final BlockPos pos) {
        // pos is trusted from the opener; dome() resolves it fresh each time it is used.
        super(ClimateContent.CLIMATE_DOME_MENU.get(), id);
        this.pos = pos;
        this.player = inventory.player;
    }

    @Nullable
    public ClimateDomeBlockEntity dome() {
        return player.level().getBlockEntity(pos) instanceof ClimateDomeBlockEntity be ? be : null;
    }

    @Override
    public boolean clickMenuButton(final Player player, final int id) {
        final ClimateDomeBlockEntity dome = dome();
        // Always returns true. The client side only echoes the click, and the server performs the
        // change.
        if (dome == null || player.level().isClientSide) {
            return true;
        }
        // Ids at or above BIOME_BASE pick a biome. For example, id 1005 selects the registry biome
        // with id 5. Lower ids are passed to press.
        if (id >= BIOME_BASE) {
            final Registry<Biome> registry = player.level().registryAccess().registryOrThrow(Registries.BIOME);
            final Biome biome = registry.byId(id - BIOME_BASE);
            if (biome != null) {
                final ResourceLocation key = registry.getKey(biome);
                if (key != null) {
                    dome.pickBiome(key);
                }
            }
        } else {
            dome.press(id);
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(final Player player) {
        // The player must be within 8 blocks of the block centre (squared distance under 64), and
        // the dome must still exist.
        return dome() != null
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) < 64.0;
    }
}
