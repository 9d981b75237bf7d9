/*
 * Runs item processing for arcane machines on the server each tick, using Create's belt
 * behaviours. tick collects belt positions around the machine, or along a fan's reach, and hands
 * each centered item to process. process dispatches by machine type: fan processing, a timed
 * cutter, the enchanter, recipe outputs, or insertion into the machine's inputs or a basin below.
 * Per-machine state sits in weak maps keyed by machine and then by transported stack: cooldowns
 * hold items back until a game time, and the cutter tracks charge start times and already-cut
 * outputs. The enchanting mechanism also scans dropped items in front of it, stores a book's
 * enchantment in exactEntity as "id#level", and applies it to later items.
 */
package ru.talvonex.createarcane.util;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.fan.processing.AllFanProcessingTypes;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessing;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

import ru.talvonex.createarcane.CreateArcaneEngineering;
import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

public final class ArcaneBeltProcessing {
    /**
     * Per machine, maps a transported stack to the game time before which process leaves it alone;
     * a missing entry counts as 0, so an unseen stack is never held back.
     */
    private static final Map<ArcaneMachineBlockEntity, Map<TransportedItemStack, Long>> COOLDOWNS =
            Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Per machine, the game time at which the cutter began charging a locked stack; the entry is
     * removed once the cut finishes.
     */
    private static final Map<ArcaneMachineBlockEntity, Map<TransportedItemStack, Long>> CUTTER_PENDING =
            Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Outputs of a finished cut, remembered so the cutter never cuts them again, for example the
     * shards made from an amethyst block.
     */
    private static final Map<ArcaneMachineBlockEntity, Set<TransportedItemStack>> CUTTER_PROCESSED =
            Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Dropped item entities that the enchanter's ground scan has already stored or enchanted; each
     * entity is handled at most once.
     */
    private static final Map<ArcaneMachineBlockEntity, Set<ItemEntity>> GROUND_PROCESSED =
            Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Charge time of the cutter, in game ticks, measured from the start time kept in
     * CUTTER_PENDING.
     */
    private static final int CUTTER_PROCESS_TICKS = 50;

    private ArcaneBeltProcessing() {
    }

    /**
     * Only runs on a server level and while the machine is active; machine types outside
     * supportsBelts return before anything is read.
     */
    public static void tick(ArcaneMachineBlockEntity machine) {
        if (!(machine.getLevel() instanceof ServerLevel level) || !machine.active()) return;
        ArcaneMachineType type = machine.getMachineType();
        if (!supportsBelts(type)) return;
        // Read once, so every item handled in this tick is checked against the same time.
        long now = level.getGameTime();
        // The ground scan runs before the belts and only for the enchanting mechanism.
        if (type == ArcaneMachineType.ENCHANTING_MECHANISM) processGroundItems(machine, level);
        for (BlockPos pos : beltPositions(machine)) {
            TransportedItemStackHandlerBehaviour behaviour = BlockEntityBehaviour.get(level, pos,
                    TransportedItemStackHandlerBehaviour.TYPE);
            // Positions with no transported-item behaviour, such as air or plain blocks, are
            // skipped.
            if (behaviour == null) continue;
            // 0.58 is passed as the distance from the segment center within which an item is
            // handed to process.
            behaviour.handleCenteredProcessingOnAllItems(0.58f,
                    stack -> process(machine, level, behaviour, stack, now));
        }
    }

