/*
 * Runs every arcane machine kind on one Create kinetic block entity, choosing behaviour from the
 * machine type of the block it sits in. It holds a mana counter for most machines, a mana-source
 * tank for distributors, an ether tank, a 27-slot inventory, owner and trusted players, a link to
 * a paired machine, manipulator source and target lists, and the curse machine's tracking state.
 * The server tick picks a branch by type and active state, hands the work to the util helpers and
 * spends mana. Mutators pair setChanged with sendData so changes are saved and synced, and
 * write/read carry every field.
 */
package ru.talvonex.createarcane.block.entity;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineBlock;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.util.ArcaneBeltProcessing;
import ru.talvonex.createarcane.util.ArcaneNetworkUtil;
import ru.talvonex.createarcane.util.ArcaneVfxDispatch;
import ru.talvonex.createarcane.util.CreateMachineRecipes;
import ru.talvonex.createarcane.util.CurseMachineLogic;
import ru.talvonex.createarcane.util.MachineActions;
import ru.talvonex.createarcane.util.MachineCrafting;
import ru.talvonex.createarcane.util.MachineLogistics;
import ru.talvonex.createarcane.util.MachineProjections;
import ru.talvonex.createarcane.util.ManaGoggles;
import ru.talvonex.createarcane.util.RailRiftLogic;
import ru.talvonex.createarcane.util.SableCompat;
import ru.talvonex.createarcane.util.SpaceStitcherLogic;

public final class ArcaneMachineBlockEntity extends KineticBlockEntity implements ArcaneLinkable, ManaReceiver {

  /**
   * A null owner lets any player pass isOwner(Player), but isOwner(Entity) then matches only
   * trusted players.
   */
  private UUID owner;
  private BlockPos linkedPos;
  /**
   * Empty means no explicit dimension, so getLinkedDimension falls back to the current level's
   * dimension while a link exists.
   */
  private String linkedDimension = "";
  /**
   * Holds distinct immutable positions in the order given. The cursor can be stored out of range;
   * the getters wrap it with floorMod.
   */
  private final List<BlockPos> manipulatorSources = new ArrayList<>();
  private int manipulatorSourceCursor;
  private final List<BlockPos> manipulatorTargets = new ArrayList<>();
  private int manipulatorTargetCursor;
  /**
   * read wraps mode into 0..5 and filter into 0..4; filter 4 means the exact entity id in
   * exactEntity.
   */
  public int mode, filter, signal, projectedLength;
  /**
   * True lets pipes fill the ether tank and refuses drains; false does the reverse. read treats a
   * missing tag as true.
   */
  public boolean sender = true;
  /**
   * Used as the suffix of the "status.create_arcane_engineering." translation key shown by
   * inspect.
   */
  public String exactEntity = "", status = "idle";
  /**
   * Crafting progress. It gains getArcanePower()/8 every fourth tick and is reset to 0 once it
   * reaches 40.
   */
  public double work;
  /**
   * RUNE_RADAR uses this point to pick the side its redstone signal leaves from.
   */
  public Vec3 visualEnd;
  public long visualUntil;
  public UUID processItem;
  /**
   * -1 marks no process running; read restores -1 when the tag is absent.
   */
  public long processStart = -1;
  public UUID curseTarget;
  public String curseTargetName = "", curseDimension = "", curseHeldItem = "minecraft:air";
  public boolean curseProjection;
  public double curseX, curseY, curseZ, curseMoveSpeed, curseLocalX, curseLocalY, curseLocalZ;
  public float curseYaw, cursePitch;
  public int curseFlags;
  /**
   * Always kept at 75 entries; read replaces a stored array of any other length with zeros.
   */
  public int[] curseScene = new int[75];
  /**
   * Bound for the internal mana counter of non-distributor machines; distributors hold mana in
   * manaTank instead.
   */
  private static final int MANA_CAPACITY = 10_000;
  private int mana;
  /**
   * Receivers this distributor feeds. discoverManaReceivers and linkManaTo add to it, and
   * tickManaDistributor drops entries that have no route or no receiver.
   */
  private final Set<BlockPos> manaLinks = new HashSet<>();
  private final Set<UUID> trustedPlayers = new HashSet<>();
  /**
   * Accepts only the MANA_SOURCE fluid, up to 16 buckets, and saves and syncs on every change.
   */
  private final FluidTank manaTank =
      new FluidTank(16 * FluidType.BUCKET_VOLUME,
          stack -> stack.is(CreateArcaneEngineering.MANA_SOURCE.get())) {
        @Override
        protected void onContentsChanged() {
          setChanged();
          sendData();
        }
      };
  /**
   * Same 16-bucket size as the mana tank but takes any fluid; pipes reach it only through
   * etherPipeHandler.
   */
  private final FluidTank etherTank =
      new FluidTank(16 * FluidType.BUCKET_VOLUME) {
        @Override
        protected void onContentsChanged() {
          setChanged();
          sendData();
        }
      };
  /**
   * Pipe-facing view of etherTank whose direction follows sender: a sending machine only accepts
   * fluid and a receiving one only gives it out. The refused side reports 0 filled or an empty
   * stack.
   */
  private final IFluidHandler etherPipeHandler = new IFluidHandler() {
    @Override
    public int getTanks() {
      return etherTank.getTanks();
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
      return etherTank.getFluidInTank(tank);
    }

    @Override
    public int getTankCapacity(int tank) {
      return etherTank.getTankCapacity(tank);
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
      return sender && etherTank.isFluidValid(tank, stack);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
      return sender ? etherTank.fill(resource, action) : 0;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
      return sender ? FluidStack.EMPTY : etherTank.drain(resource, action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
      return sender ? FluidStack.EMPTY : etherTank.drain(maxDrain, action);
    }
  };
  public final List<Vec3> chain = new ArrayList<>();
  public final Set<BlockPos> projections = new HashSet<>();
  /**
   * Forwards setChanged to the block entity so item edits mark the chunk dirty. stillValid closes
   * menus when this block entity is replaced or the player is 8 or more blocks (64 squared) from
   * center().
   */
  public final SimpleContainer inventory = new SimpleContainer(27) {
    @Override
    public void setChanged() {
      super.setChanged();
      ArcaneMachineBlockEntity.this.setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
      return level != null && level.getBlockEntity(worldPosition) == ArcaneMachineBlockEntity.this &&
          player.distanceToSqr(center()) < 64.0;
    }
  };
  // Slots 18 and above cannot be filled from outside.
  public final InvWrapper inputs = new InvWrapper(inventory) {
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
      // Returning the stack unchanged reports that nothing was inserted. Only insertion is
      // overridden, so extraction goes to every slot.
      return slot >= 18 ? stack : super.insertItem(slot, stack, simulate);
    }
  };

