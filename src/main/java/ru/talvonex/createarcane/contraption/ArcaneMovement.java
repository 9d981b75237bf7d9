/*
 * Lets arcane blocks keep working while they ride on a Create contraption. register() attaches the
 * one shared behaviour instance to each arcane block. On the server, every actor tick first runs a
 * mana exchange that fires once per contraption per game tick. It then rebuilds a throwaway block
 * entity from the actor's stored NBT for machines and barriers, runs it, and copies selected keys
 * back. Persistent state lives in each actor's blockEntityData and data tags. The only static
 * state is a weak map recording the tick in which each contraption last shared mana.
 */
package ru.talvonex.createarcane.contraption;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneBarrierBlock;
import ru.talvonex.createarcane.block.ArcaneMachineBlock;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.CreativeManaBlock;
import ru.talvonex.createarcane.block.WorldShiftBlock;
import ru.talvonex.createarcane.block.entity.ArcaneBarrierBlockEntity;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;
import ru.talvonex.createarcane.mana.ManaSourceContent;
import ru.talvonex.createarcane.mana.PortableManaSourceBlock;
import ru.talvonex.createarcane.orderer.OrdererContent;
import ru.talvonex.createarcane.util.ArcaneBarrierProtection;
import ru.talvonex.createarcane.util.MachineActions;
import ru.talvonex.createarcane.util.MachineCrafting;
import ru.talvonex.createarcane.util.RailRiftLogic;

/**
 * Поведение арканных блоков на контрапшенах. На сервере каждый тик актора
 * поднимается временный BlockEntity из сохраненного NBT актора, выполняет
 * работу машины или барьера, и нужные ключи пишутся обратно в
 * context.blockEntityData. Также между блоками контрапшена делится мана.
 */
public final class ArcaneMovement implements MovementBehaviour {

    public static final ArcaneMovement INSTANCE = new ArcaneMovement();

    /**
     * Cap that consumers are topped up toward; each exchange requests at most 100 below it, e.g. a
     * consumer holding 9950 asks for 50 and one holding 10000 asks for nothing.
     */
    private static final int MACHINE_MANA = 10000;

    /**
     * One instance serves every registered block, so nothing per block is kept in instance fields.
     */
    private ArcaneMovement() {}

    /** Поставить все арканные блоки на контрапшены. */
    public static void register() {
        List<Block> blocks = new ArrayList<>();
        CreateArcaneEngineering.ARCANE_MACHINES.forEach(b -> blocks.add(b.get()));
        blocks.add(CreateArcaneEngineering.ARCANE_BARRIER.get());
        blocks.add(CreateArcaneEngineering.ARCANE_RELAY.get());
        blocks.add(CreateArcaneEngineering.RIFT_ANCHOR.get());
        blocks.add(CreateArcaneEngineering.CREATIVE_MANA_SOURCE.get());
        blocks.add(CreateArcaneEngineering.ARCANE_ACCUMULATOR.get());
        ManaSourceContent.BLOCKS.forEach(b -> blocks.add(b.get()));
        blocks.add(OrdererContent.RUNE_ORDERER.get());
        // Every collected block maps to the same INSTANCE.
        for (Block b : blocks) MovementBehaviour.REGISTRY.register(b, INSTANCE);

        // Рейл-разрыв регистрируется отдельно.
        CreateArcaneEngineering.ARCANE_MACHINES.stream()
                .map(b -> b.get())
                .filter(b -> b.machineType() == ArcaneMachineType.RAIL_RIFT)
                .findFirst().ifPresent(RailRiftLogic::register);
    }

    // ---- tick ----

    @Override
    public void tick(MovementContext context) {
        // Client-side contexts and actors without stored block entity data do nothing. Because
        // sharing runs before the block's own work, a machine loads its NBT after this tick's
        // top-up has been written.
        if (context.world instanceof ServerLevel level && context.blockEntityData != null) {
            // Сперва делим ману по контрапшену, затем работает сам блок.
            shareMana(context, level);
            Block block = context.state.getBlock();
            // Other arcane blocks (sources, relay, anchor, orderer) only take part in mana sharing
            // and have no per-tick work here.
            if (block instanceof ArcaneMachineBlock) {
                runMachine(context, level);
            } else if (block instanceof ArcaneBarrierBlock) {
                runBarrier(context, level);
            }
        }
    }

    /**
     * Rounds the actor's world position down to its containing block, e.g. (10.7, 64.2, -3.5)
     * becomes (10, 64, -4); temporary block entities are placed there.
     */
    private static BlockPos here(MovementContext context) {
        return BlockPos.containing(context.position);
    }

