/*
 * Checks the climate dome from end to end in area 0. A dome with an accumulator beside it is set
 * up through its menu. The test then reads the server biome, the natural-spawn checks and the
 * client's day and weather. Last, it drains the accumulator and checks that everything goes back.
 * spawnCheck posts a PositionCheck event for a zombie that is never added to the level, so only
 * event handlers decide the result.
 */
package ru.talvonex.createarcane.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;
import ru.talvonex.createarcane.climate.ClimateContent;
import ru.talvonex.createarcane.climate.ClimateDomeBlockEntity;
import ru.talvonex.createarcane.climate.ClimateDomeMenu;
import standin.Host;

class ClimateDomeTest {
    /**
     * The zombie is centred on the block at pos. A FAIL result means a handler refused that spawn
     * type there, and DEFAULT means none did.
     */
    private static MobSpawnEvent.PositionCheck spawnCheck(Site site, BlockPos pos, MobSpawnType type) {
        Zombie zombie = EntityType.ZOMBIE.create(site.level);
        zombie.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        return NeoForge.EVENT_BUS.post(new MobSpawnEvent.PositionCheck(zombie, type));
    }

    @Test
    void poweredDomeSetsBiomeDayAndWeatherAndRestoresWhenPowerFails() {
        Site site = new Site(0);
        BlockPos pos = site.at(0, 0, 0);
        site.place(ClimateContent.CLIMATE_DOME_ITEM.get(), pos);
        WorldShiftBlockEntity acc = site.accumulator(site.at(1, 0, 0), 1000);
        site.use(ItemStack.EMPTY, pos);
        var biomes = site.level.registryAccess().registryOrThrow(Registries.BIOME);
        for (int button : new int[] {4, 3, 3, 2, 2, 2, ClimateDomeMenu.BIOME_BASE + biomes.getId(biomes.get(Biomes.ICE_SPIKES.location()))})
            site.click(button);
        // Twenty server ticks let the dome take its mana and apply the chosen biome before
        // anything is read.
        site.tick(20);

        ClimateDomeBlockEntity dome = (ClimateDomeBlockEntity) site.level.getBlockEntity(pos);
        assertTrue(dome.powered());
        // The expected draw is written as 4 + 16 * 2 + 16 = 52, so 948 of the 1000 mana must
        // remain.
        assertEquals(1000 - (4 + 16 * 2 + 16), acc.getMana());
        // The biome changes 8 blocks out but not 30 out. Only natural spawns are refused inside:
        // spawner spawns, and natural spawns 30 blocks away, stay DEFAULT.
        assertTrue(site.level.getBiome(site.at(8, 2, 0)).is(Biomes.ICE_SPIKES));
        assertTrue(site.level.getBiome(site.at(30, 0, 0)).is(Biomes.PLAINS));
        assertEquals(MobSpawnEvent.PositionCheck.Result.FAIL, spawnCheck(site, site.at(5, 0, 5), MobSpawnType.NATURAL).getResult());
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, spawnCheck(site, site.at(5, 0, 5), MobSpawnType.SPAWNER).getResult());
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, spawnCheck(site, site.at(30, 0, 0), MobSpawnType.NATURAL).getResult());

        // The client level is ticked once so it holds the dome before the player and camera are
        // put 3.5 blocks south of it.
        var client = Host.client;
        client.level.tick(() -> true);
        client.player.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 3.5, 0, 0);
        client.gameRenderer.getMainCamera().setPosition(client.player.getEyePosition());
        long day = client.level.getDayTime();
        float rain = client.level.getRainLevel(1);
        client.tick();
        // Day time snaps to 6000 within the current day. For example, a saved 30500 gives floorDiv
        // 1, so the result is 24000 + 6000 = 30000.
        assertEquals(Math.floorDiv(day, 24000) * 24000 + 6000, client.level.getDayTime());
        assertEquals(1, client.level.getThunderLevel(1));
        // Only the client's copy of the dome is removed. The next client tick must give back the
        // exact day time and rain level saved before the dome took over.
        client.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        client.tick();
        assertEquals(day, client.level.getDayTime());
        assertEquals(rain, client.level.getRainLevel(1));

        // Taking out all the mana and ticking 20 times must switch the dome off on the server and
        // undo both the biome and the spawn refusal.
        acc.extractMana(acc.getMana());
        site.tick(20);
        assertFalse(dome.powered());
        assertTrue(site.level.getBiome(site.at(8, 2, 0)).is(Biomes.PLAINS));
        assertEquals(MobSpawnEvent.PositionCheck.Result.DEFAULT, spawnCheck(site, site.at(5, 0, 5), MobSpawnType.NATURAL).getResult());
    }
}