    /**
     * Works on dropped items in the block in front of the machine, using the same book-or-enchant
     * split as processEnchanter, but it edits the entity in place instead of returning a belt
     * result.
     */
    private static void processGroundItems(ArcaneMachineBlockEntity machine, ServerLevel level) {
        BlockPos mouth = machine.getBlockPos().relative(machine.getFacing());
        // Inflating the unit box of the mouth block on each side gives a box of 1.7 by 1.9 by 1.7
        // blocks centered on it.
        AABB area = new AABB(mouth).inflate(0.35, 0.45, 0.35);
        Set<ItemEntity> done = GROUND_PROCESSED.computeIfAbsent(machine,
                ignored -> Collections.newSetFromMap(new WeakHashMap<>()));
        for (ItemEntity entity : SableCompat.entitiesOfClass(level, ItemEntity.class, area,
                candidate -> candidate.isAlive() && !candidate.getItem().isEmpty())) {
            // The done set is keyed by entity, so an item that keeps lying in the box is handled
            // once, while a newly dropped entity is handled again.
            if (done.contains(entity)) continue;
            ItemStack stack = entity.getItem();
            // Only the first stored enchantment is recorded, for example "minecraft:sharpness#3"
            // for a Sharpness III book; the book itself is left on the ground.
            if (stack.is(Items.ENCHANTED_BOOK)) {
                ItemEnchantments enchants = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS,
                        ItemEnchantments.EMPTY);
                var first = enchants.keySet().stream().findFirst();
                // Skipped without marking done, so the entity is checked again on the next tick.
                if (first.isEmpty()) continue;
                var key = first.get().unwrapKey();
                if (key.isEmpty()) continue;
                machine.exactEntity = key.get().location() + "#" + enchants.getLevel(first.get());
                machine.status = "enchantment_stored";
                machine.setChanged();
                machine.sendData();
                done.add(entity);
                magicEffect(machine, level, entity.position(), ArcaneMachineType.ENCHANTING_MECHANISM);
            } else {
                // null means the item cannot take an enchantment; it is not marked done, so the
                // check repeats each tick.
                ItemStack enchanted = enchantPassingItem(machine, level, stack);
                if (enchanted == null) continue;
                entity.setItem(enchanted);
                entity.setGlowingTag(true);
                machine.status = "enchanted";
                machine.setChanged();
                machine.sendData();
                done.add(entity);
                magicEffect(machine, level, entity.position(), ArcaneMachineType.ENCHANTING_MECHANISM);
            }
        }
    }

    /**
     * Types that get belt handling; any other type makes tick return early.
     */
    private static boolean supportsBelts(ArcaneMachineType type) {
        return switch (type) {
            case RUNE_PRESS, RUNE_CUTTER, TRANSMUTATION_ALTAR, RUNE_MIXER, ENCHANTING_MECHANISM,
                    MAGIC_MANIPULATOR, ITEM_TELEPORTER, RUNE_FAN -> true;
            default -> false;
        };
    }

    /**
     * Returns, in insertion order and without duplicates, the positions whose belt behaviours this
     * machine works on.
     */
    private static Set<BlockPos> beltPositions(ArcaneMachineBlockEntity machine) {
        BlockPos pos = machine.getBlockPos();
        Direction facing = machine.getFacing();
        LinkedHashSet<BlockPos> positions = new LinkedHashSet<>();
        if (machine.getMachineType() == ArcaneMachineType.RUNE_FAN && machine.getLevel() != null) {
            // The fan reaches along its facing until an unloaded chunk or a full block stops it
            for (int i = 1; i <= machine.getRange(); i++) {
                BlockPos target = pos.relative(facing, i);
                // The loop stops at the first unloaded or full-block target, so positions past a
                // wall are not reached even when the range is larger.
                if (!machine.getLevel().hasChunkAt(target) || machine.getLevel().getBlockState(target)
                        .isCollisionShapeFullBlock(machine.getLevel(), target)) break;
                positions.add(target);
                // The block under each open target is added as well, so a belt one level lower is
                // covered; with range 3 and no obstruction that gives 6 positions.
                positions.add(target.below());
            }
            return positions;
        }
        // The usual reach is two blocks down, plus the column of three under and beside each
        // horizontal side and the front; when facing is horizontal, the front column repeats one
        // side column, and the set keeps 14 distinct positions.
        positions.add(pos.below(2));
        positions.add(pos.below());
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos shoulder = pos.relative(side);
            positions.add(shoulder);
            positions.add(shoulder.below());
            positions.add(shoulder.below(2));
        }
        BlockPos front = pos.relative(facing);
        positions.add(front);
        positions.add(front.below());
        positions.add(front.below(2));
        return positions;
    }

    /**
     * Decides what happens to one belt item: doNothing leaves it, removeItem takes it off the
     * belt, and convertTo swaps it for new stacks at the same belt position.
     */
    private static TransportedItemStackHandlerBehaviour.TransportedResult process(
            ArcaneMachineBlockEntity machine, ServerLevel level,
            TransportedItemStackHandlerBehaviour behaviour,
            TransportedItemStack transported, long now) {
        if (transported == null || transported.stack.isEmpty()) return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
        Map<TransportedItemStack, Long> cooldowns = COOLDOWNS.computeIfAbsent(machine, ignored -> new WeakHashMap<>());
        // An item stays held while its stamped time is later than now; a stamp of 1080 is
        // processed again from tick 1080 on.
        if (cooldowns.getOrDefault(transported, 0L) > now) return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();

        ArcaneMachineType type = machine.getMachineType();
        if (type == ArcaneMachineType.RUNE_FAN) {
            // floorMod keeps the mode in 0 to 2 even when it is negative: mode -1 gives 2 and
            // blasting, mode 4 gives 1 and splashing.
            FanProcessingType fanType = switch (Math.floorMod(machine.mode, 3)) {
                case 1 -> AllFanProcessingTypes.SPLASHING;
                case 2 -> AllFanProcessingTypes.BLASTING;
                default -> AllFanProcessingTypes.HAUNTING;
            };
            // The fan hands the item straight to Create's fan processing and does not set any
            // cooldown.
            return FanProcessing.applyProcessing(transported, level, fanType);
        }

        if (type == ArcaneMachineType.RUNE_CUTTER) {
            return processCutter(machine, level, behaviour, transported, now, cooldowns);
        }
        // Books, lapis and charged dust are staging ingredients for the enchanter, so they skip
        // enchanting and fall through to be stored in the machine's inputs.
        if (type == ArcaneMachineType.ENCHANTING_MECHANISM && !isStagingIngredient(type, transported.stack)) {
            return processEnchanter(machine, level, behaviour, transported, now, cooldowns);
        }

        // Only the press and the altar make recipe outputs here; every other type gets null and
        // goes on to the insertion step.
        List<ItemStack> outputs = switch (type) {
            case RUNE_PRESS -> press(machine, level, transported.stack);
            case TRANSMUTATION_ALTAR -> transmute(transported.stack);
            default -> null;
        };
        if (outputs != null && !outputs.isEmpty()) {
            List<TransportedItemStack> result = transportedOutputs(transported, outputs);
            // Each output is held for 80 ticks so it is not fed back into the machine at once.
            for (TransportedItemStack output : result) cooldowns.put(output, now + 80L);
            magicEffect(machine, level, behaviour.getWorldPositionOf(transported), type);
            machine.status = "crafted";
            machine.setChanged();
            return TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(result);
        }

        // The remainder is what stays on the belt after the machine takes what it can.
        ItemStack remainder = switch (type) {
            // A non-staging item comes back unchanged, so the count check below turns it into
            // doNothing.
            case RUNE_PRESS, TRANSMUTATION_ALTAR, ENCHANTING_MECHANISM ->
                    isStagingIngredient(type, transported.stack) ?
                    ItemHandlerHelper.insertItemStacked(machine.inputs, transported.stack.copy(), false) :
                    transported.stack;
            case RUNE_MIXER -> insertIntoBasin(machine, level, transported.stack);
            case MAGIC_MANIPULATOR, ITEM_TELEPORTER -> ItemHandlerHelper.insertItemStacked(machine.inputs, transported.stack.copy(), false);
            case ETHER_TRANSPORTER -> ItemHandlerHelper.insertItemStacked(machine.inputs, transported.stack.copy(), false);
            default -> transported.stack;
        };
        // Only counts are compared, so an unchanged count means nothing was accepted and the belt
        // is left alone with no effect.
        if (remainder.getCount() == transported.stack.getCount()) return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
        magicEffect(machine, level, behaviour.getWorldPositionOf(transported), type);
        machine.status = remainder.isEmpty() ? "working" : "output_full";
        machine.setChanged();
        // A fully absorbed stack is taken off the belt.
        if (remainder.isEmpty()) return TransportedItemStackHandlerBehaviour.TransportedResult.removeItem();
        // A partly absorbed stack is replaced by its remainder and held 40 ticks; for example, 64
        // dust with room for 40 leaves 24 on the belt.
        TransportedItemStack held = transported.copy();
        held.stack = remainder;
        cooldowns.put(held, now + 40L);
        return TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(held);
    }

    /**
     * Cuts in three phases: the first sight of a cuttable item locks a copy and records the time,
     * later calls wait CUTTER_PROCESS_TICKS with charge effects, and the last call swaps the item
     * for its outputs.
     */
    private static TransportedItemStackHandlerBehaviour.TransportedResult processCutter(
            ArcaneMachineBlockEntity machine, ServerLevel level,
            TransportedItemStackHandlerBehaviour behaviour, TransportedItemStack transported,
            long now, Map<TransportedItemStack, Long> cooldowns) {
        Set<TransportedItemStack> processed = CUTTER_PROCESSED.computeIfAbsent(machine,
                ignored -> Collections.newSetFromMap(new WeakHashMap<>()));
        // Stacks that came out of an earlier cut at this machine pass by untouched.
        if (processed.contains(transported)) return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
        List<ItemStack> outputs = cut(level, transported.stack);
        // Items with no cutting result are not locked, and they pass through.
        if (outputs == null || outputs.isEmpty()) return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();

        Map<TransportedItemStack, Long> pending = CUTTER_PENDING.computeIfAbsent(machine,
                ignored -> new WeakHashMap<>());
        // The lookup finds the locked copy stored on the first call, because convertTo put that
        // copy on the belt in place of the original.
        Long startedAt = pending.get(transported);
        if (startedAt == null) {
            // Lock the item in place while the cutter charges up
            TransportedItemStack locked = transported.copy();
            locked.lockedExternally = true;
            pending.put(locked, now);
            cutterChargeEffect(machine, level, behaviour.getWorldPositionOf(transported));
            machine.status = "cutting";
            machine.setChanged();
            return TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(locked);
        }

        // The lock is set again on every charging call, so the item stays in place until the cut
        // finishes.
        transported.lockedExternally = true;
        long elapsed = now - startedAt;
        if (elapsed < CUTTER_PROCESS_TICKS) {
            // Start times are only recorded on the first call, which returns above, so here
            // elapsed runs from 1 to 49 and the effect fires at 10, 20, 30 and 40.
            if (elapsed % 10L == 0L) cutterChargeEffect(machine, level, behaviour.getWorldPositionOf(transported));
            return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
        }

        // The pending entry is dropped before the outputs replace the stack.
        pending.remove(transported);
        List<TransportedItemStack> result = transportedOutputs(transported, outputs);
        for (TransportedItemStack output : result) {
            processed.add(output);
            // Outputs are both marked processed and held for 100 ticks.
            cooldowns.put(output, now + 100L);
        }
        magicEffect(machine, level, behaviour.getWorldPositionOf(transported), ArcaneMachineType.RUNE_CUTTER);
        machine.status = "crafted";
        machine.setChanged();
        return TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(result);
    }

    /**
     * An enchanted book stores its first enchantment in the machine and stays on the belt; any
     * other item is replaced by an enchanted copy when enchantPassingItem allows it.
     */
    private static TransportedItemStackHandlerBehaviour.TransportedResult processEnchanter(
            ArcaneMachineBlockEntity machine, ServerLevel level,
            TransportedItemStackHandlerBehaviour behaviour, TransportedItemStack transported,
            long now, Map<TransportedItemStack, Long> cooldowns) {
        ItemStack stack = transported.stack;
        Vec3 effectPos = behaviour.getWorldPositionOf(transported);
        if (stack.is(Items.ENCHANTED_BOOK)) {
            ItemEnchantments enchants = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
            var first = enchants.keySet().stream().findFirst();
            if (first.isEmpty()) return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
            var key = first.get().unwrapKey();
            if (key.isEmpty()) return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
            machine.exactEntity = key.get().location() + "#" + enchants.getLevel(first.get());
            machine.status = "enchantment_stored";
            machine.setChanged();
            machine.sendData();
            // The book is not consumed, and the 100-tick hold keeps it from being stored again on
            // every tick while it is centered.
            cooldowns.put(transported, now + 100L);
            magicEffect(machine, level, effectPos, ArcaneMachineType.ENCHANTING_MECHANISM);
            return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
        }

        ItemStack enchanted = enchantPassingItem(machine, level, stack);
        if (enchanted == null) return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
        TransportedItemStack result = transported.copy();
        result.stack = enchanted;
        // The enchanted copy is unlocked and its fan data is cleared, so it can move on and be
        // fan-processed afresh.
        result.locked = false;
        result.lockedExternally = false;
        result.clearFanProcessingData();
        cooldowns.put(result, now + 100L);
        magicEffect(machine, level, effectPos, ArcaneMachineType.ENCHANTING_MECHANISM);
        machine.status = "enchanted";
        machine.setChanged();
        return TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(result);
    }

    /**
     * Returns an enchanted copy of a single non-book item, or null when no enchantment can be
     * added or raised.
     */
    private static ItemStack enchantPassingItem(ArcaneMachineBlockEntity machine, ServerLevel level, ItemStack stack) {
        if (stack.getCount() != 1 || stack.is(Items.BOOK) || stack.is(Items.ENCHANTED_BOOK)) return null;
        Registry<Enchantment> registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        ItemEnchantments existing = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        // An enchantment stored from a book takes precedence over a random pick.
        Holder<Enchantment> selected = storedEnchantment(machine, registry).orElse(null);
        if (selected == null) {
            // No stored enchantment: pick a random table enchantment that fits the item
            List<Holder.Reference<Enchantment>> candidates = registry.holders()
                    .filter(holder -> holder.is(EnchantmentTags.IN_ENCHANTING_TABLE))
                    .filter(holder -> !holder.is(EnchantmentTags.CURSE))
                    .filter(holder -> stack.supportsEnchantment(holder))
                    .filter(holder -> existing.getLevel(holder) == 0)
                    .filter(holder -> EnchantmentHelper.isEnchantmentCompatible(existing.keySet(), holder))
                    .toList();
            // With no fitting table enchantment that the item lacks, nothing is applied.
            if (candidates.isEmpty()) return null;
            // Each remaining candidate is equally likely to be chosen.
            selected = candidates.get(level.random.nextInt(candidates.size()));
        } else if (!stack.supportsEnchantment(selected) || !EnchantmentHelper.isEnchantmentCompatible(existing.keySet(), selected)) {
            return null;
        }
        // Uses the stored level, or when that is 0 or below rolls 1 to max: with max 3, nextInt(3)
        // yields 0 to 2, giving a level of 1 to 3.
        int enchantLevel = storedLevel(machine);
        if (enchantLevel <= 0) enchantLevel = 1 + level.random.nextInt(Math.max(1, selected.value().getMaxLevel()));
        // The level is capped at the maximum, so a stored "#7" for an enchantment with max 5
        // applies level 5.
        enchantLevel = Math.min(enchantLevel, selected.value().getMaxLevel());
        // The item is only ever raised: if it already has the selected enchantment at this level
        // or higher, null is returned.
        if (existing.getLevel(selected) >= enchantLevel) return null;
        ItemStack result = stack.copy();
        result.enchant(selected, enchantLevel);
        return result;
    }

    // exactEntity holds "<enchantment id>#<level>"
    private static Optional<Holder.Reference<Enchantment>> storedEnchantment(
            ArcaneMachineBlockEntity machine, Registry<Enchantment> registry) {
        // The id is the text before the last '#', or the whole string when there is none; an id
        // that fails to parse or is not registered gives empty.
        String raw = machine.exactEntity;
        if (raw == null || raw.isBlank()) return Optional.empty();
        int levelIndex = raw.lastIndexOf('#');
        String id = levelIndex < 0 ? raw : raw.substring(0, levelIndex);
        ResourceLocation location = ResourceLocation.tryParse(id);
        return location == null ? Optional.empty() : registry.getHolder(location);
    }

    /**
     * Reads the number after the last '#', so "minecraft:sharpness#3" gives 3; a missing '#', a
     * trailing '#' or non-numeric text gives 0, which makes the caller roll a random level.
     */
    private static int storedLevel(ArcaneMachineBlockEntity machine) {
        String raw = machine.exactEntity;
        if (raw == null) return 0;
        int levelIndex = raw.lastIndexOf('#');
        if (levelIndex < 0 || levelIndex + 1 >= raw.length()) return 0;
        try {
            return Integer.parseInt(raw.substring(levelIndex + 1));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * Draws a beam from just above the machine center to the item, plus witch particles, and keeps
     * the machine's own visual pointed there for 12 ticks.
     */
    private static void cutterChargeEffect(ArcaneMachineBlockEntity machine, ServerLevel level, Vec3 target) {
        Vec3 core = machine.center().add(0.0, 0.45, 0.0);
        ArcaneVisuals.beam(level, core, target, ParticleTypes.ENCHANTED_HIT,
                ParticleTypes.END_ROD);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.WITCH,
                target.x, target.y + 0.15, target.z, 3, 0.12, 0.05, 0.12, 0.005);
        machine.visualEnd = target;
        machine.visualUntil = level.getGameTime() + 12L;
    }

    /**
     * Items that are not runic plates go to Create pressing; runic plates turn charged dust from
     * the inputs into runic seals one for one, so 10 plates with 6 dust give 6 seals and 4 plates
     * back.
     */
    private static List<ItemStack> press(ArcaneMachineBlockEntity machine, ServerLevel level, ItemStack stack) {
        var plate = CreateArcaneEngineering.RUNIC_PLATE.get();
        var dust = CreateArcaneEngineering.CHARGED_ARCANE_DUST.get();
        if (!stack.is(plate)) return applyCreateRecipe(AllRecipeTypes.PRESSING,
                new SingleRecipeInput(stack.copyWithCount(1)), level, stack);
        int used = Math.min(stack.getCount(), count(machine.inputs, dust));
        // With no dust, null sends the plate to the insertion step, which leaves it on the belt
        // because a plate is not a staging ingredient.
        if (used <= 0) return null;
        consume(machine.inputs, dust, used);
        List<ItemStack> result = split(new ItemStack(CreateArcaneEngineering.RUNIC_SEAL.get(), used));
        if (used < stack.getCount()) result.add(stack.copyWithCount(stack.getCount() - used));
        return result;
    }

    private static List<ItemStack> cut(ServerLevel level, ItemStack stack) {
        // Each amethyst block yields 8 shards, so 3 blocks give 24; each arcane alloy yields 2
        // runic plates.
        if (stack.is(Items.AMETHYST_BLOCK)) return multiplied(Items.AMETHYST_SHARD, stack.getCount(), 8);
        if (stack.is(CreateArcaneEngineering.ARCANE_ALLOY.get())) {
            return multiplied(CreateArcaneEngineering.RUNIC_PLATE.get(), stack.getCount(), 2);
        }
        // Create cutting recipes are looked up with a one-slot handler holding a single item, and
        // the found recipe is then applied to a copy of the whole stack.
        ItemStackHandler wrapper = new ItemStackHandler(1);
        wrapper.setStackInSlot(0, stack.copyWithCount(1));
        return applyCreateRecipe(AllRecipeTypes.CUTTING, new RecipeWrapper(wrapper), level, stack);
    }

    /**
     * The recipe's output count is multiplied by the input count; null means no transmutation
     * matches.
     */
    private static List<ItemStack> transmute(ItemStack stack) {
        ArcaneTransmutationRecipes.Recipe recipe = ArcaneTransmutationRecipes.single(stack);
        return recipe == null ? null : multiplied(recipe.output().getItem(), stack.getCount(), recipe.output().getCount());
    }

    private static <I extends RecipeInput> List<ItemStack> applyCreateRecipe(
            AllRecipeTypes type, I input, ServerLevel level, ItemStack stack) {
        Optional<? extends RecipeHolder<?>> recipe = type.find(input, level);
        return recipe.isEmpty() ? null : RecipeApplier.applyRecipeOn(level, stack.copy(), recipe.get().value(), true);
    }

    /**
     * Inserts into the first block exposing an item handler on its top face, one or two blocks
     * below; with none, the stack comes back whole and the belt leaves it alone.
     */
    private static ItemStack insertIntoBasin(ArcaneMachineBlockEntity machine, ServerLevel level, ItemStack stack) {
        for (int i = 1; i <= 2; i++) {
            BlockPos pos = machine.getBlockPos().below(i);
            IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
            if (handler != null) return ItemHandlerHelper.insertItemStacked(handler, stack.copy(), false);
        }
        return stack;
    }

    /**
     * Items each machine keeps in its inputs rather than working on directly; every other type has
     * none.
     */
    private static boolean isStagingIngredient(ArcaneMachineType type, ItemStack stack) {
        return switch (type) {
            case RUNE_PRESS -> stack.is(CreateArcaneEngineering.CHARGED_ARCANE_DUST.get());
            case TRANSMUTATION_ALTAR -> stack.is(Items.IRON_INGOT) || ArcaneTransmutationRecipes.isIngredient(stack);
            case ENCHANTING_MECHANISM -> stack.is(Items.BOOK) || stack.is(Items.LAPIS_LAZULI)
                    || stack.is(CreateArcaneEngineering.CHARGED_ARCANE_DUST.get());
            default -> false;
        };
    }

    /**
     * Sums matching items over at most the first 18 slots.
     */
    private static int count(IItemHandler inputs, Item item) {
        int total = 0;
        for (int i = 0; i < Math.min(18, inputs.getSlots()); i++) {
            ItemStack stack = inputs.getStackInSlot(i);
            if (stack.is(item)) total += stack.getCount();
        }
        return total;
    }

    /**
     * Pulls up to the remaining amount from each matching slot in turn until the amount is met or
     * the first 18 slots are used up.
     */
    private static void consume(IItemHandler inputs, Item item, int amount) {
        int remaining = amount;
        for (int i = 0; i < Math.min(18, inputs.getSlots()) && remaining > 0; i++) {
            if (inputs.getStackInSlot(i).is(item))
                remaining -= inputs.extractItem(i, remaining, false).getCount();
        }
    }

    /**
     * multiplyExact throws ArithmeticException instead of wrapping when the product overflows an
     * int.
     */
    private static List<ItemStack> multiplied(Item item, int inputCount, int multiplier) {
        return split(new ItemStack(item, Math.multiplyExact(inputCount, multiplier)));
    }

    /**
     * Cuts a stack into pieces no larger than its max stack size: 130 items with max 64 give 64,
     * 64 and 2, and a count of 0 gives an empty list.
     */
    private static List<ItemStack> split(ItemStack stack) {
        List<ItemStack> result = new ArrayList<>();
        int remaining = stack.getCount();
        while (remaining > 0) {
            int size = Math.min(remaining, stack.getMaxStackSize());
            result.add(stack.copyWithCount(size));
            remaining -= size;
        }
        return result;
    }

    /**
     * Each non-empty output becomes a copy of the input's belt entry, unlocked and with fan data
     * cleared, so it keeps the input's place on the belt.
     */
    private static List<TransportedItemStack> transportedOutputs(
            TransportedItemStack input, List<ItemStack> outputs) {
        List<TransportedItemStack> result = new ArrayList<>();
        for (ItemStack output : outputs) {
            if (output.isEmpty()) continue;
            TransportedItemStack next = input.copy();
            next.stack = output;
            next.locked = false;
            next.lockedExternally = false;
            next.clearFanProcessingData();
            result.add(next);
        }
        return result;
    }

    /**
     * Beam, rune circle and portal particles at the target; the machine visual lasts 14 ticks; the
     * altar plays the amethyst sound and the other types the enchanting table sound, at a higher
     * pitch for the cutter.
     */
    private static void magicEffect(ArcaneMachineBlockEntity machine, ServerLevel level, Vec3 target, ArcaneMachineType type) {
        Vec3 core = machine.center().add(0.0, 0.45, 0.0);
        ArcaneVisuals.beam(level, core, target, ParticleTypes.WITCH,
                ParticleTypes.END_ROD);
        ArcaneVisuals.runeCircle(level, target.add(0.0, 0.08, 0.0),
                ParticleTypes.ENCHANTED_HIT, 0.48);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.REVERSE_PORTAL,
                target.x, target.y + 0.18, target.z, 8, 0.18, 0.12, 0.18, 0.015);
        machine.visualEnd = target;
        machine.visualUntil = level.getGameTime() + 14L;
        level.playSound(null, target.x, target.y, target.z,
                type == ArcaneMachineType.TRANSMUTATION_ALTAR ? SoundEvents.AMETHYST_BLOCK_RESONATE : SoundEvents.ENCHANTMENT_TABLE_USE,
                SoundSource.BLOCKS, 0.65f, type == ArcaneMachineType.RUNE_CUTTER ? 1.35f : 1.05f);
    }
}
