/*
 * Keeps a player from dying by teleporting them beside a rift anchor they own, once the module has
 * been shift-clicked onto that anchor and is fully charged. The binding, the charge and an
 * availability flag all live in the stack's custom data component: each read works on a copy of
 * the tag and each write replaces the component. Every 20 game ticks the inventory tick refreshes
 * the availability flag shown in the tooltip. On death the handler takes the first fully charged,
 * bound module whose anchor still belongs to the player and has a free spot nearby. It cancels the
 * death, empties that module and starts a 1200-tick cooldown.
 */
package ru.talvonex.createarcane.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import ru.talvonex.createarcane.block.entity.RiftAnchorBlockEntity;
import ru.talvonex.createarcane.util.SpellFx;

/** Модуль аварийной фазировки к заранее привязанному якорю Разлома. */
@EventBusSubscriber(modid = "create_arcane_engineering")
public final class EmergencyPhaseModuleItem extends Item {
    /**
     * Charge needed for a rescue; it is also the scale for the durability bar and the foil glint.
     */
    public static final int CAPACITY = 10_000;
    /**
     * Key in the player's persistent data holding the overworld game time until which rescues are
     * blocked.
     */
    private static final String COOLDOWN = "ArcanePhaseCooldown";

    public EmergencyPhaseModuleItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns a copy, so callers may change it freely but must write it back with stack.set; with
     * no component the result is an empty tag, so number lookups give 0.
     */
    private static CompoundTag data(ItemStack stack) {
        var custom = stack.get(DataComponents.CUSTOM_DATA);
        return custom == null ? new CompoundTag() : custom.copyTag();
    }

    /**
     * Clamps whatever is stored, so a stored 12000 reads as 10000 and a negative value reads as 0.
     */
    public static int charge(ItemStack stack) {
        return Math.max(0, Math.min(CAPACITY, data(stack).getInt("PhaseCharge")));
    }

