/*
 * Server-side block entity that holds one exo piece or phase module and keeps its own mana reserve
 * of up to 10000. A menu button calls upgrade, which refreshes the reachable total, checks
 * refusal, pays the cost through pay and starts an infusion. serverTick then counts progress up to
 * INFUSION_TICKS and applies the new level. When nothing is infusing, it feeds up to 100 mana
 * every 5 ticks into the held item. sync marks the entity dirty and pushes the full saved tag to
 * clients, and that tag also carries progress and the cached total.
 */
package ru.talvonex.createarcane.exo;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.WorldShiftPartType;
import ru.talvonex.createarcane.block.entity.ManaReceiver;
import ru.talvonex.createarcane.block.entity.WorldShiftBlockEntity;
import ru.talvonex.createarcane.item.EmergencyPhaseModuleItem;
import ru.talvonex.createarcane.util.ManaGoggles;
import ru.talvonex.createarcane.util.SpellFx;

/**
 * Holds one exo piece or phase module and runs the module infusion. Upgrades draw their
 * mana from the pedestal's own reserve, then from {@link WorldShiftBlockEntity}
 * {@code ACCUMULATOR} parts and mana fluid handlers touching the pedestal's six faces;
 * idle pieces are topped up from the same sources. {@link #available} is a periodically
 * refreshed total of that reachable mana, shown in the GUI and the goggle tooltip.
 */
public final class ExoPedestalBlockEntity extends BlockEntity implements ManaReceiver, IHaveGoggleInformation {
    /**
     * Sixty ticks is three seconds at 20 ticks per second; chimes play at progress 10, 20 and so
     * on up to 60.
     */
    public static final int INFUSION_TICKS = 60;
    /**
     * Caps both the pedestal's own reserve and the charge of a held phase module.
     */
    private static final int CAPACITY = 10_000;

    /**
     * Holds at most one item, because place stores a one-count copy.
     */
    private ItemStack armor = ItemStack.EMPTY;
    private int mana;
    /**
     * Cached total that is refreshed in upgrade, every 20 ticks and after a phase charge step. Exo
     * piece top-ups leave it unchanged until the next 20-tick refresh.
     */
    private long available;
    @Nullable
    private ExoModule infusing;
    private int progress;

