/*
 * Sends a player back to a stored return point with a one-use sigil. boundTo writes the target
 * dimension, position and facing into the player's persistent data and returns a plain sigil
 * stack. use, on the server, reads that data back, preloads the target chunk and teleports the
 * player. It then consumes the sigil unless the player is in creative mode, erases the return
 * point and writes a portal lock time.
 */
package ru.talvonex.createarcane.item;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.util.ArcaneVisuals;

public final class RiftReturnSigilItem extends Item {
    /**
     * Stores the destination level's game time plus 100 at the moment of return.
     */
    public static final String PORTAL_LOCK_UNTIL = "ArcaneRiftPortalLockUntil";
    private static final String DIMENSION = "ReturnDimension";
    private static final String X = "ReturnX";
    private static final String Y = "ReturnY";
    private static final String Z = "ReturnZ";
    private static final String YAW = "ReturnYaw";
    private static final String PITCH = "ReturnPitch";

    public RiftReturnSigilItem(Properties properties) {
        super(properties);
    }

    /**
     * Each call overwrites any earlier return point, so every sigil the player holds leads to the
     * latest point. Position comes from safeReturn, while yaw and pitch come from the player's
     * facing at binding time.
     */
    public static ItemStack boundTo(ServerLevel level, ServerPlayer player, Vec3 safeReturn) {
        ItemStack sigil = new ItemStack(CreateArcaneEngineering.RIFT_RETURN_SIGIL.get());
        // the return point is kept on the player, not on the stack
        CompoundTag data = player.getPersistentData();
        data.putString(DIMENSION, level.dimension().location().toString());
        data.putDouble(X, safeReturn.x);
        data.putDouble(Y, safeReturn.y);
        data.putDouble(Z, safeReturn.z);
        data.putFloat(YAW, player.getYRot());
        data.putFloat(PITCH, player.getXRot());
        return sigil;
    }

    @Override
    public InteractionResultHolder<net.minecraft.world.item.ItemStack> use(Level level, Player player, InteractionHand hand) {
        net.minecraft.world.item.ItemStack itemStack = player.getItemInHand(hand);

        // Teleporting is server-only, so the client just reports success.
        if (level.isClientSide) return InteractionResultHolder.success(itemStack);
        if (!(level instanceof ServerLevel currentLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.fail(itemStack);
        }

        CompoundTag data = player.getPersistentData();
        ResourceLocation dimensionId = ResourceLocation.tryParse(data.getString(DIMENSION));
        // A dimension id that fails to parse, or any missing coordinate, counts as unbound. Yaw
        // and pitch are not checked and read as zero if absent.
        if (dimensionId == null || !data.contains(X) || !data.contains(Y) || !data.contains(Z)) {
            player.displayClientMessage(Component.translatable("message.create_arcane_engineering.return_sigil_unbound").withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(itemStack);
        }

        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimensionId);
        ServerLevel destination = currentLevel.getServer().getLevel(dimension);
        if (destination == null) {
            player.displayClientMessage(Component.translatable("message.create_arcane_engineering.return_sigil_unavailable").withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(itemStack);
        }

        double x = data.getDouble(X);
        double y = data.getDouble(Y);
        double z = data.getDouble(Z);
        float yaw = data.getFloat(YAW);
        float pitch = data.getFloat(PITCH);
        // Loads the destination chunk before teleporting so the target area exists when the player
        // arrives.
        destination.getChunkAt(BlockPos.containing(x, y, z));

        ArcaneVisuals.sphere(currentLevel, player.position().add(0, 0.9, 0), net.minecraft.core.particles.ParticleTypes.REVERSE_PORTAL, 1.3, 32);
        // Dismounts first so the teleport moves only the player.
        serverPlayer.stopRiding();
        serverPlayer.teleportTo(destination, x, y, z, yaw, pitch);
        // The player gets a 100-tick portal cooldown on arrival.
        serverPlayer.setPortalCooldown(100);
        ArcaneVisuals.sphere(destination, serverPlayer.position().add(0, 0.9, 0), net.minecraft.core.particles.ParticleTypes.PORTAL, 1.3, 38);

        if (!player.getAbilities().instabuild) itemStack.shrink(1);
        // Removing the point means a second use, even from another sigil, fails as unbound until
        // boundTo runs again.
        data.remove(DIMENSION);
        data.remove(X);
        data.remove(Y);
        data.remove(Z);
        data.remove(YAW);
        data.remove(PITCH);
        // Uses the destination's clock because the player is now in that level. For example, game
        // time 5000 stores 5100.
        data.putLong(PORTAL_LOCK_UNTIL, destination.getGameTime() + 100L);
        return InteractionResultHolder.success(itemStack);
    }
}
