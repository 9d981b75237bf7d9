// Stand-in for Minecraft's BlockState: one property combination of a Block, answering through that Block.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    // Which vanilla blocks (by id) are in which block tag; a block is also in the tags the data files bind to it in the block registry.
    private static final Map<String, Set<String>> TAGS = Map.of(
            "minecraft:logs", Set.of("oak_log"),
            "minecraft:fire", Set.of("fire", "soul_fire"),
            "minecraft:campfires", Set.of("campfire", "soul_campfire"),
            "minecraft:dirt", Set.of("dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "mud", "moss_block"),
            "minecraft:sand", Set.of("sand", "red_sand"),
            "minecraft:base_stone_overworld", Set.of("stone", "tuff", "deepslate"),
            "minecraft:stone_ore_replaceables", Set.of("stone"),
            "minecraft:deepslate_ore_replaceables", Set.of("deepslate", "tuff"),
            "minecraft:mineable/pickaxe", Set.of("crying_obsidian", "deepslate", "magma_block"),
            "minecraft:needs_diamond_tool", Set.of("crying_obsidian"));
    // NeoForge's common (c:) block tags over vanilla blocks, as its data pack fills them.
    private static final Map<String, Set<String>> COMMON_TAGS = Map.of("c:ores", Set.of("coal_ore", "iron_ore", "diamond_ore"));

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        var key = BuiltInRegistries.BLOCK.getKey(owner);
        Set<String> ids = TAGS.getOrDefault(tag.location().toString(), COMMON_TAGS.get(tag.location().toString()));
        // Membership also comes from the fixed TAGS and COMMON_TAGS sets, unlike Minecraft, which
        // only checks the tags bound to the block's registry holder.
        return ids != null && key != null && key.getNamespace().equals("minecraft") && ids.contains(key.getPath())
                || BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
    }

    public boolean isAir() {
        return owner.properties.isAir;
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public boolean liquid() {
        return owner.properties.liquid;
    }

    public boolean canBeReplaced() {
        return owner.properties.replaceable;
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return owner.canBeReplaced(this, context);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public boolean blocksMotion() {
        return owner.hasCollision && !isAir();
    }

    public boolean canOcclude() {
        return owner.properties.canOcclude;
    }

    public int getLightEmission() {
        return owner.properties.lightEmission.applyAsInt(this);
    }

    public int getLightEmission(BlockGetter level, BlockPos pos) {
        return getLightEmission();
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return owner.properties.destroyTime;
    }

    public boolean requiresCorrectToolForDrops() {
        return owner.properties.requiresCorrectToolForDrops;
    }

    public MapColor getMapColor(BlockGetter level, BlockPos pos) {
        return owner.properties.mapColor;
    }

    public SoundType getSoundType() {
        return owner.properties.soundType;
    }

    public PushReaction getPistonPushReaction() {
        return owner.properties.pushReaction;
    }

    public RenderShape getRenderShape() {
        return owner.getRenderShape(this);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return getShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return Block.isShapeFullBlock(getCollisionShape(level, pos));
    }

    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        return canOcclude() && Block.isShapeFullBlock(getShape(level, pos));
    }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // The face argument is ignored: a face counts as sturdy exactly when the whole collision
        // shape is a full block, unlike Minecraft, which tests the given face.
        return isCollisionShapeFullBlock(level, pos);
    }

    public boolean isSignalSource() {
        return owner.isSignalSource(this);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return owner.getSignal(this, level, pos, direction);
    }

    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return owner.getDirectSignal(this, level, pos, direction);
    }

    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        return isCollisionShapeFullBlock(level, pos);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        owner.onRemove(this, level, pos, newState, movedByPiston);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.tick(this, level, pos, random);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) {
        owner.entityInside(this, level, pos, entity);
    }
}
