package ru.talvonex.createarcane.orderer;

import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlockEntity;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import com.simibubi.create.content.kinetics.millstone.MillstoneBlockEntity;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.kinetics.saw.SawBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlastFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.Nullable;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.util.SableCompat;

/**
 * A piece of processing equipment the orderer can feed and harvest.
 * <p>
 * A mechanical crafter's recipe is spread over a <i>grid</i> of blocks, each cell holding its
 * own stack. Crushers, saws, fans and crafters leave their output as dropped items around them,
 * and inputs still lying there mean the station is still busy with the previous craft.
 */
public record Station(BlockPos pos, Kind kind, @Nullable BlazeBurnerBlock.HeatLevel heat,
		@Nullable CrafterGrid grid, @Nullable Direction flow, @Nullable BlockPos aux) {

	Station(BlockPos pos, Kind kind, @Nullable BlazeBurnerBlock.HeatLevel heat) {
		this(pos, kind, heat, null, null, null);
	}

	public enum Kind {
		MIXING, COMPACTING, PRESSING, CUTTING, MILLING, CRUSHING, SAWING,
		FAN_WASHING, FAN_BLASTING, FAN_SMOKING, FAN_HAUNTING,
		CRAFTING, WORKBENCH, DEPLOYING, SMELTING, BLASTING, SMOKING, RUNE_PRESS, RUNE_CUTTER;

		/**
		 * How many of a recipe these stations take at once; the crafter's grid holds exactly one
		 * recipe at a time.
		 */
		int batch() {
			return switch (this) {
				case MIXING, COMPACTING, RUNE_PRESS, RUNE_CUTTER -> 16;
				case CRUSHING, SAWING, FAN_WASHING, FAN_BLASTING, FAN_SMOKING, FAN_HAUNTING -> 16;
				case CRAFTING -> 1;
				case WORKBENCH -> 16;
				case PRESSING, CUTTING, MILLING, DEPLOYING, SMELTING, BLASTING, SMOKING -> 64;
			};
		}

		/** Stations whose output has nowhere to go but the floor around them. */
		boolean dropsItems() {
			return this == CRUSHING || this == SAWING
					|| this == FAN_WASHING || this == FAN_BLASTING || this == FAN_SMOKING
					|| this == FAN_HAUNTING || this == CRAFTING;
		}
	}

	/** A mechanical crafter grid: block positions keyed by row/column within its bounding box. */
	public record CrafterGrid(int rows, int cols, Map<Long, BlockPos> cells, AABB bounds) {
		@Nullable BlockPos at(int row, int col) {
			return cells.get(((long) row << 32) | (col & 0xFFFFFFFFL));
		}
	}

	static List<Station> discover(ServerLevel level, BlockPos centre, int radius) {
		// Insertion order keeps stations in discovery order, and putIfAbsent lets the first match
		// at a position win.
		Map<BlockPos, Station> found = new LinkedHashMap<>();
		Set<BlockPos> crafters = new HashSet<>();
		for (BlockEntity be : blockEntities(level, centre, radius)) {
			BlockPos pos = be.getBlockPos();
			if (be instanceof BasinBlockEntity) {
				// Mixer and press may sit one or two blocks above; since putIfAbsent keeps the
				// first, a mixer at one block beats a press at two.
				for (int up = 1; up <= 2; up++) {
					BlockEntity above = level.getBlockEntity(pos.above(up));
					if (above instanceof MechanicalMixerBlockEntity)
						found.putIfAbsent(pos, new Station(pos, Kind.MIXING, heatAt(level, pos)));
					if (above instanceof MechanicalPressBlockEntity)
						found.putIfAbsent(pos, new Station(pos, Kind.COMPACTING, heatAt(level, pos)));
				}
			} else if (be instanceof DepotBlockEntity) {
				// A press within two blocks above, or a downward-facing deployer.
				for (int up = 1; up <= 2; up++) {
					BlockEntity above = level.getBlockEntity(pos.above(up));
					if (above instanceof MechanicalPressBlockEntity)
						found.putIfAbsent(pos, new Station(pos, Kind.PRESSING, null));
					// Only a deployer facing down works the depot; aux records its position so
					// insert() can feed it directly.
					if (above instanceof DeployerBlockEntity dep && dep.getBlockState().hasProperty(BlockStateProperties.FACING)
							&& dep.getBlockState().getValue(BlockStateProperties.FACING) == Direction.DOWN)
						found.putIfAbsent(pos, new Station(pos, Kind.DEPLOYING, null, null, null, pos.above(up)));
				}
			} else if (be instanceof MillstoneBlockEntity) {
				found.putIfAbsent(pos, new Station(pos, Kind.MILLING, null));
			} else if (be instanceof CrushingWheelControllerBlockEntity) {
				found.putIfAbsent(pos, new Station(pos, Kind.CRUSHING, null));
			} else if (be instanceof SawBlockEntity) {
				found.putIfAbsent(pos, new Station(pos, Kind.SAWING, null));
			} else if (be instanceof EncasedFanBlockEntity fan) {
				Station station = fanStation(level, fan);
				if (station != null) found.putIfAbsent(pos, station);
			} else if (be instanceof MechanicalCrafterBlockEntity) {
				crafters.add(pos);
			} else if (be instanceof BlastFurnaceBlockEntity) {
				found.putIfAbsent(pos, new Station(pos, Kind.BLASTING, null));
			} else if (be instanceof SmokerBlockEntity) {
				found.putIfAbsent(pos, new Station(pos, Kind.SMOKING, null));
			} else if (be instanceof FurnaceBlockEntity) {
				found.putIfAbsent(pos, new Station(pos, Kind.SMELTING, null));
			} else if (be instanceof ArcaneMachineBlockEntity machine) {
				// Rune machines register the basin or depot they work, keyed by that block, so an
				// existing Create station there is kept.
				addRuneMachine(level, machine, found);
			}
		}
		// Each connected crafter grid becomes one station, anchored at one of its cells.
		for (CrafterGrid grid : crafterGrids(level, crafters)) {
			// The anchor is whichever cell the HashMap yields first, so it is stable only while
			// the grid's cells stay unchanged.
			BlockPos anchor = grid.cells().values().iterator().next();
			found.putIfAbsent(anchor, new Station(anchor, Kind.CRAFTING, null, grid, null, null));
		}
		// Vanilla crafting tables in range count as workbenches.
		for (BlockPos p : BlockPos.betweenClosed(centre.offset(-radius, -radius, -radius),
				centre.offset(radius, radius, radius))) {
			if (level.getBlockState(p).is(Blocks.CRAFTING_TABLE))
				found.putIfAbsent(p.immutable(), new Station(p.immutable(), Kind.WORKBENCH, null));
		}
		return new ArrayList<>(found.values());
	}

	/** A fan processes when water, lava or fire lies within three blocks along its flow. */
	private static @Nullable Station fanStation(ServerLevel level, EncasedFanBlockEntity fan) {
		Direction flow = fan.getAirFlowDirection();
		if (flow == null) return null;
		// Only the first three blocks along the flow count; the first matching one decides the
		// kind.
		for (int i = 1; i <= 3; i++) {
			BlockPos p = fan.getBlockPos().relative(flow, i);
			BlockState state = level.getBlockState(p);
			Kind kind = null;
			if (state.getFluidState().is(FluidTags.WATER)) kind = Kind.FAN_WASHING;
			else if (state.getFluidState().is(FluidTags.LAVA)) kind = Kind.FAN_BLASTING;
			else if (state.is(Blocks.SOUL_FIRE) || state.is(Blocks.SOUL_CAMPFIRE)
					&& state.getValue(CampfireBlock.LIT)) kind = Kind.FAN_HAUNTING;
			else if (state.is(BlockTags.FIRE) || state.is(Blocks.CAMPFIRE)
					&& state.getValue(CampfireBlock.LIT)) kind = Kind.FAN_SMOKING;
			if (kind != null) return new Station(fan.getBlockPos(), kind, null, null, flow, null);
			// The first solid block in the way blocks the flow.
			if (!state.isAir() && state.isCollisionShapeFullBlock(level, p)) return null;
		}
		return null;
	}

	/** Connected crafters with the same facing, in the plane across it, form one grid. */
	private static List<CrafterGrid> crafterGrids(ServerLevel level, Set<BlockPos> crafters) {
		List<CrafterGrid> grids = new ArrayList<>();
		Set<BlockPos> seen = new HashSet<>();
		for (BlockPos start : crafters) {
			if (seen.contains(start)) continue;
			BlockState startState = level.getBlockState(start);
			if (!startState.hasProperty(HorizontalKineticBlock.HORIZONTAL_FACING)) continue;
			Direction facing = startState.getValue(HorizontalKineticBlock.HORIZONTAL_FACING);
			Direction.Axis across = facing.getAxis() == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
			List<BlockPos> group = new ArrayList<>();
			ArrayDeque<BlockPos> queue = new ArrayDeque<>();
			queue.add(start);
			seen.add(start);
			while (!queue.isEmpty()) {
				BlockPos p = queue.poll();
				group.add(p);
				for (Direction d : Direction.values()) {
					// Only neighbours in the plane across the facing join; a crafter directly in
					// front or behind belongs to another grid.
					if (d.getAxis() == facing.getAxis()) continue;
					BlockPos n = p.relative(d);
					if (seen.contains(n) || !crafters.contains(n)) continue;
					BlockState s = level.getBlockState(n);
					if (!s.hasProperty(HorizontalKineticBlock.HORIZONTAL_FACING)
							|| s.getValue(HorizontalKineticBlock.HORIZONTAL_FACING) != facing) continue;
					seen.add(n);
					queue.add(n);
				}
			}
			int maxY = Integer.MIN_VALUE, minY = Integer.MAX_VALUE;
			int minH = Integer.MAX_VALUE, maxH = Integer.MIN_VALUE;
			for (BlockPos p : group) {
				maxY = Math.max(maxY, p.getY());
				minY = Math.min(minY, p.getY());
				minH = Math.min(minH, p.get(across));
				maxH = Math.max(maxH, p.get(across));
			}
			Map<Long, BlockPos> cells = new HashMap<>();
			AABB bounds = null;
			for (BlockPos p : group) {
				// Row 0 is the top layer, so row r of a shaped recipe lands r blocks below the
				// highest crafter.
				int row = maxY - p.getY();
				// Columns count from the lowest coordinate on the axis across the facing, so
				// column 0 is the cell with the smallest X or Z.
				int col = p.get(across) - minH;
				// Packs row into the high 32 bits and column into the low 32; at() must build the
				// key the same way. Row 1, column 2 gives 0x1_00000002.
				cells.put(((long) row << 32) | (col & 0xFFFFFFFFL), p);
				AABB box = new AABB(p);
				bounds = bounds == null ? box : bounds.minmax(box);
			}
			// Rows and columns span the bounding box, so a grid with gaps has cells where at()
			// returns null.
			grids.add(new CrafterGrid(maxY - minY + 1, maxH - minH + 1, cells, bounds));
		}
		return grids;
	}

	/**
	 * Rune mixers and presses work a basin below or in front of them; rune presses and cutters
	 * work a depot, or otherwise their own slots.
	 */
	private static void addRuneMachine(ServerLevel level, ArcaneMachineBlockEntity machine, Map<BlockPos, Station> found) {
		BlockPos pos = machine.getBlockPos();
		Direction facing = machine.getFacing();
		ArcaneMachineType type = machine.getMachineType();
		if (type == ArcaneMachineType.RUNE_MIXER || type == ArcaneMachineType.RUNE_PRESS) {
			// Under it, below that, in front, or below the front.
			for (BlockPos p : new BlockPos[] { pos.below(), pos.below(2), pos.relative(facing), pos.relative(facing).below() }) {
				if (level.getBlockEntity(p) instanceof BasinBlockEntity) {
					found.putIfAbsent(p, new Station(p, type == ArcaneMachineType.RUNE_MIXER ? Kind.MIXING : Kind.COMPACTING,
							heatAt(level, p)));
					// A rune press with a basin stops here and never falls through to the depot or
					// its own slots.
					return;
				}
			}
		}
		if (type == ArcaneMachineType.RUNE_PRESS || type == ArcaneMachineType.RUNE_CUTTER) {
			for (BlockPos p : new BlockPos[] { pos.below(), pos.relative(facing), pos.relative(facing).below() }) {
				if (level.getBlockEntity(p) instanceof DepotBlockEntity) {
					found.putIfAbsent(p, new Station(p, type == ArcaneMachineType.RUNE_PRESS ? Kind.PRESSING : Kind.CUTTING, null));
					return;
				}
			}
			// Without a depot the machine keeps inputs in its own slots; register the machine itself.
			found.putIfAbsent(pos, new Station(pos, type == ArcaneMachineType.RUNE_PRESS ? Kind.RUNE_PRESS : Kind.RUNE_CUTTER, null));
		}
	}

	private static BlazeBurnerBlock.HeatLevel heatAt(ServerLevel level, BlockPos pos) {
		return BasinBlockEntity.getHeatLevelOf(level.getBlockState(pos.below()));
	}

	static List<BlockEntity> blockEntities(ServerLevel level, BlockPos centre, int radius) {
		List<BlockEntity> list = new ArrayList<>();
		// Shifting by 4 turns block coordinates into chunk coordinates, rounding toward negative
		// infinity so negative positions map correctly.
		for (int cx = (centre.getX() - radius) >> 4; cx <= (centre.getX() + radius) >> 4; cx++)
			for (int cz = (centre.getZ() - radius) >> 4; cz <= (centre.getZ() + radius) >> 4; cz++) {
				// getChunkNow does not load chunks, so block entities in unloaded chunks are
				// skipped.
				LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
				if (chunk == null) continue;
				for (BlockEntity be : chunk.getBlockEntities().values()) {
					BlockPos p = be.getBlockPos();
					// Chunks cover whole columns, so each position is checked again against the
					// cube.
					if (Math.abs(p.getX() - centre.getX()) <= radius && Math.abs(p.getY() - centre.getY()) <= radius
							&& Math.abs(p.getZ() - centre.getZ()) <= radius) list.add(be);
				}
			}
		return list;
	}

	/**
	 * The block items should aim for: the station itself, or for fans the block just past the
	 * first fluid or fire in the flow.
	 */
	BlockPos target(ServerLevel level) {
		if (flow != null) {
			// Aim just past whatever fluid or fire the fan blows through.
			for (int i = 1; i <= 3; i++) {
				BlockState state = level.getBlockState(pos.relative(flow, i));
				if (!state.getFluidState().isEmpty() || state.is(BlockTags.FIRE) || state.is(BlockTags.CAMPFIRES))
					return pos.relative(flow, i + 1);
			}
			// With nothing found in three blocks, aims two blocks along the flow.
			return pos.relative(flow, 2);
		}
		return pos;
	}

	private AABB dropArea() {
		// Crafter output can pop out anywhere around the grid, so the box reaches 2.5 blocks past
		// it.
		if (grid != null) return grid.bounds().inflate(2.5);
		if (flow != null) {
			// Cover the stream twelve blocks along the flow.
			Vec3 a = Vec3.atCenterOf(pos);
			// A box from the fan's centre twelve blocks along the flow, widened by 1.6 on every
			// side.
			Vec3 b = a.add(Vec3.atLowerCornerOf(flow.getNormal()).scale(12));
			return new AABB(a, b).inflate(1.6);
		}
		if (kind == Kind.CRUSHING)
			// Output falls below the wheels.
			return new AABB(pos).expandTowards(0, -3, 0).inflate(1, 0, 1);
		return new AABB(pos).inflate(2);
	}

	/**
	 * Item sources for one craft cell layout, or null when this grid cannot hold the recipe.
	 * Shaped recipes map exactly; shapeless ones fill cells in order, an item filling as many
	 * cells as its count demands.
	 */
	@Nullable Map<BlockPos, Item> layout(Craft craft, Map<Item, Integer> perCraft) {
		if (grid == null) return null;
		Map<BlockPos, Item> plan = new LinkedHashMap<>();
		if (craft.shape() != null) {
			Craft.Shape shape = craft.shape();
			// Recipes larger than the grid in either dimension cannot be placed.
			if (shape.width() > grid.cols() || shape.height() > grid.rows()) return null;
			for (int r = 0; r < shape.height(); r++)
				for (int c = 0; c < shape.width(); c++) {
					Ingredient ingredient = shape.cells().get(r * shape.width() + c);
					if (ingredient.isEmpty()) continue;
					BlockPos cell = grid.at(r, c);
					Item item = pick(ingredient, perCraft);
					// A missing cell in a gappy grid or an ingredient with no available item
					// rejects the whole layout.
					if (cell == null || item == null) return null;
					plan.put(cell, item);
				}
		} else {
			// Shapeless inputs take cells in map iteration order; more items than cells returns
			// null.
			List<BlockPos> cells = new ArrayList<>(grid.cells().values());
			int i = 0;
			for (Craft.Input input : craft.inputs()) {
				Item item = pick(input.ingredient(), perCraft);
				if (item == null) return null;
				for (int n = 0; n < input.count(); n++) {
					if (i >= cells.size()) return null;
					plan.put(cells.get(i++), item);
				}
			}
		}
		return plan;
	}

	private static @Nullable Item pick(Ingredient ingredient, Map<Item, Integer> perCraft) {
		// Returns the first available item matching the ingredient, in perCraft's iteration order.
		for (Item item : perCraft.keySet())
			if (ingredient.test(new ItemStack(item))) return item;
		return null;
	}

	/** Drop a stack for the station to process; returns whatever did not fit. */
	ItemStack insert(ServerLevel level, BlockPos at, ItemStack stack) {
		if (flow != null) {
			Vec3 p = Vec3.atCenterOf(at);
			// Fan stations get a dropped copy with zero velocity and a 60-tick pickup delay so it
			// stays in the stream; the whole stack always counts as placed.
			ItemEntity entity = new ItemEntity(level, p.x, p.y, p.z, stack.copy());
			entity.setDeltaMovement(Vec3.ZERO);
			entity.setPickUpDelay(60);
			level.addFreshEntity(entity);
			return ItemStack.EMPTY;
		}
		// The auxiliary block (a deployer) is fed through its own item handler.
		if (aux != null && at.equals(aux)) {
			IItemHandler hand = level.getCapability(Capabilities.ItemHandler.BLOCK, at, null);
			return hand == null ? stack : ItemHandlerHelper.insertItemStacked(hand, stack, false);
		}
		BlockEntity be = level.getBlockEntity(at);
		if (be instanceof BasinBlockEntity basin)
			return ItemHandlerHelper.insertItemStacked(basin.getInputInventory(), stack, false);
		if (be instanceof AbstractFurnaceBlockEntity furnace) {
			ItemStack in = furnace.getItem(0);
			if (in.isEmpty()) {
				// An empty input slot takes at most one max stack; the rest comes back.
				int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
				furnace.setItem(0, stack.copyWithCount(moved));
				return stack.copyWithCount(stack.getCount() - moved);
			}
			// A different item already in the slot blocks the insert and the stack comes back
			// whole.
			if (!ItemStack.isSameItemSameComponents(in, stack)) return stack;
			int moved = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
			// Grows the live slot stack in place, so setChanged marks the furnace for saving.
			in.grow(moved);
			furnace.setChanged();
			return stack.copyWithCount(stack.getCount() - moved);
		}
		if (be instanceof ArcaneMachineBlockEntity machine && (kind == Kind.RUNE_PRESS || kind == Kind.RUNE_CUTTER))
			return ItemHandlerHelper.insertItemStacked(machine.inputs, stack, false);
		if (be instanceof MechanicalCrafterBlockEntity crafter)
			return crafter.getInventory().insertItem(0, stack, false);
		// Tries the top side first, then the side-less handler.
		IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, at, Direction.UP);
		if (handler == null) handler = level.getCapability(Capabilities.ItemHandler.BLOCK, at, null);
		return handler == null ? stack : ItemHandlerHelper.insertItemStacked(handler, stack, false);
	}

	/** Start a loaded crafter grid. */
	void trigger(ServerLevel level) {
		if (grid == null) return;
		for (BlockPos p : grid.cells().values())
			if (level.getBlockEntity(p) instanceof MechanicalCrafterBlockEntity crafter
					&& !crafter.getInventory().getStackInSlot(0).isEmpty()) {
				// The first loaded crafter starts the recipe right away.
				crafter.checkCompletedRecipe(true);
				return;
			}
	}

	/** Whether the station still holds or is processing this craft's inputs. */
	boolean busy(ServerLevel level, Craft craft) {
		if (grid != null) {
			for (BlockPos p : grid.cells().values())
				if (level.getBlockEntity(p) instanceof MechanicalCrafterBlockEntity crafter
						&& (!crafter.getInventory().getStackInSlot(0).isEmpty() || crafter.craftingItemPresent()))
					return true;
			return false;
		}
		if (kind.dropsItems())
			for (ItemEntity entity : SableCompat.entitiesOfClass(level, ItemEntity.class, dropArea(),
					e -> e.isAlive() && craft.isInput(e.getItem())))
				return true;
		BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof BasinBlockEntity basin) return holds(basin.getInputInventory(), craft);
		if (be instanceof AbstractFurnaceBlockEntity furnace) return !furnace.getItem(0).isEmpty();
		if (be instanceof ArcaneMachineBlockEntity machine
				&& (kind == Kind.RUNE_PRESS || kind == Kind.RUNE_CUTTER)) {
			// Busy only while its input slots hold this craft's input.
			for (int i = 0; i < 18; i++)
				if (craft.isInput(machine.inventory.getItem(i))) return true;
			return false;
		}
		// An entity caught in the wheels or input in their inventory means they are still working.
		if (be instanceof CrushingWheelControllerBlockEntity crusher
				&& (crusher.hasEntity() || holds(crusher.inventory, craft)))
			return true;
		if (be instanceof SawBlockEntity saw && holds(saw.inventory, craft)) return true;
		// Fans keep no inventory, so once no inputs lie nearby they are idle.
		if (flow != null) return false;
		IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
		return handler != null && holds(handler, craft);
	}

	private static boolean holds(IItemHandler handler, Craft craft) {
		for (int i = 0; i < handler.getSlots(); i++)
			if (craft.isInput(handler.getStackInSlot(i))) return true;
		return false;
	}

	/** Everything that finished, however it came to exist: on the floor, in a block, or in a grid. */
	List<ItemStack> collect(ServerLevel level, Craft craft) {
		List<ItemStack> out = new ArrayList<>();
		if (kind.dropsItems()) {
			for (ItemEntity entity : SableCompat.entitiesOfClass(level, ItemEntity.class, dropArea(),
				e -> e.isAlive() && !e.getItem().isEmpty() && !craft.isInput(e.getItem()) && craft.yield(e.getItem().getItem()) > 0
					|| e.isAlive() && isByproduct(craft, e.getItem()))) {
				out.add(entity.getItem().copy());
				// Discarding after copying keeps the same drops from being counted twice.
				entity.discard();
			}
			// Also drain the inventory below the crushing wheels.
			if (kind == Kind.CRUSHING) {
				IItemHandler below = level.getCapability(Capabilities.ItemHandler.BLOCK, pos.below(), Direction.UP);
				if (below != null) take(below, craft, out);
			}
			// Saws go on to drain their own inventory below; every other dropping station is done.
			if (kind != Kind.SAWING) return out; // a saw also keeps output in its own inventory
		}
		BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof BasinBlockEntity basin) {
			IItemHandler output = basin.getOutputInventory();
			for (int i = 0; i < output.getSlots(); i++) {
				// Takes up to 64 from each output slot; anything left stays for the next collect.
				ItemStack taken = output.extractItem(i, 64, false);
				if (!taken.isEmpty()) out.add(taken);
			}
		} else if (be instanceof AbstractFurnaceBlockEntity furnace) {
			// Slot 2 is the furnace's result slot.
			ItemStack result = furnace.getItem(2);
			if (!result.isEmpty()) {
				out.add(result.copy());
				furnace.setItem(2, ItemStack.EMPTY);
			}
		} else if (be instanceof ArcaneMachineBlockEntity machine
				&& (kind == Kind.RUNE_PRESS || kind == Kind.RUNE_CUTTER)) {
			// Finished output sits in the machine's slots 18 to 26.
			InvWrapper all = new InvWrapper(machine.inventory);
			for (int i = 18; i < 27; i++) {
				ItemStack taken = all.extractItem(i, 64, false);
				if (!taken.isEmpty()) out.add(taken);
			}
		} else {
			IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
			if (handler == null) handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
			if (handler != null) take(handler, craft, out);
		}
		return out;
	}

	private static boolean isByproduct(Craft craft, ItemStack stack) {
		// Any item the recipe lists among its outputs.
		for (Craft.Output out : craft.outputs()) if (out.stack().is(stack.getItem())) return true;
		return false;
	}

	private static void take(IItemHandler handler, Craft craft, List<ItemStack> out) {
		for (int i = 0; i < handler.getSlots(); i++) {
			ItemStack stack = handler.getStackInSlot(i);
			// Inputs are left in place so processing can continue.
			if (stack.isEmpty() || craft.isInput(stack)) continue;
			ItemStack taken = handler.extractItem(i, stack.getCount(), false);
			if (!taken.isEmpty()) out.add(taken);
		}
	}
}
