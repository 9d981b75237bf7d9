package ru.talvonex.createarcane.territory;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Item form of a compressed territory. Used on a block it unfolds the territory there; used in the
 * air it is thrown as a {@link ThrownTerritory}; sneak-used it is placed as the cube block.
 */
public final class TerritoryCubeItem extends BlockItem {

    /**
     * Places the cube block; which territory it holds comes from the stack in placeBlock.
     */
    public TerritoryCubeItem(Properties properties) {
        super(TerritoryContent.COMPRESSED_TERRITORY.get(), properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();

        // Sneaking places the cube as a block.
        if (player != null && player.isShiftKeyDown()) {
            return super.useOn(context);
        }

        // The client reports success without acting so the hand swings; the server does the
        // deploy.
        if (!(context.getLevel() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }

        // Items without data give id zero, and deploy then fails with the empty-territory message.
        int id = TerritoryCubes.id(stack);
        // Centre the 32-wide territory horizontally on the block in front of the clicked face.
        BlockPos base = context.getClickedPos().relative(context.getClickedFace());
        // Offset of 16 on x and z centres the 32-wide footprint on base; y starts at base, so the
        // territory grows upward.
        BlockPos min = base.offset(-16, 0, -16);

        if (TerritoryCubes.deploy(level, min, id, false, player)) {
            // A null player, such as a dispenser-like user, still consumes the item.
            if (player == null || !player.getAbilities().instabuild) {
                stack.shrink(1);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The sound plays on both sides with a null player, so every nearby listener hears it.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDER_PEARL_THROW, SoundSource.PLAYERS, 0.8F, 0.4F);
        if (!level.isClientSide) {
            ThrownTerritory thrown = new ThrownTerritory(level, player);
            // Only one item is thrown; the held stack loses one afterwards unless in creative.
            thrown.setItem(stack.copyWithCount(1));
            thrown.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.1F, 1.0F);
            level.addFreshEntity(thrown);
        }
        player.getCooldowns().addCooldown(this, 20);
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        boolean placed = super.placeBlock(context, state);
        // The id and block count are copied from the held stack into the new block entity, and
        // that call starts tracking its position.
        if (placed && context.getLevel().getBlockEntity(context.getClickedPos()) instanceof TerritoryCubeBlockEntity cube) {
            cube.setTerritory(TerritoryCubes.id(context.getItemInHand()), TerritoryCubes.blocks(context.getItemInHand()));
        }
        return placed;
    }

    /**
     * When the dropped item is destroyed, its territory is forced out into the world, centred on
     * the item entity.
     */
    public void onDestroyed(ItemEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        int id = TerritoryCubes.id(entity.getItem());
        BlockPos centre = entity.blockPosition();
        // Forced, so obstacles are ignored and nearby entities are flung; offset 16 on all axes
        // centres the cube on the entity, shifted vertically to stay within the build height.
        int minY = Math.max(level.getMinBuildHeight(), Math.min(centre.getY() - 16, level.getMaxBuildHeight() - PocketSpace.SIZE));
        BlockPos min = new BlockPos(centre.getX() - 16, minY, centre.getZ() - 16);
        TerritoryCubes.deploy(level, min, id, true, null);
    }

    /**
     * Once every 20 game ticks, records the stack's current position for its pocket cell. If the
     * cell has been freed in the meantime, the stack is emptied.
     *
     * @return {@code false} when the stack was emptied
     */
    private static boolean follow(ItemStack stack, Level level, BlockPos pos) {
        // Runs only on the server and once every 20 ticks, which keeps the pocket space updates
        // cheap.
        if (!(level instanceof ServerLevel server) || server.getGameTime() % 20L != 0) {
            return true;
        }
        int id = TerritoryCubes.id(stack);
        if (id <= 0) {
            return true;
        }
        ru.talvonex.createarcane.territory.PocketSpace space = ru.talvonex.createarcane.territory.PocketSpace.get(server.getServer());
        if (space.isFree(id)) {
            server.playSound(null, pos, SoundEvents.AMETHYST_CLUSTER_BREAK,
                    SoundSource.PLAYERS, 1.0F, 0.5F);
            // An emptied stack vanishes from inventories; the caller discards a dropped item
            // entity.
            stack.setCount(0);
            return false;
        }
        space.track(id, level, pos);
        return true;
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        follow(stack, level, entity.blockPosition());
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        if (!follow(stack, entity.level(), entity.blockPosition())) {
            entity.discard();
        }
        // Returning false keeps the normal item entity tick running.
        return false;
    }

    @Override
    public int getEntityLifespan(ItemStack stack, Level level) {
        // A maximal lifespan stops the dropped item from despawning and losing track of its cell.
        return Integer.MAX_VALUE;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        int id = TerritoryCubes.id(stack);
        if (id <= 0) {
            tooltip.add(Component.translatable("item.create_arcane_engineering.compressed_territory.empty")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        tooltip.add(Component.translatable("item.create_arcane_engineering.compressed_territory.info",
                id, TerritoryCubes.blocks(stack)).withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.translatable("item.create_arcane_engineering.compressed_territory.hint")
                .withStyle(ChatFormatting.GRAY));
    }
}