    /**
     * Starts from a copy of the existing data, so the binding and availability keys survive a
     * charge change.
     */
    public static void setCharge(ItemStack stack, int amount) {
        CompoundTag tag = data(stack);
        tag.putInt("PhaseCharge", Math.max(0, Math.min(CAPACITY, amount)));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    private static net.minecraft.network.chat.Component text(String name, Object... args) {
        return net.minecraft.network.chat.Component.translatable("phase.create_arcane_engineering." + name, args);
    }

    /**
     * Returns PASS unless a player shift-clicks an anchor block entity, so other clicks fall
     * through to vanilla handling. A non-owner gets FAIL on both sides, while the red message is
     * sent only by the server. A new binding overwrites the old dimension and position. The old
     * PhaseUnavailable flag stays until the next inventory tick recomputes it.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Привязка к якорю выполняется только shift-кликом.
        if (!context.isSecondaryUseActive() || context.getPlayer() == null
                || !(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof RiftAnchorBlockEntity anchor)) return InteractionResult.PASS;
        if (!anchor.isOwner(context.getPlayer())) {
            if (!context.getLevel().isClientSide) context.getPlayer().displayClientMessage(text("not_owner").copy().withStyle(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }
        if (!context.getLevel().isClientSide) {
            ItemStack stack = context.getItemInHand();
            CompoundTag tag = data(stack);
            tag.putString("PhaseDimension", context.getLevel().dimension().location().toString());
            tag.putLong("PhaseAnchor", context.getClickedPos().asLong());
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            context.getPlayer().displayClientMessage(text("bound"), true);
        }
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public boolean isBarVisible(ItemStack stack) { return true; }

    /**
     * The bar is 13 pixels wide, so a charge of 5000 gives Math.round(6.5) = 7 pixels.
     */
    @Override
    public int getBarWidth(ItemStack stack) { return Math.round(13F * charge(stack) / CAPACITY); }

    @Override
    public int getBarColor(ItemStack stack) { return 0x35DDEB; }

    /**
     * Glints only at full charge, which is the only state in which rescue will fire.
     */
    @Override
    public boolean isFoil(ItemStack stack) { return charge(stack) == CAPACITY; }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        tooltip.add(text("charge", charge(stack), CAPACITY).copy().withStyle(ChatFormatting.AQUA));
        CompoundTag tag = data(stack);
        if (tag.contains("PhaseAnchor")) {
            BlockPos anchor = BlockPos.of(tag.getLong("PhaseAnchor"));
            tooltip.add(text("anchor", anchor.getX(), anchor.getY(),
                    anchor.getZ(), tag.getString("PhaseDimension")).copy().withStyle(ChatFormatting.GRAY));
            // This flag is the one stored by inventoryTick, so it can lag behind the real anchor
            // state by up to 20 ticks.
            if (tag.getBoolean("PhaseUnavailable")) tooltip.add(text("unavailable").copy().withStyle(ChatFormatting.RED));
        } else tooltip.add(text("unbound").copy().withStyle(ChatFormatting.RED));
        tooltip.add(text("hint").copy().withStyle(ChatFormatting.GRAY));
        tooltip.add(text("pedestal").copy().withStyle(ChatFormatting.GRAY));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs only on the server for player holders, and only once per 20 game ticks, to limit
        // lookups and data writes.
        if (!(entity instanceof ServerPlayer player) || level.getGameTime() % 20 != 0) return;
        CompoundTag tag = data(stack);
        ResourceLocation dimensionId = ResourceLocation.tryParse(tag.getString("PhaseDimension"));
        // Stops if the dimension id can't be parsed or no anchor position is stored; the flag is
        // then left as it was.
        if (dimensionId == null || !tag.contains("PhaseAnchor")) return;
        ServerLevel anchorLevel = player.serverLevel().getServer().getLevel(ResourceKey.create(Registries.DIMENSION, dimensionId));
        BlockPos anchorPos = BlockPos.of(tag.getLong("PhaseAnchor"));
        // Uses hasChunkAt, so an anchor in an unloaded chunk counts as unavailable here, even
        // though a rescue would still force that chunk to load.
        boolean unavailable = anchorLevel == null || !anchorLevel.hasChunkAt(anchorPos)
                || !(anchorLevel.getBlockEntity(anchorPos) instanceof RiftAnchorBlockEntity anchor)
                || !anchor.isOwner(player);
        // Не перезаписываем NBT каждый тик и не создаём лишний пакет синхронизации стабильного состояния.
        if (unavailable != tag.getBoolean("PhaseUnavailable")) {
            tag.putBoolean("PhaseUnavailable", unavailable);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    /**
     * Tries the layers dy 0, 1 and 2 above the anchor. In each layer it walks square rings of
     * radius 0 to 3, so nearer columns come first. The max check skips cells inside the ring,
     * giving 49 columns per layer and 147 candidates in all. Returns null when none passes.
     */
    public static Vec3 safeDestination(ServerLevel level, BlockPos anchor, ServerPlayer player) {
        // Ищем место у якоря по возрастанию радиуса; магма, кактус и костры не считаются безопасными.
        for (int dy = 0; dy <= 2; dy++) for (int radius = 0; radius <= 3; radius++) for (int x = -radius; x <= radius; x++)
                for (int z = -radius; z <= radius; z++) if (Math.max(Math.abs(x), Math.abs(z)) != radius) continue;
                else { BlockPos feet = anchor.offset(x, dy, z); if (!level.isInWorldBounds(feet)) continue;
                    if (!level.getWorldBorder().isWithinBounds(feet)) continue;
                    if (!level.getBlockState(feet.below()).isFaceSturdy(level, feet.below(), Direction.UP)
                            || !level.getBlockState(feet).isAir() || !level.getBlockState(feet.above()).isAir()
                            || level.getBlockState(feet.below()).is(Blocks.MAGMA_BLOCK)
                            || level.getBlockState(feet.below()).is(Blocks.CACTUS)
                            || level.getBlockState(feet.below()).is(BlockTags.CAMPFIRES) || !level.getFluidState(feet.below()).isEmpty()) continue;
                    Vec3 result = Vec3.atBottomCenterOf(feet);
                    // Shifts the player's current box to the spot, so the check uses the player's
                    // real size and pose.
                    if (level.noCollision(player, player.getBoundingBox().move(result.subtract(player.position())))) return result; }
        return null;
    }

    /**
     * Lowest priority lets other listeners act first. Since it doesn't ask for cancelled events,
     * it won't run when another listener has already cancelled the death.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void rescue(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The cooldown uses overworld time, so it measures the same across dimensions with
        // separate clocks.
        long gameTime = player.serverLevel().getServer().overworld().getGameTime();
        // Пока действует кулдаун, фазировка не срабатывает.
        if (player.getPersistentData().getLong(COOLDOWN) > gameTime) return;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            // Skips modules that aren't full; failures further down just move on to the next
            // module in slot order.
            if (!(stack.getItem() instanceof EmergencyPhaseModuleItem) || charge(stack) < CAPACITY) continue;
            CompoundTag tag = data(stack);
            ResourceLocation dimensionId = ResourceLocation.tryParse(tag.getString("PhaseDimension"));
            if (dimensionId == null || !tag.contains("PhaseAnchor")) continue;
            ServerLevel anchorLevel = player.serverLevel().getServer().getLevel(ResourceKey.create(Registries.DIMENSION, dimensionId));
            BlockPos anchor = BlockPos.of(tag.getLong("PhaseAnchor"));
            // Checks world bounds before getChunkAt, so no chunk load is attempted for an
            // impossible position.
            if (anchorLevel == null || !anchorLevel.isInWorldBounds(anchor)) continue;
            // Фазировка может принудительно загрузить чанк ради конкретного привязанного якоря.
            anchorLevel.getChunkAt(anchor);
            // A missing anchor or a change of owner shows the unavailable message and moves on to
            // the next module.
            if (!(anchorLevel.getBlockEntity(anchor) instanceof RiftAnchorBlockEntity owned) || !owned.isOwner(player)) {
                player.displayClientMessage(text("unavailable"), true);
                continue;
            }
            Vec3 destination = safeDestination(anchorLevel, anchor, player);
            if (destination == null) { player.displayClientMessage(text("blocked"), true); continue; }
            // Charge and cooldown are committed before the death is cancelled, so this rescue
            // can't repeat on another death within the next 1200 ticks.
            setCharge(stack, 0);
            player.getPersistentData().putLong(COOLDOWN, gameTime + 1_200L);
            event.setCanceled(true);
            SpellFx.flash(player.serverLevel(), player.position().add(0, 0.9, 0), 1.2, 0xA04FFF, 24);
            // Caps at max health, so a player whose maximum is 6 returns with 6 rather than 8.
            player.setHealth(Math.min(player.getMaxHealth(), 8.0F));
            player.clearFire();
            player.removeAllEffects();
            player.stopRiding();
            // Keeps the player's yaw and pitch across the jump, which may change dimension.
            player.teleportTo(anchorLevel, destination.x, destination.y, destination.z, player.getYRot(), player.getXRot());
            player.setDeltaMovement(Vec3.ZERO);
            player.fallDistance = 0;
            player.setAirSupply(player.getMaxAirSupply());
            player.setPortalCooldown(100);
            // Игрок не может сразу уйти в портал разлома после фазировки.
            player.getPersistentData().putLong(RiftReturnSigilItem.PORTAL_LOCK_UNTIL, anchorLevel.getGameTime() + 100);
            // Amplifier 4 is Resistance V, which cancels ordinary damage for these 100 ticks.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 4));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 100, 0));
            SpellFx.flash(anchorLevel, destination.add(0, 0.9, 0), 1.2, 0x35DDEB, 24);
            anchorLevel.playSound(null, destination.x, destination.y, destination.z,
                    SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.2F);
            // Marks the inventory changed so the emptied module reaches the client.
            player.getInventory().setChanged();
            player.displayClientMessage(text("rescued"), true);
            // Stops after the first rescue, so only one module is spent per death.
            return;
        }
    }
}