    /**
     * @param level серверный мир, в котором едет актор (мы уже проверили instanceof в tick())
     */
    private void runMachine(MovementContext context, ServerLevel level) {
        ArcaneMachineType type = ((ArcaneMachineBlock) context.state.getBlock()).machineType();
        // These types act on the world every tick through MachineActions; every other type falls
        // to false.
        boolean acts = switch (type) {
            case RUNE_DRILL, CHAIN_LIGHTNING_TOWER, REPULSOR, ATTRACTOR, GRAVITY_ANCHOR,
                 RUNE_SNARE, TIME_TRAP, RUNE_FAN, ENTITY_DETECTOR, RUNE_RADAR, MAGIC_LIFT,
                 RUNE_PROJECTOR -> true;
            default -> false;
        };
        // Крафтовые машины (пресс/резак/зачарователь) перерабатывают свое содержимое
        // прямо на ходу, пока хватает маны.
        boolean crafts = type == ArcaneMachineType.RUNE_PRESS
                || type == ArcaneMachineType.RUNE_CUTTER
                || type == ArcaneMachineType.ENCHANTING_MECHANISM;
        // Types that neither act nor craft, such as MANA_DISTRIBUTOR, take part only in sharing.
        if (!acts && !crafts) return;

        // A fresh entity is built from NBT on each tick and dropped afterwards, so anything that
        // must last between ticks has to be written back to the context.
        ArcaneMachineBlockEntity machine = new ArcaneMachineBlockEntity(here(context), context.state);
        machine.setLevel(level);
        machine.loadWithComponents(context.blockEntityData, level.registryAccess());
        // An inactive machine returns before loading or saving work, so its progress is not
        // advanced and no mana is spent.
        if (!machine.active()) return;

        // Crafting progress lives in the actor's own data, not in blockEntityData; a missing key
        // reads as 0.
        machine.work = context.data.getDouble("ArcaneWork");
        if (acts) MachineActions.tick(machine, level);
        // Progress grows every 4 ticks by power/8. At power 8 that is +1 per step, so reaching 40
        // takes 40 steps, or 160 ticks per craft.
        if (crafts && level.getGameTime() % 4 == 0) {
            machine.work += machine.getArcanePower() / 8.0;
            if (machine.work >= 40.0) {
                // Progress is reset to zero rather than reduced by 40, so any overshoot is
                // discarded.
                machine.work = 0;
                MachineCrafting.processOwn(machine, level);
            }
        }
        // Called on every tick the machine is active, whether or not an action or craft happened.
        machine.spendMana(1);
        context.data.putDouble("ArcaneWork", machine.work);

        // Переносим обратно в данные актора только нужные ключи.
        CompoundTag out = machine.saveWithoutMetadata(level.registryAccess());
        // Only these four keys go back. ManaTank, which the sharing step writes for distributors,
        // is not overwritten from this copy.
        for (String key : new String[]{"Mana", "Inventory", "Status", "Signal"}) {
            if (out.contains(key)) context.blockEntityData.put(key, out.get(key));
        }
    }

    /**
     * Передвижной арканный барьер: пока есть мана и радиус, обновляет зону защиты
     * вокруг текущей позиции и раз в 4 тика тратит единицу маны.
     *
     * @param level серверный мир, в котором едет актор (мы уже проверили instanceof в tick())
     */
    private void runBarrier(MovementContext context, ServerLevel level) {
        // The barrier entity is rebuilt only to read its radius; mana is read and written directly
        // on the actor's NBT.
        ArcaneBarrierBlockEntity barrier = new ArcaneBarrierBlockEntity(here(context), context.state);
        barrier.setLevel(level);
        barrier.loadWithComponents(context.blockEntityData, level.registryAccess());

        int mana = context.blockEntityData.getInt("Mana");
        // With no mana or no radius, the protection zone is not refreshed on this tick.
        if (mana <= 0) return;
        int radius = barrier.getRadius();
        if (radius <= 0) return;

        // Ключ защиты: локальная позиция барьера и далекая отрицательная по Y область,
        // зависящая от экземпляра контрапшена.
        BlockPos key = new BlockPos(context.localPos.getX(),
                -100_000 - (System.identityHashCode(context.contraption) % 100_000),
                context.localPos.getZ());
        // The key depends only on the barrier's local X and Z and on the contraption instance. It
        // stays the same on every tick while the position passed alongside it moves, so one zone
        // follows the barrier.
        ArcaneBarrierProtection.update(level, key, context.position, radius);

        if (level.getGameTime() % 4 == 0) {
            // One unit every 4 ticks, so 100 mana keeps a barrier running for about 400 ticks.
            context.blockEntityData.putInt("Mana", mana - 1);
        }
    }