  /**
   * Uses the registered arcane machine type; the second constructor accepts any type.
   */
  public ArcaneMachineBlockEntity(BlockPos pos, BlockState state) {
    this(CreateArcaneEngineering.ARCANE_MACHINE_BE.get(), pos, state);
  }

  public ArcaneMachineBlockEntity(
      BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
  }

  @Override
  public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    super.addBehaviours(behaviours);
  }

  /**
   * Throws ClassCastException if the state's block is not an ArcaneMachineBlock.
   */
  public ArcaneMachineType getMachineType() {
    return ((ArcaneMachineBlock) getBlockState().getBlock()).machineType();
  }

  public Direction getFacing() {
    return getBlockState().getValue(ArcaneMachineBlock.FACING);
  }

  /**
   * Block center passed through SableCompat.world; inventory reach, particles and muzzle all
   * measure from it.
   */
  public Vec3 center() {
    return SableCompat.world(level, Vec3.atCenterOf(worldPosition));
  }

  public Vec3 forward() {
    return Vec3.atLowerCornerOf(getFacing().getNormal());
  }

  /**
   * Rune drills emit 0.52 ahead of center. Others emit 0.7 ahead and 0.4 up, so a north-facing
   * machine gives center plus (0, 0.4, -0.7).
   */
  public Vec3 muzzle() {
    if (getMachineType() == ArcaneMachineType.RUNE_DRILL) return center().add(
        forward().scale(0.52));
    return center().add(forward().scale(0.7)).add(0, 0.4, 0);
  }

  public boolean isManaDistributor() {
    return getMachineType() == ArcaneMachineType.MANA_DISTRIBUTOR;
  }

  public FluidTank manaTank() {
    return manaTank;
  }

  public boolean isEtherTransporter() {
    return getMachineType() == ArcaneMachineType.ETHER_TRANSPORTER;
  }

  public FluidTank etherTank() {
    return etherTank;
  }

  public IFluidHandler etherPipeHandler() {
    return etherPipeHandler;
  }
  /**
   * Negative amounts count as zero and the result never drops below zero. Unlike addMana it
   * neither saves nor syncs.
   */
  public void spendMana(int amount) {
    mana = Math.max(0, mana - Math.max(0, amount));
  }

  /**
   * Clamps into 0..10,000 without saving or syncing.
   */
  public void setMana(int amount) {
    mana = Math.max(0, Math.min(MANA_CAPACITY, amount));
  }

  /**
   * A redstone-powered phase projector is always off. Distributors are on while their tank holds
   * fluid, every other machine while its mana counter is above zero.
   */
  public boolean active() {
    if (getMachineType() == ArcaneMachineType.PHASE_PROJECTOR && level != null &&
        level.hasNeighborSignal(worldPosition))
      return false;
    return isManaDistributor() ? !manaTank.isEmpty() : mana > 0;
  }

  /**
   * Zero while inactive, so destination() fails for an unpowered partner. Otherwise time traps
   * reach 40, platform projectors 30, manipulators 10 and every other type 150.
   */
  public int getRange() {
    if (!active()) return 0;
    return getMachineType() == ArcaneMachineType.TIME_TRAP ? 40 : getMachineType() ==
        ArcaneMachineType.PLATFORM_PROJECTOR ? 30 : getMachineType() ==
        ArcaneMachineType.MAGIC_MANIPULATOR ? 10 : 150;
  }

   public int getArcanePower() {
     return active() ? 256 : 0;
   }
   /**
    * Even modes give +1 and odd modes -1, so mode 3 runs in reverse.
    */
   public int getArcaneDirection() {
    return (mode & 1) == 0 ? 1 : -1;
  }

   /**
    * Distributors refuse, since their supply is the tank. Returns what fits, e.g. at 9,950 mana an
    * offer of 100 adds 50. Syncs only when something was added.
    */
   @Override
   public int addMana(int amount) {
     if (amount <= 0 || isManaDistributor()) return 0;
     int added = Math.min(amount, MANA_CAPACITY - mana);
     if (added > 0) {
       mana += added;
       setChanged();
       sendData();
     }
     return added;
   }

   @Override
   public int getMana() {
     return mana;
   }

   @Override
   public int getManaCapacity() {
     return MANA_CAPACITY;
   }

   public void clearManaForTest() {
     mana = 0;
     setChanged();
     sendData();
   }

   public int getMode() {
     return mode;
   }

   public String getModeName() {
     // One-based for display, so mode 0 shows as "1".
     return Integer.toString(mode + 1);
   }

   /**
    * These types get the chest menu in inspect and the inventory step of the tick.
    */
   public boolean hasInventory() {
    return switch (getMachineType()) {
      case MAGIC_MANIPULATOR, ITEM_TELEPORTER, RUNE_CUTTER, RUNE_PRESS, RUNE_MIXER,
           TRANSMUTATION_ALTAR, ENCHANTING_MECHANISM -> true;
      default -> false;
    };
  }

  public void cycleMode() {
    cycleMode(1);
  }

  public void cycleMode(int direction) {
    // Mode counts: rune projector 6, rune fan 3, mana distributor 1 (so mode stays 0), magic lift
    // and gravity anchor 2, every other type 4. The || binds tighter than ?:, so both lift and
    // anchor get 2.
    int count =
        getMachineType() == ArcaneMachineType.RUNE_PROJECTOR ? 6 : getMachineType() ==
            ArcaneMachineType.RUNE_FAN ? 3 : getMachineType() ==
            ArcaneMachineType.MANA_DISTRIBUTOR ? 1 : getMachineType() ==
            ArcaneMachineType.MAGIC_LIFT || getMachineType() ==
            ArcaneMachineType.GRAVITY_ANCHOR ? 2 : 4;
    // floorMod keeps negative steps in range: mode 0 with direction -1 and count 4 becomes 3.
    mode = Math.floorMod(mode + direction, count);
    setChanged();
    sendData();
  }

  @Override
  public float calculateStressApplied() {
    lastStressApplied = 0;
    return 0;
  }

  @Override
  public void tick() {
    // Belt processing runs before the kinetic tick and on both sides; everything after the level
    // check runs only on the server.
    ArcaneBeltProcessing.tick(this);
    super.tick();
    if (!(level instanceof ServerLevel server)) return;
    if (isManaDistributor()) {
      tickManaDistributor(server);
      powered(active());
    } else if (getMachineType() == ArcaneMachineType.CURSE_BLOCK) {
      CurseMachineLogic.tick(this, server);
      powered(active());
      if (active()) consumeMana(1);
    } else if (getMachineType() == ArcaneMachineType.PHASE_PROJECTOR &&
        server.hasNeighborSignal(worldPosition)) {
      CreateMachineRecipes.cancelTransmutation(this, server);
      clearProjections();
      setSignal(0);
      powered(false);
      status = "redstone_disabled";
    } else if (!active()) {
      // An inactive machine cancels transmutation, removes projections and drops its redstone
      // output each tick while unpowered.
      CreateMachineRecipes.cancelTransmutation(this, server);
      clearProjections();
      setSignal(0);
      powered(false);
      status = "no_mana";
    } else {
      powered(true);
      // Projections refresh every 10 ticks; actions run every tick.
      if (server.getGameTime() % 10 == 0) MachineProjections.tick(this, server);
      MachineActions.tick(this, server);
      if (getMachineType() == ArcaneMachineType.SPACE_STITCHER)
        SpaceStitcherLogic.tick(this, server);
      if (getMachineType() == ArcaneMachineType.RAIL_RIFT) RailRiftLogic.tick(this, server);
      if (getMachineType() == ArcaneMachineType.ETHER_TRANSPORTER &&
          server.getGameTime() % 2 == 0) MachineLogistics.tick(this, server);
      // Every fourth tick, link machines move items while other inventory machines build work. At
      // power 256 work climbs 0, 32, 64, so crafting fires every second step, once per 8 ticks.
      if (server.getGameTime() % 4 == 0 && hasInventory()) {
        if (getMachineType().isLinkMachine()) {
          MachineLogistics.tick(this, server);
        } else {
          work += getArcanePower() / 8.0;
          if (work >= 40.0) {
            work = 0;
            status = MachineCrafting.process(this, server);
            sendData();
          }
        }
      }
      // One mana per active tick, so a full 10,000 lasts 10,000 ticks.
      consumeMana(1);
    }
  }

  /**
   * Saves every change but syncs only when mana lands on a multiple of 20, limiting packets. Going
   * 41 to 40 syncs, 40 to 39 does not, and reaching 0 always syncs.
   */
  private void consumeMana(int amount) {
    if (amount > 0 && mana > 0) {
      mana = Math.max(0, mana - amount);
      setChanged();
      if (mana % 20 == 0) sendData();
    }
  }

  private void tickManaDistributor(ServerLevel level) {
    // Name tags are checked every 10 ticks and receivers rediscovered every 100; both run even
    // with an empty tank.
    if (level.getGameTime() % 10 == 0) absorbTrustedNameTags(level);
    if (level.getGameTime() % 100 == 0) discoverManaReceivers(level);
    if (!active()) {
      status = "no_mana";
      return;
    }
    status = manaTank.getFluidAmount() > 0 ? "active" : "no_mana";
    // Transfers happen every 5 ticks, at most 100 mB per receiver, and stop once the tank empties.
    // With 250 mB and three receivers that take everything, they get 100, 100 and 50.
    if (level.getGameTime() % 5 != 0 || manaTank.isEmpty()) return;
    int transferRate = 100;
    var iterator = manaLinks.iterator();
    while (iterator.hasNext() && !manaTank.isEmpty()) {
      var target = iterator.next();
      // The route is computed before the chunk check, so a link with no route is dropped even when
      // its chunk is unloaded.
      List<BlockPos> route = ArcaneNetworkUtil.route(level, worldPosition, target, manaLinks, owner);
      if (route.isEmpty()) {
        iterator.remove();
        continue;
      }
      // Links in unloaded chunks are kept.
      if (!level.hasChunkAt(target)) continue;
      if (level.getBlockEntity(target) instanceof ManaReceiver receiver) {
        // Each transfer pushes the distributor's trust set to the receiver, so receivers follow
        // the distributor's trusted players.
        receiver.setTrustedPlayers(trustedPlayers);
        int available = Math.min(transferRate, manaTank.getFluidAmount());
        int accepted = receiver.addMana(available);
        if (accepted > 0) {
          // Only what the receiver accepted is drained, so a full receiver costs nothing.
          manaTank.drain(accepted, IFluidHandler.FluidAction.EXECUTE);
          ArcaneNetworkUtil.markFlow(level, route);
          // Transfers are gated to multiples of 5 ticks, so this visual shows on every fourth
          // transfer.
          if (level.getGameTime() % 20 == 0)
            ArcaneNetworkUtil.visualizeTransfer(level, route);
        }
      } else {
        // A loaded position that no longer holds a receiver is unlinked.
        iterator.remove();
      }
    }
  }

  /**
   * Radius in blocks around the distributor and each reachable relay; compared squared (22,500) in
   * withinNetwork.
   */
  private static final int NETWORK_RANGE = 150;

  /**
   * Only adds links; pruning happens in the transfer loop. Each origin covers a chunk square, e.g.
   * x=100 gives (100-150)>>4 = -4 to (250)>>4 = 15, as subtraction binds before the shift and the
   * shift floors negatives.
   */
  private void discoverManaReceivers(ServerLevel level) {
    boolean changed = false;
    List<BlockPos> origins = new ArrayList<>();
    origins.add(worldPosition);
    origins.addAll(ArcaneNetworkUtil.reachableRelays(level, worldPosition, owner));
    Set<Long> chunks = new HashSet<>();
    for (BlockPos origin : origins) {
      int minChunkX = origin.getX() - NETWORK_RANGE >> 4;
      int maxChunkX = origin.getX() + NETWORK_RANGE >> 4;
      int minChunkZ = origin.getZ() - NETWORK_RANGE >> 4;
      int maxChunkZ = origin.getZ() + NETWORK_RANGE >> 4;
      for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++)
        for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
          // Overlapping squares from several origins scan each chunk once. getChunkNow gives null
          // for unloaded chunks, so discovery never loads chunks.
          if (chunks.add(ChunkPos.asLong(chunkX, chunkZ))) {
            LevelChunk chunk = level.getChunkSource().getChunkNow(chunkX, chunkZ);
            if (chunk == null) continue;
            for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
              BlockPos position = blockEntity.getBlockPos();
              if (position.equals(worldPosition) ||
                  !(blockEntity instanceof ManaReceiver) || !withinNetwork(origins, position))
                continue;
              // Distributors are never linked to each other, so mana is not passed between tanks.
              if (blockEntity instanceof ArcaneMachineBlockEntity other &&
                  other.isManaDistributor())
                continue;
              // Sends data only when at least one new position was added.
              changed |= manaLinks.add(position.immutable());
            }
          }
        }
    }
    if (changed) {
      setChanged();
      sendData();
    }
  }

  private boolean withinNetwork(List<BlockPos> origins, BlockPos position) {
    for (BlockPos origin : origins) {
      if (SableCompat.distSqr(level, origin, position) <= NETWORK_RANGE * NETWORK_RANGE) return true;
    }
    return false;
  }

  /**
   * A name tag dropped next to the distributor by its owner grants trust to the online player
   * whose name matches the tag, ignoring case. Tags with blank names or names of players who are
   * offline, or tags thrown by anyone else, are left on the ground.
   */
  private void absorbTrustedNameTags(ServerLevel level) {
    // Block box widened 1.25 sideways and 0.75 vertically, so tags lying beside or on top of the
    // distributor are seen.
    AABB area = new AABB(worldPosition).inflate(1.25, 0.75, 1.25);
    for (ItemEntity entity : SableCompat.entitiesOfClass(level, ItemEntity.class, area,
        entity -> entity.isAlive() && entity.getItem().is(Items.NAME_TAG) &&
            entity.getItem().has(DataComponents.CUSTOM_NAME))) {
      Entity thrower = entity.getOwner();
      // With no owner set, tags from any thrower, or with no thrower, are accepted.
      if (owner != null && (thrower == null || !owner.equals(thrower.getUUID()))) continue;
      String name = entity.getItem().getHoverName().getString().trim();
      if (name.isEmpty()) continue;
      ServerPlayer player = level.getServer().getPlayerList().getPlayerByName(name);
      if (player == null || !player.getGameProfile().getName().equalsIgnoreCase(name)) continue;
      boolean added = trustedPlayers.add(player.getUUID());
      var stack = entity.getItem();
      // One tag is used per matching entity even if the player was already trusted; effects play
      // either way, but pushing and syncing happen only for a new player.
      stack.shrink(1);
      if (stack.isEmpty()) entity.discard();
      else entity.setItem(stack);
      ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.ENCHANT, center().x,
          center().y + 1.0, center().z, 24, 0.45, 0.35, 0.45, 0.04);
      level.playSound(null, worldPosition,
          SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 1.0F, 1.25F);
      if (added) {
        // Pushes the new set at once to loaded receivers instead of waiting for the next transfer.
        for (BlockPos target : manaLinks)
          if (level.hasChunkAt(target) &&
              level.getBlockEntity(target) instanceof ManaReceiver receiver)
            receiver.setTrustedPlayers(trustedPlayers);
        setChanged();
        sendData();
      }
    }
  }

  public void linkManaTo(BlockPos position) {
    // Only distributors take links; null and self are ignored. No range check happens here, and
    // the transfer loop drops the link if no route exists.
    if (!isManaDistributor() || position == null ||
        position.equals(worldPosition))
      return;
    manaLinks.add(position.immutable());
    setChanged();
    sendData();
  }

  public boolean canReachManaTarget(BlockPos position) {
    // Always false on the client.
    return level instanceof ServerLevel server &&
        ArcaneNetworkUtil.canReach(server, worldPosition, position, manaLinks, owner);
  }

  private void powered(boolean value) {
    BlockState state = getBlockState();
    // Writes only on change, so the per-tick calls cause no block updates when the state already
    // matches. Flag 3 notifies neighbours and sends the change to clients.
    if (state.getValue(ArcaneMachineBlock.POWERED) == value) return;
    level.setBlock(worldPosition, state.setValue(ArcaneMachineBlock.POWERED, value), 3);
    level.updateNeighborsAt(worldPosition, state.getBlock());
  }

  /**
   * Neighbours are updated so they read the new output through getSignal.
   */
  public void setSignal(int value) {
    if (signal == value) return;
    signal = value;
    setChanged();
    sendData();
    level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
  }

  public int getSignal(Direction side) {
    if (getMachineType() == ArcaneMachineType.RUNE_RADAR && visualEnd != null) {
      // The radar outputs only toward the side opposite the horizontal direction of visualEnd: a
      // target east of center yields EAST, so only a WEST query gets the signal.
      Direction output = Direction.getNearest(visualEnd.x - center().x, 0, visualEnd.z - center().z);
      return side == output.getOpposite() ? signal : 0;
    }
    return signal;
  }

  public void clearProjections() {
    MachineProjections.clear(this);
  }

  public ArcaneMachineBlockEntity destination() {
    // Looks only in the current level and ignores linkedDimension. Returns the partner only if its
    // chunk is loaded, it has the same type, it is active and the distance fits both ranges; two
    // manipulators 12 blocks apart get null because 12 exceeds 10.
    if (linkedPos == null || level == null ||
        !level.hasChunkAt(linkedPos)) return null;
    double distance = Math.sqrt(SableCompat.distSqr(level, worldPosition, linkedPos));
    return distance <= getRange() &&
        level.getBlockEntity(linkedPos) instanceof
            ArcaneMachineBlockEntity other && other.getMachineType() ==
        getMachineType() && other.active() && distance <= other.getRange()
        ? other : null;
  }

  public void inspect(Player player) {
    // Distributors have one mode, so this keeps mode at 0 and only marks the inspection.
    if (isManaDistributor() && isOwner(player)) cycleMode();
    if (!isManaDistributor() && !player.getOffhandItem().isEmpty() && isOwner(player)) {
      if (player.getOffhandItem()
          .getItem() instanceof SpawnEggItem egg) {
        filter = 4;
        exactEntity =
            BuiltInRegistries.ENTITY_TYPE.getKey(egg.getType(player.getOffhandItem()))
                .toString();
      } else if (getMachineType() == ArcaneMachineType.ENTITY_DETECTOR ||
          getMachineType() == ArcaneMachineType.RUNE_RADAR ||
          getMachineType() == ArcaneMachineType.RUNE_SNARE) {
        // Cycles 0..3, so an exact filter (4) steps to 1.
        filter = (filter + 1) % 4;
      } else cycleMode();
      setChanged();
      sendData();
    }
    // The menu, the detail message and the filter line are shown to anyone, owner or not.
    if (hasInventory()) player.openMenu(
            new SimpleMenuProvider((id, inv, p) -> ChestMenu.threeRows(id, inv, inventory),
                Component.translatable("menu.create_arcane_engineering.machine")));
    if (isEtherTransporter()) {
      player.displayClientMessage(Component.translatable(
          "message.create_arcane_engineering.ether_detail",
          sender ? Component.translatable("role.create_arcane_engineering.fluid_input") :
              Component.translatable("role.create_arcane_engineering.fluid_output"),
          etherTank.getFluidAmount(),
          etherTank.getCapacity(),
          Component.translatable("status.create_arcane_engineering." + status)),
          true);
    } else if (isManaDistributor()) {
      player.displayClientMessage(Component.translatable(
          "message.create_arcane_engineering.distributor_detail",
          manaTank.getFluidAmount(), manaTank.getCapacity(), mode + 1, manaLinks.size()), true);
    } else player.displayClientMessage(Component.translatable(
        "message.create_arcane_engineering.machine_detail",
        mana, getRange(), mode + 1, Component.translatable(
            "status.create_arcane_engineering." + status)), true);
    if (getMachineType() == ArcaneMachineType.ENTITY_DETECTOR ||
        getMachineType() == ArcaneMachineType.RUNE_RADAR ||
        getMachineType() == ArcaneMachineType.RUNE_SNARE) player.sendSystemMessage(
        Component.translatable("message.create_arcane_engineering.filter",
            filter == 4 ? exactEntity : Component.translatable(
                "filter.create_arcane_engineering." + filter)));
  }

  @Override
  public boolean isOwner(Player player) {
    return owner == null || owner.equals(player.getUUID()) ||
        trustedPlayers.contains(player.getUUID());
  }

  public UUID getOwnerUuid() {
    return owner;
  }

  public boolean isOwner(Entity entity) {
    // Compares from the entity side, so a null owner never matches here.
    return entity.getUUID().equals(owner) || trustedPlayers.contains(entity.getUUID());
  }

  @Override
  public void setTrustedPlayers(Collection<UUID> players) {
    // Set.copyOf throws on a null collection or null elements. The equality check avoids a save
    // and sync when a distributor pushes the same set every 5 ticks.
    Set<UUID> next = Set.copyOf(players);
    if (trustedPlayers.equals(next)) return;
    trustedPlayers.clear();
    trustedPlayers.addAll(next);
    setChanged();
    sendData();
  }

  public void setOwner(Player player) {
    owner = player.getUUID();
    setChanged();
    sendData();
  }

  @Override
  public void linkTo(BlockPos position) {
    // Records the current level's dimension with the position; clearing the link clears both.
    linkedPos = position == null ? null : position.immutable();
    linkedDimension = position == null || level == null ? ""
        : level.dimension().location().toString();
    setChanged();
    sendData();
    // Resubmits this machine's stress, which is always zero, to the kinetic network.
    if (hasNetwork()) getOrCreateNetwork().updateStressFor(this, calculateStressApplied());
  }

  @Override
  public BlockPos getLinkedPos() {
    return linkedPos;
  }

  public void linkToDimension(BlockPos position, String dimension) {
    linkedPos = position == null ? null : position.immutable();
    // A null dimension stores empty, so getLinkedDimension then reports the current level.
    linkedDimension = position == null || dimension == null ? "" : dimension;
    setChanged();
    sendData();
  }

  public String getLinkedDimension() {
    if (!linkedDimension.isEmpty()) return linkedDimension;
    return linkedPos == null || level == null ? "" : level.dimension().location().toString();
  }

  public void configureManipulator(BlockPos source, BlockPos target) {
    configureManipulator(
        source == null ? List.of() : List.of(source),
        target == null ? List.of() : List.of(target));
  }

  public void configureManipulator(BlockPos source, Collection<BlockPos> targets) {
    configureManipulator(
        source == null ? List.of() : List.of(source),
        targets);
  }

  /**
   * Null collections and null entries are skipped and duplicates dropped with the first order
   * kept. Both cursors restart at 0.
   */
  public void configureManipulator(Collection<BlockPos> sources, Collection<BlockPos> targets) {
    manipulatorSources.clear();
    if (sources != null) {
      sources.stream().filter(Objects::nonNull).map(BlockPos::immutable).distinct()
          .forEach(manipulatorSources::add);
    }
    manipulatorTargets.clear();
    if (targets != null) {
      targets.stream().filter(Objects::nonNull).map(BlockPos::immutable).distinct()
          .forEach(manipulatorTargets::add);
    }
    manipulatorSourceCursor = 0;
    manipulatorTargetCursor = 0;
    setChanged();
    sendData();
  }

  public BlockPos getManipulatorSource() {
    // Only the first entry; the other sources are reached through the cursor.
    return manipulatorSources.isEmpty() ? null : manipulatorSources.get(0);
  }

  public List<BlockPos> getManipulatorSources() {
    return List.copyOf(manipulatorSources);
  }

  public int getManipulatorSourceCursor() {
    // Wraps a stale cursor, e.g. 5 with three sources reads as 2.
    return manipulatorSources.isEmpty() ? 0 : Math.floorMod(manipulatorSourceCursor, manipulatorSources.size());
  }

  /**
   * Saves but does not sync, so clients see the new cursor only with the next sendData.
   */
  public void setManipulatorSourceCursor(int cursor) {
    manipulatorSourceCursor = manipulatorSources.isEmpty() ? 0 : Math.floorMod(cursor, manipulatorSources.size());
    setChanged();
  }

  public void removeManipulatorSource(BlockPos source) {
    // Re-wraps the cursor for the shorter list: with three sources and cursor 2, removing one
    // leaves cursor 0.
    if (manipulatorSources.remove(source)) {
      manipulatorSourceCursor = manipulatorSources.isEmpty() ? 0 : Math.floorMod(manipulatorSourceCursor, manipulatorSources.size());
      setChanged();
      sendData();
    }
  }

  public BlockPos getManipulatorTarget() {
    return manipulatorTargets.isEmpty() ? null : manipulatorTargets.get(0);
  }

  public List<BlockPos> getManipulatorTargets() {
    return List.copyOf(manipulatorTargets);
  }

  public int getManipulatorTargetCursor() {
    return manipulatorTargets.isEmpty() ? 0 : Math.floorMod(manipulatorTargetCursor, manipulatorTargets.size());
  }

  public void setManipulatorTargetCursor(int cursor) {
    manipulatorTargetCursor = manipulatorTargets.isEmpty() ? 0 : Math.floorMod(cursor, manipulatorTargets.size());
    setChanged();
  }

  public void removeManipulatorTarget(BlockPos target) {
    if (manipulatorTargets.remove(target)) {
      manipulatorTargetCursor = manipulatorTargets.isEmpty() ? 0 : Math.floorMod(manipulatorTargetCursor, manipulatorTargets.size());
      setChanged();
      sendData();
    }
  }

  @Override
  public void destroy() {
    clearProjections();
    if (level instanceof ServerLevel server) {
      CreateMachineRecipes.cancelTransmutation(this, server);
      Containers.dropContents(level, worldPosition, inventory);
    }
    super.destroy();
  }

  public AABB getRenderBoundingBox() {
    // 152 blocks each way covers the 150-block range of linked beams and projections.
    return new AABB(worldPosition).inflate(152);
  }

  private ListTag saveInventory(HolderLookup.Provider registries) {
    // Stores only non-empty slots with their index, so empty slots add nothing.
    ListTag list = new ListTag();
    for (int slot = 0; slot < 27; slot++) {
      ItemStack stack = inventory.getItem(slot);
      if (!stack.isEmpty()) {
        CompoundTag item = new CompoundTag();
        item.putInt("Slot", slot);
        item.put("Stack", stack.save(registries));
        list.add(item);
      }
    }
    return list;
  }

  private void loadInventory(ListTag list, HolderLookup.Provider registries) {
    // Clearing first means slots missing from the list load empty; indices outside 0..26 are
    // ignored.
    inventory.clearContent();
    for (int index = 0; index < list.size(); index++) {
      CompoundTag item = list.getCompound(index);
      int slot = item.getInt("Slot");
      if (slot >= 0 && slot < 27) inventory.setItem(slot,
          ItemStack.parseOptional(registries, item.getCompound("Stack")));
    }
  }

  @Override
  protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    super.write(tag, registries, clientPacket);
    if (owner != null) tag.putUUID("Owner", owner);
    if (linkedPos != null) tag.putLong("LinkedPos", linkedPos.asLong());
    if (!linkedDimension.isEmpty()) tag.putString("LinkedDimension", linkedDimension);
    if (!manipulatorSources.isEmpty()) {
      // The first position is also written under the singular key, which read uses when the list
      // is absent.
      tag.putLong("ManipulatorSource", manipulatorSources.get(0).asLong());
      tag.putLongArray("ManipulatorSources", manipulatorSources.stream().mapToLong(BlockPos::asLong).toArray());
    }
    tag.putInt("ManipulatorSourceCursor", manipulatorSourceCursor);
    if (!manipulatorTargets.isEmpty()) {
      tag.putLong("ManipulatorTarget", manipulatorTargets.get(0).asLong());
      tag.putLongArray("ManipulatorTargets", manipulatorTargets.stream().mapToLong(BlockPos::asLong).toArray());
    }
    tag.putInt("ManipulatorTargetCursor", manipulatorTargetCursor);
    tag.putInt("Mode", mode);
    tag.putInt("Filter", filter);
    tag.putString("ExactEntity", exactEntity);
    tag.putBoolean("Sender", sender);
    tag.putInt("Signal", signal);
    tag.putInt("Length", projectedLength);
    tag.putString("Status", status);
    tag.put("Inventory", saveInventory(registries));
    tag.putInt("Mana", mana);
    tag.put("ManaTank", manaTank.writeToNBT(registries, new CompoundTag()));
    tag.put("EtherTank", etherTank.writeToNBT(registries, new CompoundTag()));
    tag.putLongArray("ManaLinks", manaLinks.stream()
        .mapToLong(BlockPos::asLong)
        .toArray());
    ListTag trustedPlayers = new ListTag();
    for (UUID player : this.trustedPlayers) {
      CompoundTag entry = new CompoundTag();
      entry.putUUID("Id", player);
      trustedPlayers.add(entry);
    }
    tag.put("TrustedPlayers", trustedPlayers);
    tag.putLongArray("Projections",
        projections.stream().mapToLong(BlockPos::asLong).toArray());
    if (visualEnd != null) {
      tag.putDouble("EndX", visualEnd.x);
      tag.putDouble("EndY", visualEnd.y);
      tag.putDouble("EndZ", visualEnd.z);
    }
    tag.putLong("VisualUntil", visualUntil);
    if (processItem != null) tag.putUUID("ProcessItem", processItem);
    tag.putLong("ProcessStart", processStart);
    ListTag chainTag = new ListTag();
    for (Vec3 point : chain) {
      CompoundTag entry = new CompoundTag();
      entry.putDouble("X", point.x);
      entry.putDouble("Y", point.y);
      entry.putDouble("Z", point.z);
      chainTag.add(entry);
    }
    tag.put("Chain", chainTag);
    if (curseTarget != null) tag.putUUID("CurseTarget", curseTarget);
    tag.putString("CurseTargetName", curseTargetName);
    tag.putBoolean("CurseProjection", curseProjection);
    tag.putString("CurseDimension", curseDimension);
    tag.putString("CurseHeldItem", curseHeldItem);
    tag.putDouble("CurseX", curseX);
    tag.putDouble("CurseY", curseY);
    tag.putDouble("CurseZ", curseZ);
    tag.putDouble("CurseMoveSpeed", curseMoveSpeed);
    tag.putDouble("CurseLocalX", curseLocalX);
    tag.putDouble("CurseLocalY", curseLocalY);
    tag.putDouble("CurseLocalZ", curseLocalZ);
    tag.putFloat("CurseYaw", curseYaw);
    tag.putFloat("CursePitch", cursePitch);
    tag.putInt("CurseFlags", curseFlags);
    tag.putIntArray("CurseScene", curseScene);
  }

  @Override
  protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    super.read(tag, registries, clientPacket);
    owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
    linkedPos = tag.contains("LinkedPos") ? BlockPos.of(tag.getLong("LinkedPos")) : null;
    linkedDimension = tag.getString("LinkedDimension");
    manipulatorSources.clear();
    for (long packed : tag.getLongArray("ManipulatorSources"))
      manipulatorSources.add(BlockPos.of(packed));
    if (manipulatorSources.isEmpty() && tag.contains("ManipulatorSource"))
      manipulatorSources.add(BlockPos.of(tag.getLong("ManipulatorSource")));
    manipulatorSourceCursor = tag.getInt("ManipulatorSourceCursor");
    manipulatorTargets.clear();
    for (long packed : tag.getLongArray("ManipulatorTargets"))
      manipulatorTargets.add(BlockPos.of(packed));
    if (manipulatorTargets.isEmpty() && tag.contains("ManipulatorTarget"))
      manipulatorTargets.add(BlockPos.of(tag.getLong("ManipulatorTarget")));
    manipulatorTargetCursor = tag.getInt("ManipulatorTargetCursor");
    // Wrapped by 6, the largest mode count, so a stored mode can still exceed the current type's
    // count until the next cycleMode.
    mode = Math.floorMod(tag.getInt("Mode"), 6);
    filter = Math.floorMod(tag.getInt("Filter"), 5);
    exactEntity = tag.getString("ExactEntity");
    // Missing tag defaults to sender, matching the field's initial value.
    sender = !tag.contains("Sender") || tag.getBoolean("Sender");
    signal = tag.getInt("Signal");
    projectedLength = tag.getInt("Length");
    status = tag.getString("Status");
    loadInventory(tag.getList("Inventory", Tag.TAG_COMPOUND), registries);
    // Clamped like setMana so bad stored values stay in 0..10,000.
    mana = Math.max(0, Math.min(MANA_CAPACITY, tag.getInt("Mana")));
    if (tag.contains("ManaTank"))
      manaTank.readFromNBT(registries, tag.getCompound("ManaTank"));
    if (tag.contains("EtherTank"))
      etherTank.readFromNBT(registries, tag.getCompound("EtherTank"));
    manaLinks.clear();
    for (long link : tag.getLongArray("ManaLinks"))
      manaLinks.add(BlockPos.of(link));
    trustedPlayers.clear();
    ListTag trusted = tag.getList("TrustedPlayers", Tag.TAG_COMPOUND);
    for (int index = 0; index < trusted.size(); index++) {
      CompoundTag entry = trusted.getCompound(index);
      if (entry.hasUUID("Id")) trustedPlayers.add(entry.getUUID("Id"));
    }
    projections.clear();
    for (long projection : tag.getLongArray("Projections"))
      projections.add(BlockPos.of(projection));
    visualEnd = tag.contains("EndX") ? new Vec3(tag.getDouble("EndX"), tag.getDouble("EndY"),
        tag.getDouble("EndZ")) : null;
    visualUntil = tag.getLong("VisualUntil");
    processItem = tag.hasUUID("ProcessItem") ? tag.getUUID("ProcessItem") : null;
    processStart = tag.contains("ProcessStart") ? tag.getLong("ProcessStart") : -1;
    chain.clear();
    ListTag chainTag = tag.getList("Chain", Tag.TAG_COMPOUND);
    for (int index = 0; index < chainTag.size(); index++) {
      CompoundTag entry = chainTag.getCompound(index);
      chain.add(new Vec3(entry.getDouble("X"), entry.getDouble("Y"), entry.getDouble("Z")));
    }
    curseTarget = tag.hasUUID("CurseTarget") ? tag.getUUID("CurseTarget") : null;
    curseTargetName = tag.getString("CurseTargetName");
    curseProjection = tag.getBoolean("CurseProjection");
    curseDimension = tag.getString("CurseDimension");
    curseHeldItem = tag.getString("CurseHeldItem");
    // An empty stored id is replaced by "minecraft:air", the field's initial value.
    if (curseHeldItem.isEmpty()) curseHeldItem = "minecraft:air";
    curseX = tag.getDouble("CurseX");
    curseY = tag.getDouble("CurseY");
    curseZ = tag.getDouble("CurseZ");
    curseMoveSpeed = tag.getDouble("CurseMoveSpeed");
    curseLocalX = tag.getDouble("CurseLocalX");
    curseLocalY = tag.getDouble("CurseLocalY");
    curseLocalZ = tag.getDouble("CurseLocalZ");
    curseYaw = tag.getFloat("CurseYaw");
    cursePitch = tag.getFloat("CursePitch");
    curseFlags = tag.getInt("CurseFlags");
    int[] scene = tag.getIntArray("CurseScene");
    curseScene = scene.length == 75 ? scene : new int[75];
  }

  @Override
  public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
    boolean kinetic = super.addToGoggleTooltip(tooltip, isPlayerSneaking);
    int size = tooltip.size();
    ManaGoggles.append(tooltip, this, !kinetic);
    return kinetic || tooltip.size() > size;
  }
}
