// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under minecraft: ids in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block VOID_AIR = register("void_air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block CAVE_AIR = register("cave_air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = simple("stone", MapColor.STONE, 1.5F, 6.0F, SoundType.STONE);
    public static final Block GRASS_BLOCK = register("grass_block", new GrassBlock(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = simple("dirt", MapColor.DIRT, 0.5F, 0.5F, SoundType.GRAVEL);
    public static final Block COARSE_DIRT = simple("coarse_dirt", MapColor.DIRT, 0.5F, 0.5F, SoundType.GRAVEL);
    public static final Block PODZOL = register("podzol", new SnowyDirtBlock(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block MYCELIUM = register("mycelium", new SnowyDirtBlock(Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block MUD = simple("mud", MapColor.TERRACOTTA_LIGHT_GRAY, 0.5F, 0.5F, SoundType.MUD);
    public static final Block MOSS_BLOCK = simple("moss_block", MapColor.COLOR_GREEN, 0.1F, 0.1F, SoundType.MOSS);
    /**
     * Sand here is a plain block that never falls, unlike Minecraft's sand and gravel, which are
     * falling blocks.
     */
    public static final Block SAND = simple("sand", MapColor.SAND, 0.5F, 0.5F, SoundType.SAND);
    public static final Block RED_SAND = simple("red_sand", MapColor.COLOR_ORANGE, 0.5F, 0.5F, SoundType.SAND);
    public static final Block GRAVEL = simple("gravel", MapColor.STONE, 0.6F, 0.6F, SoundType.GRAVEL);
    public static final Block SANDSTONE = simple("sandstone", MapColor.SAND, 0.8F, 0.8F, SoundType.STONE);
    public static final Block BEDROCK = simple("bedrock", MapColor.STONE, -1.0F, 3600000.0F, SoundType.STONE);
    public static final Block OBSIDIAN = simple("obsidian", MapColor.COLOR_BLACK, 50.0F, 1200.0F, SoundType.STONE);
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK)
            .strength(50.0F, 1200.0F).requiresCorrectToolForDrops().lightLevel(s -> 10)));
    public static final Block CALCITE = simple("calcite", MapColor.TERRACOTTA_WHITE, 0.75F, 0.75F, SoundType.CALCITE);
    public static final Block TUFF = simple("tuff", MapColor.TERRACOTTA_LIGHT_GRAY, 1.5F, 6.0F, SoundType.TUFF);
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(Properties.of().mapColor(MapColor.DEEPSLATE)
            .strength(3.0F, 6.0F).requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)));
    public static final Block COBBLED_DEEPSLATE = simple("cobbled_deepslate", MapColor.DEEPSLATE, 3.5F, 6.0F, SoundType.DEEPSLATE);
    public static final Block SMOOTH_BASALT = simple("smooth_basalt", MapColor.COLOR_BLACK, 1.25F, 4.2F, SoundType.BASALT);
    public static final Block BLACKSTONE = simple("blackstone", MapColor.COLOR_BLACK, 1.5F, 6.0F, SoundType.STONE);
    public static final Block END_STONE = simple("end_stone", MapColor.SAND, 3.0F, 9.0F, SoundType.STONE);
    public static final Block NETHERRACK = simple("netherrack", MapColor.NETHER, 0.4F, 0.4F, SoundType.STONE);
    public static final Block SCULK = simple("sculk", MapColor.COLOR_BLACK, 0.2F, 0.2F, SoundType.SCULK);
    public static final Block AMETHYST_BLOCK = simple("amethyst_block", MapColor.COLOR_PURPLE, 1.5F, 1.5F, SoundType.AMETHYST);
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new Block(Properties.of().mapColor(MapColor.COLOR_PURPLE)
            .strength(1.5F).noOcclusion().sound(SoundType.AMETHYST_CLUSTER).lightLevel(s -> 5).pushReaction(PushReaction.DESTROY)));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.3F)
            .sound(SoundType.GLASS).lightLevel(s -> 15)));
    /**
     * Magma here does not hurt entities standing on it, unlike Minecraft's magma block.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().mapColor(MapColor.NETHER).strength(0.5F)
            .requiresCorrectToolForDrops().lightLevel(s -> 3)));
    public static final Block TERRACOTTA = simple("terracotta", MapColor.COLOR_ORANGE, 1.25F, 4.2F, SoundType.STONE);
    public static final Block WHITE_TERRACOTTA = simple("white_terracotta", MapColor.TERRACOTTA_WHITE, 1.25F, 4.2F, SoundType.STONE);
    public static final Block ORANGE_TERRACOTTA = simple("orange_terracotta", MapColor.TERRACOTTA_ORANGE, 1.25F, 4.2F, SoundType.STONE);
    public static final Block YELLOW_TERRACOTTA = simple("yellow_terracotta", MapColor.TERRACOTTA_YELLOW, 1.25F, 4.2F, SoundType.STONE);
    public static final Block LIGHT_GRAY_TERRACOTTA = simple("light_gray_terracotta", MapColor.TERRACOTTA_LIGHT_GRAY, 1.25F, 4.2F, SoundType.STONE);
    public static final Block BROWN_TERRACOTTA = simple("brown_terracotta", MapColor.TERRACOTTA_BROWN, 1.25F, 4.2F, SoundType.STONE);
    public static final Block RED_TERRACOTTA = simple("red_terracotta", MapColor.TERRACOTTA_RED, 1.25F, 4.2F, SoundType.STONE);
    public static final Block PURPLE_STAINED_GLASS = register("purple_stained_glass", new Block(Properties.of().mapColor(MapColor.COLOR_PURPLE)
            .strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    // A snow layer lies only on a block whose top face is full, and never on ice (here frosted ice, the only ice).
    public static final Block SNOW = register("snow", new Block(Properties.of().mapColor(MapColor.SNOW).replaceable().noCollission()
            .strength(0.1F).sound(SoundType.SNOW).pushReaction(PushReaction.DESTROY)) {
        @Override
        protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
            // This snow has no layers property, unlike Minecraft's snow layer block, which stacks
            // one to eight layers and checks block tags for what it may rest on.
            BlockState below = level.getBlockState(pos.below());
            return !below.is(Blocks.FROSTED_ICE) && below.isFaceSturdy(level, pos.below(), Direction.UP);
        }
    });
    public static final Block SNOW_BLOCK = simple("snow_block", MapColor.SNOW, 0.2F, 0.2F, SoundType.SNOW);
    // Frosted ice ages by one on each scheduled tick, the next 20 to 40 ticks later, and past age 3 melts back to water.
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of().mapColor(MapColor.ICE)
            .strength(0.5F).sound(SoundType.GLASS).noOcclusion()) {
        @Override
        protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // Ageing here ignores light and neighbours, whereas Minecraft's frosted ice ages only
            // when the light there is bright enough.
            int age = state.getValue(BlockStateProperties.AGE_3);
            if (age == 3) {
                level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
                return;
            }
            level.setBlock(pos, state.setValue(BlockStateProperties.AGE_3, age + 1), UPDATE_CLIENTS);
            level.scheduleTick(pos, this, 20 + random.nextInt(21));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.AGE_3);
        }
    });
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().mapColor(MapColor.PLANT).replaceable().noCollission()
            .instabreak().sound(SoundType.GRASS).noOcclusion().pushReaction(PushReaction.DESTROY)));
    /**
     * Cactus here neither grows nor hurts entities that touch it, unlike Minecraft's cactus.
     */
    public static final Block CACTUS = register("cactus", new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.4F)
            .sound(SoundType.WOOL).noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD)));
    /**
     * This crafting table opens no crafting menu, unlike Minecraft's.
     */
    public static final Block CRAFTING_TABLE = simple("crafting_table", MapColor.WOOD, 2.5F, 2.5F, SoundType.WOOD);
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().mapColor(MapColor.WOOD).strength(2.5F).sound(SoundType.WOOD)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable()
            .noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).replaceable()
            .noCollission().strength(100.0F).lightLevel(s -> 15).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    /**
     * The empty anonymous subclass gives fire no age property and no spreading, unlike Minecraft's
     * fire block.
     */
    public static final Block FIRE = register("fire", new BaseFireBlock(fire(MapColor.FIRE, 15), 1.0F) {
    });
    public static final Block SOUL_FIRE = register("soul_fire", new BaseFireBlock(fire(MapColor.COLOR_LIGHT_GREEN, 10), 2.0F) {
    });
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(true, 1, Properties.of().mapColor(MapColor.WOOD)
            .strength(2.0F).sound(SoundType.WOOD).noOcclusion().lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 15 : 0)));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock(false, 2, Properties.of().mapColor(MapColor.WOOD)
            .strength(2.0F).sound(SoundType.WOOD).noOcclusion().lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 10 : 0)));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(Properties.of().mapColor(MapColor.FIRE).strength(5.0F, 6.0F)));
    public static final Block NETHER_PORTAL = register("nether_portal", new NetherPortalBlock(Properties.of().noCollission()
            .strength(-1.0F).sound(SoundType.GLASS).lightLevel(s -> 11).pushReaction(PushReaction.BLOCK)));
    public static final Block END_PORTAL = register("end_portal", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).noCollission()
            .lightLevel(s -> 15).strength(-1.0F, 3600000.0F).noLootTable().pushReaction(PushReaction.BLOCK)));
    public static final Block END_GATEWAY = register("end_gateway", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).noCollission()
            .lightLevel(s -> 15).strength(-1.0F, 3600000.0F).noLootTable().pushReaction(PushReaction.BLOCK)));
    /**
     * This frame has no eye or facing state, unlike Minecraft's end portal frame.
     */
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", new Block(Properties.of().mapColor(MapColor.COLOR_GREEN)
            .sound(SoundType.GLASS).lightLevel(s -> 1).strength(-1.0F, 3600000.0F).noLootTable()));

    // Vanilla ores no caller names by field: registry entries only, the members of NeoForge's c:ores tag.
    static {
        // These ores are plain blocks with no tool requirement and no experience drop, unlike
        // Minecraft's ores.
        for (String ore : new String[]{"coal_ore", "iron_ore", "diamond_ore"}) simple(ore, MapColor.STONE, 3.0F, 3.0F, SoundType.STONE);
    }

    private static Properties fire(MapColor color, int light) {
        return Properties.of().mapColor(color).replaceable().noCollission().instabreak().lightLevel(s -> light)
                .sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY);
    }

    /**
     * simple() never sets requiresCorrectToolForDrops, so stone, sandstone, obsidian and
     * terracotta here need no correct tool for drops, unlike in Minecraft.
     */
    private static Block simple(String id, MapColor color, float hardness, float resistance, SoundType sound) {
        return register(id, new Block(Properties.of().mapColor(color).strength(hardness, resistance).sound(sound)));
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