    // ---- mana sharing ----

    // Последний игровой тик, в котором для контрапшена уже делилась мана:
    // shareMana вызывается из tick() каждого актора, а работать должна раз на контрапшен.
    private static final Map<Contraption, Long> MANA_TICKED = new WeakHashMap<>();

    private void shareMana(MovementContext context, ServerLevel lv) {
        // Contexts with no contraption are skipped.
        if (context.contraption == null) return;
        long now = lv.getGameTime();
        Long done = MANA_TICKED.get(context.contraption);
        // The first actor of a contraption to tick in a given game tick does the work, and the
        // rest return here. The weak map lets unloaded contraptions be collected.
        if (done != null && done == now) return;
        // The tick is recorded even when it turns out not to be an exchange tick.
        MANA_TICKED.put(context.contraption, now);
        // Обмен маной раз в 5 тиков.
        if (now % 5 != 0) return;

        List<MovementContext> sources = new ArrayList<>();
        List<MovementContext> consumers = new ArrayList<>();
        List<ArcaneMachineBlockEntity> distributors = new ArrayList<>();
        List<MovementContext> distributorCtx = new ArrayList<>();
        boolean creative = false;
        // Sorts actors into distributors, portable sources, consumers and a creative flag; actors
        // without block entity data are ignored.
        for (var pair : context.contraption.getActors()) {
            MovementContext c = pair.right;
            if (c == null || c.blockEntityData == null) continue;
            Block b = c.state.getBlock();
            if (b instanceof ArcaneMachineBlock m) {
                if (m.machineType() == ArcaneMachineType.MANA_DISTRIBUTOR) {
                    // Distributors are rebuilt as entities so their fluid mana tank can be
                    // drained.
                    ArcaneMachineBlockEntity d = new ArcaneMachineBlockEntity(here(c), c.state);
                    d.setLevel(lv);
                    d.loadWithComponents(c.blockEntityData, lv.registryAccess());
                    distributors.add(d);
                    distributorCtx.add(c);
                } else consumers.add(c);
            } else if (b instanceof PortableManaSourceBlock) {
                sources.add(c);
            } else if (b instanceof WorldShiftBlock
                    && c.state.is(CreateArcaneEngineering.ARCANE_ACCUMULATOR.get())) {
                // Арканный аккумулятор тоже отдает ману.
                sources.add(c);
            } else if (b instanceof CreativeManaBlock) {
                // A creative source is not a pool to draw from; its presence lets each consumer
                // receive its full request.
                creative = true;
            } else if (b instanceof ArcaneBarrierBlock
                    || b == CreateArcaneEngineering.ARCANE_RELAY.get()
                    || b == CreateArcaneEngineering.RIFT_ANCHOR.get()
                    || b == OrdererContent.RUNE_ORDERER.get()) {
                consumers.add(c);
            }
        }
        // Without a distributor no exchange happens, even if sources or a creative block are
        // present.
        if (distributors.isEmpty()) return;
        for (MovementContext c : consumers) {
            int cur = c.blockEntityData.getInt("Mana");
            // The request is the smaller of 100 and the room left under the cap.
            int want = Math.min(100, MACHINE_MANA - cur);
            if (want <= 0) continue;
            int got = 0;
            for (ArcaneMachineBlockEntity d : distributors) {
                if (got >= want) break;
                // Distributor tanks are drained first, in actor order, and only the shortfall is
                // asked of the next one.
                got += d.manaTank().drain(want - got, IFluidHandler.FluidAction.EXECUTE).getAmount();
            }
            for (MovementContext s : sources) {
                if (got >= want) break;
                // Sources are tried after all distributors, each giving up to its stored Mana.
                int src = s.blockEntityData.getInt("Mana");
                int take = Math.min(src, want - got);
                if (take > 0) {
                    s.blockEntityData.putInt("Mana", src - take);
                    got += take;
                }
            }
            // With a creative block aboard, the amount credited is set to the full request.
            if (creative) got = want;
            if (got > 0) c.blockEntityData.putInt("Mana", cur + got);
        }
        // Сохраняем остаток маны распределителей обратно в данные их акторов.
        for (int i = 0; i < distributors.size(); i++) {
            // Only ManaTank is copied back, so the drained amounts persist in each distributor
            // actor's data.
            CompoundTag out = distributors.get(i).saveWithoutMetadata(lv.registryAccess());
            if (out.contains("ManaTank")) {
                distributorCtx.get(i).blockEntityData.put("ManaTank", out.get("ManaTank"));
            }
        }
    }
}
