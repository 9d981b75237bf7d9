// Stand-in for Minecraft's Block: a block type with its StateDefinition, default state and placement hooks.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_NONE = 4;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_ALL = 3;
    // Every block state ever built, in build order; the index is the state's network/NBT id.
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private static final Map<BlockState, Integer> IDS = new IdentityHashMap<>();
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        // State ids are handed out here as each block is constructed, so even a block that is
        // never registered gets some; vanilla numbers only the states of registered blocks, in
        // registry order.
        synchronized (STATE_IDS) {
            for (BlockState s : stateDefinition.getPossibleStates()) {
                IDS.put(s, STATE_IDS.size());
                STATE_IDS.add(s);
            }
        }
        registerDefaultState(stateDefinition.any());
    }

    public static int getId(@Nullable BlockState state) {
        synchronized (STATE_IDS) {
            return state == null ? 0 : IDS.getOrDefault(state, 0);
        }
    }

    public static BlockState stateById(int id) {
        synchronized (STATE_IDS) {
            return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.AIR.defaultBlockState();
        }
    }

    /**
     * Vanilla checks that the two shapes differ in no volume; this stub only compares their lists
     * of boxes, so a full cube described by other boxes may not count as full.
     */
    public static boolean isShapeFullBlock(VoxelShape shape) {
        return shape.toAabbs().equals(Shapes.block().toAabbs());
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Unlike vanilla, the doTileDrops game rule is not consulted, so drops are spawned
        // whatever it says.
        if (level.isClientSide || stack.isEmpty()) return;
        double x = pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * 0.5;
        double y = pos.getY() + 0.5 + (level.random.nextDouble() - 0.5) * 0.5;
        double z = pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * 0.5;
        ItemEntity entity = new ItemEntity(level, x, y - 0.125, z, stack);
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }

    // A block drops what its loot table (data/<namespace>/loot_table/blocks/<id>.json) gives; a block without one (the vanilla ones here)
    // drops its own item with its block entity's components, as vanilla's self-drop tables do; nothing with noLootTable.
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                           @Nullable Entity breaker, ItemStack tool) {
        ItemStack stack = new ItemStack(state.getBlock());
        if (state.getBlock().noLootTable) return List.of();
        // The position, breaker and tool never reach the table here, whereas vanilla passes them
        // to loot evaluation as parameters.
        net.minecraft.nbt.CompoundTag table = lootTable(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        if (table == null) {
            if (stack.isEmpty()) return List.of();
            if (blockEntity != null) stack.applyComponents(blockEntity.collectComponents());
            return List.of(stack);
        }
        List<ItemStack> drops = new ArrayList<>();
        for (net.minecraft.nbt.Tag p : table.getList("pools", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
            net.minecraft.nbt.CompoundTag pool = (net.minecraft.nbt.CompoundTag) p;
            // A block broken here is never blown up, so survives_explosion passes; other conditions are not read.
            for (net.minecraft.nbt.Tag c : pool.getList("conditions", net.minecraft.nbt.Tag.TAG_COMPOUND))
                if (!((net.minecraft.nbt.CompoundTag) c).getString("condition").equals("minecraft:survives_explosion"))
                    throw new UnsupportedOperationException("Loot condition " + c);
            net.minecraft.nbt.ListTag entries = pool.getList("entries", net.minecraft.nbt.Tag.TAG_COMPOUND);
            // Each roll picks one entry, all weighted alike.
            for (int roll = 0; roll < (int) pool.getFloat("rolls") && !entries.isEmpty(); roll++) {
                net.minecraft.nbt.CompoundTag entry = entries.getCompound(level.random.nextInt(entries.size()));
                if (!entry.getString("type").equals("minecraft:item")) throw new UnsupportedOperationException("Loot entry " + entry);
                ItemStack drop = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.getString("name"))));
                for (net.minecraft.nbt.Tag f : entry.getList("functions", net.minecraft.nbt.Tag.TAG_COMPOUND)) {
                    net.minecraft.nbt.CompoundTag function = (net.minecraft.nbt.CompoundTag) f;
                    if (!function.getString("function").equals("minecraft:copy_components") || !function.getString("source").equals("block_entity"))
                        throw new UnsupportedOperationException("Loot function " + function);
                    // Every component the block entity collects is applied, without reading the
                    // include list that vanilla's copy_components function honours.
                    if (blockEntity != null) drop.applyComponents(blockEntity.collectComponents());
                }
                if (!drop.isEmpty()) drops.add(drop);
            }
        }
        return drops;
    }

    private static final Map<ResourceLocation, java.util.Optional<net.minecraft.nbt.CompoundTag>> LOOT_TABLES = new java.util.concurrent.ConcurrentHashMap<>();

    @Nullable
    private static net.minecraft.nbt.CompoundTag lootTable(ResourceLocation block) {
        return LOOT_TABLES.computeIfAbsent(block, id -> {
            java.io.InputStream in = Block.class.getClassLoader().getResourceAsStream("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
            try {
                return in == null ? java.util.Optional.empty() : java.util.Optional.of(standin.Snbt.read(in));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }).orElse(null);
    }

    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                     @Nullable Entity breaker, ItemStack tool) {
        // Vanilla also calls the state's spawnAfterBreak after popping the drops; that step does
        // not happen here.
        if (level instanceof ServerLevel server)
            for (ItemStack stack : getDrops(state, server, pos, blockEntity, breaker, tool)) popResource(server, pos, stack);
    }

    // A player's break that may harvest: a little exhaustion, then the drops, given the tool the player broke it with.
    public void playerDestroy(Level level, net.minecraft.world.entity.player.Player player, BlockPos pos, BlockState state,
                              @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Vanilla also awards the player the block-mined statistic before this exhaustion; this
        // stub does not.
        player.causeFoodExhaustion(0.005F);
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    public float getExplosionResistance() {
        return explosionResistance;
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return simpleCodec(Block::new);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(BlockState state) {
        defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public MutableComponent getName() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