    public ExoPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ExoContent.EXO_PEDESTAL_BE.get(), pos, state);
    }

    public ItemStack armor() {
        return armor;
    }

    public long available() {
        return available;
    }

    @Nullable
    public ExoModule infusing() {
        return infusing;
    }

    public int progress() {
        return progress;
    }

    boolean place(ItemStack stack) {
        // Refuses when the pedestal is occupied or the item is neither an exo piece nor a phase
        // module. The caller's stack is left as it was.
        if (!armor.isEmpty()
            || !((stack.getItem() instanceof ExoArmorItem) || stack.getItem() instanceof EmergencyPhaseModuleItem))
            return false;
        armor = stack.copyWithCount(1);
        sync();
        return true;
    }

    ItemStack take() {
        // Blocked during an infusion so the paid-for level is not lost with the item.
        if (infusing != null) return ItemStack.EMPTY;
        ItemStack out = armor;
        armor = ItemStack.EMPTY;
        sync();
        return out;
    }

    /** Why {@code module} can't be upgraded on this pedestal, or {@code null} if it can. */
    @Nullable
    public String refusal(ExoModule module) {
        // The check order decides which key is reported; an empty pedestal is reported before a
        // busy one.
        if (armor.isEmpty()) return "pedestal_empty";
        if (infusing != null) return "pedestal_busy";
        if (!module.fits(armor)) return "pedestal_wrong_piece";
        Map<ExoModule, Integer> levels = ExoData.pieceLevels(armor);
        // A level of 0 means the module is not yet installed on the piece.
        int level = levels.getOrDefault(module, 0);
        if (level >= module.maxLevel()) return "pedestal_max";
        // a piece holds at most four different modules
        if (level == 0 && levels.size() >= ExoData.SLOTS) return "pedestal_full";
        // Compares against the next level's cost. A SPEED module at level 2 needs at least 120000
        // reachable.
        if (available < module.cost(level)) return "pedestal_no_mana";
        return null;
    }

    /**
     * Starts raising {@code module} by one level: pays its mana cost up front; the
     * level is applied to the piece after {@link #INFUSION_TICKS}.
     *
     * @return the refusal key ({@code pedestal_*}) if it didn't happen
     */
    @Nullable
    String upgrade(ServerLevel level, ExoModule module) {
        // Refreshed first so the check uses the live sources and not a total that may be up to 20
        // ticks old.
        available = reachable(level);
        String refusal = refusal(module);
        if (refusal != null) return refusal;
        // pay rechecks the sources itself, so a neighbor emptied since the refresh still gives
        // pedestal_no_mana.
        if (!pay(level, module.cost(ExoData.level(armor, module)))) return "pedestal_no_mana";
        infusing = module;
        progress = 0;
        // Refreshed again after paying so the GUI shows the reduced total.
        available = reachable(level);
        level.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE,
            SoundSource.BLOCKS, 0.8f, 1.6f);
        sync();
        return null;
    }

    /** Strips {@code module} from the piece entirely. */
    void remove(ExoModule module) {
        // Ignored without feedback when the pedestal is empty or busy. Setting the level to 0
        // gives no mana back.
        if (armor.isEmpty() || infusing != null) return;
        ExoData.setLevel(armor, module, 0);
        sync();
    }

    /** On block break: a running infusion is completed, since its mana was already paid. */
    void dropContents(Level level) {
        if (!armor.isEmpty()) {
            // Applies the pending level before dropping, the same step serverTick does at
            // completion.
            if (infusing != null) ExoData.setLevel(armor, infusing, ExoData.level(armor, infusing) + 1);
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1.0,
                worldPosition.getZ() + 0.5, armor);
        }
        // Cleared after the drop so the entity no longer holds the stack that was just dropped.
        armor = ItemStack.EMPTY;
        infusing = null;
    }

    // --- reachable mana ---

    private List<WorldShiftBlockEntity> accumulators(ServerLevel level) {
        List<WorldShiftBlockEntity> found = new ArrayList<>();
        // Looks at all six neighbors; only world-shift parts of type ACCUMULATOR count.
        for (Direction side : Direction.values()) {
            if (level.getBlockEntity(worldPosition.relative(side)) instanceof WorldShiftBlockEntity be
                && be.partType() == WorldShiftPartType.ACCUMULATOR)
                found.add(be);
        }
        return found;
    }

    private List<IFluidHandler> tanks(ServerLevel level) {
        List<IFluidHandler> found = new ArrayList<>();
        for (Direction side : Direction.values()) {
            BlockPos next = worldPosition.relative(side);
            // world-shift parts are never drained as fluid handlers
            if (level.getBlockEntity(next) instanceof WorldShiftBlockEntity) continue;
            // Asks for the neighbor's fluid handler on its face that points back at the pedestal.
            IFluidHandler fluids = level.getCapability(Capabilities.FluidHandler.BLOCK, next, side.getOpposite());
            if (fluids != null) found.add(fluids);
        }
        return found;
    }

    private FluidStack mana(int amount) {
        // Fluid amounts count as mana one to one in reachable and pay.
        return new FluidStack(CreateArcaneEngineering.MANA_SOURCE.get(), amount);
    }

    private long reachable(ServerLevel level) {
        // Kept as a long because several int-sized sources are added together; a tank alone can
        // report up to Integer.MAX_VALUE.
        long total = mana;
        for (WorldShiftBlockEntity acc : accumulators(level)) total += acc.getMana();
        for (IFluidHandler tank : tanks(level))
            total += tank.drain(mana(Integer.MAX_VALUE), IFluidHandler.FluidAction.SIMULATE).getAmount();
        return total;
    }

    /** Spends {@code cost}: own reserve first, then the accumulators, then tanks. */
    private boolean pay(ServerLevel level, int cost) {
        // Example: cost 50000, own reserve 10000, one accumulator with 30000 and a tank with
        // 20000. Own reserve pays 10000 (40000 left), the accumulator pays 30000 (10000 left), the
        // tank pays 10000, and the result is true.
        if (reachable(level) < cost) return false;
        int left = cost;
        int own = Math.min(mana, left);
        mana -= own;
        left -= own;
        for (WorldShiftBlockEntity acc : accumulators(level)) {
            if (left <= 0) break;
            left -= acc.extractMana(left);
        }
        for (IFluidHandler tank : tanks(level)) {
            if (left <= 0) break;
            left -= tank.drain(mana(left), IFluidHandler.FluidAction.EXECUTE).getAmount();
        }
        // The own reserve may have changed, so the entity is marked for saving.
        setChanged();
        // False if a source gives less on a real extraction than the earlier total assumed;
        // whatever was already taken is not returned.
        return left <= 0;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ExoPedestalBlockEntity be) {
        // All state changes run on the server only.
        if (!(level instanceof ServerLevel server)) return;
        long now = server.getGameTime();
        // Once a second; a sync is sent only when the total has changed.
        if (now % 20 == 0) {
            long reach = be.reachable(server);
            if (reach != be.available) {
                be.available = reach;
                be.sync();
            }
        }
        if (be.infusing != null) {
            // Incremented before the check, so completion happens on the 60th tick after upgrade.
            be.progress++;
            // The pitch is 0.6 + progress/60, rising from about 0.77 at tick 10 to 1.6 at tick 60.
            if (be.progress % 10 == 0)
                server.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.BLOCKS, 0.8f, 0.6f + be.progress / (float) INFUSION_TICKS);
            if (be.progress >= INFUSION_TICKS) {
                // Adds one level to the module's current stored level.
                ExoData.setLevel(be.armor, be.infusing, ExoData.level(be.armor, be.infusing) + 1);
                SpellFx.flash(server, Vec3.atCenterOf(pos).add(0, 1.0, 0), 1.2, be.infusing.color, 12);
                server.playSound(null, pos, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1.0f, 1.3f);
                be.infusing = null;
                be.progress = 0;
                be.sync();
            }
            // Marked dirty every tick so a save keeps the current progress.
            be.setChanged();
        } else if (be.armor.getItem() instanceof EmergencyPhaseModuleItem && now % 5 == 0) {
            // The phase module branch runs every 5 ticks while nothing is infusing.
            int current = EmergencyPhaseModuleItem.charge(be.armor);
            // The amount is the smallest of 100, the free charge room and the reachable mana. With
            // 250 reachable and no charge, successive steps move 100, 100 and 50. With a full
            // charge the room is 0, so nothing is paid.
            int amount = (int) Math.min(Math.min(100, CAPACITY - current), be.reachable(server));
            if (amount > 0 && be.pay(server, amount)) {
                EmergencyPhaseModuleItem.setCharge(be.armor, current + amount);
                // Refreshed so the GUI total drops along with the charge.
                be.available = be.reachable(server);
                be.sync();
            }
        } else if (be.armor.getItem() instanceof ExoArmorItem && now % 5 == 0 && ExoData.room(be.armor) > 0) {
            // top up only the piece's free room, at most 100 per step
            int amount = (int) Math.min(Math.min(100, ExoData.room(be.armor)), be.reachable(server));
            // Exo pieces get the same per-step amount but no sync and no refresh of the total.
            if (amount > 0 && be.pay(server, amount))
                ExoData.setMana(be.armor, ExoData.mana(be.armor) + amount);
        }
    }

    // --- ManaReceiver ---

    @Override
    public int addMana(int amount) {
        // Takes only what fits and never a negative amount. With 9950 stored and 100 offered, 50
        // is accepted and returned.
        int accepted = Math.max(0, Math.min(amount, CAPACITY - mana));
        mana += accepted;
        if (accepted > 0) setChanged();
        return accepted;
    }

    @Override
    public int getMana() {
        return mana;
    }

    @Override
    public int getManaCapacity() {
        return CAPACITY;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // Reports true only when ManaGoggles actually added lines.
        int before = tooltip.size();
        ManaGoggles.append(tooltip, this, true);
        return tooltip.size() > before;
    }

    // --- sync ---

    private void sync() {
        setChanged();
        // On the server only, this sends the update packet built by getUpdatePacket to clients.
        if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty item is left out; on load a missing key reads back as an empty item.
        if (!armor.isEmpty()) tag.put("Armor", armor.save(registries));
        tag.putInt("Mana", mana);
        // Saved so that the client copy, which is filled from the same tag, can show the total.
        tag.putLong("Available", available);
        if (infusing != null) tag.putString("Infusing", infusing.id());
        tag.putInt("Progress", progress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        armor = tag.contains("Armor") ? ItemStack.parseOptional(registries, tag.getCompound("Armor")) : ItemStack.EMPTY;
        mana = tag.getInt("Mana");
        available = tag.getLong("Available");
        // An unknown id loads as null, so no infusion resumes.
        infusing = tag.contains("Infusing") ? ExoModule.byId(tag.getString("Infusing")) : null;
        progress = tag.getInt("Progress");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the full saved state, including the cached total and the progress.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Built from getUpdateTag, so it carries the same full state.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
