/*
 * Runs one crafting step for an arcane machine block entity, picking press, mixer, cutter or
 * transmutation logic by machine type, and returns a status string or null. Press and mixer run
 * Create compacting or mixing recipes in a basin found under or in front of the machine. Press and
 * cutter can also work on a depot's held item or a nearby loose item entity. The transmutation
 * altar absorbs ingredient items into the machine's inputs, then lifts one matching item for 60
 * ticks before converting it. State lives on the machine (processItem, processStart, visualEnd,
 * visualUntil) and is synced with setChanged and sendData after each change.
 */
package ru.talvonex.createarcane.util;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.press.PressingRecipe;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RecipeWrapper;

import ru.talvonex.createarcane.block.ArcaneMachineType;
import ru.talvonex.createarcane.block.entity.ArcaneMachineBlockEntity;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public final class CreateMachineRecipes {
    private CreateMachineRecipes() {
    }

    /**
     * Returns "crafted", "transmuting", "output_full", "need_ingredients", "need_basin", or null
     * when there is nothing to do or the machine type has no handler here.
     */
    public static String process(ArcaneMachineBlockEntity machine, ServerLevel level) {
        return switch (machine.getMachineType()) {
            case RUNE_PRESS -> processPress(machine, level);
            case RUNE_MIXER -> processMixer(machine, level);
            case RUNE_CUTTER -> processCutter(machine, level);
            case TRANSMUTATION_ALTAR -> processTransmutation(machine, level);
            default -> null;
        };
    }

    /**
     * Each call absorbs loose ingredients, then re-validates or replaces the tracked target, pulls
     * it toward the altar and, once 60 ticks have passed since processStart, converts a single
     * item of its stack.
     */
    private static String processTransmutation(ArcaneMachineBlockEntity machine, ServerLevel level) {
        absorbTransmutationIngredients(machine, level);

        ItemEntity target = machine.processItem == null ? null : resolveTransmutationItem(level, machine.processItem);
        // The tracked item is dropped if it is gone, no longer matches a single-item recipe, or is
        // more than 6 blocks from the centre (squared distance over 36). A fresh candidate then
        // restarts the timer.
        if (target == null || !target.isAlive() || ArcaneTransmutationRecipes.single(target.getItem()) == null || target.distanceToSqr(machine.center()) > 6 * 6) {
            releaseTransmutationItem(machine, target);
            target = findTransmutationItem(level, machine);
            if (target == null) {
                return null;
            }
            machine.processItem = target.getUUID();
            machine.processStart = level.getGameTime();
        }

        long now = level.getGameTime();
        // A negative start means no timer is running, and a start later than now would make the
        // elapsed time negative. Both cases reset the timer to the current tick.
        if (machine.processStart < 0 || now < machine.processStart) {
            machine.processStart = now;
        }

        Vec3 altar = machine.center().add(0.0, 1.12, 0.0);
        // Moves the item 32% of the remaining way to the point above the altar on each call, so it
        // converges over repeated calls. For example, a gap of 1 block shrinks to 0.68, then to
        // about 0.46.
        Vec3 lifted = target.position().lerp(altar, 0.32);
        target.setNoGravity(true);
        target.setGlowingTag(true);
        // The maximum pickup delay keeps the held item from being collected.
        // releaseTransmutationItem lowers it back to 10.
        target.setPickUpDelay(Short.MAX_VALUE);
        target.setDeltaMovement(Vec3.ZERO);
        target.teleportTo(lifted.x, lifted.y, lifted.z);
        machine.visualEnd = altar;
        // Keeps the client-side visual alive for 16 ticks past this call. It is refreshed on every
        // call while an item is held.
        machine.visualUntil = now + 16L;
        machine.setChanged();
        machine.sendData();
        transmutationEffect(machine, level, target.position(), now - machine.processStart);

        // Elapsed times from 0 to 59 ticks only play effects. Conversion happens on the first call
        // at 60 or later.
        if (now - machine.processStart < 60L) {
            return "transmuting";
        }

        // Looked up again because the stack may have changed while it was being held.
        var recipe = ArcaneTransmutationRecipes.single(target.getItem());
        if (recipe == null) {
            releaseTransmutationItem(machine, target);
            return null;
        }

        ItemStack held = target.getItem();
        // Shrinking the entity's own stack consumes one input per completed conversion, whatever
        // the stack size.
        held.shrink(1);
        Vec3 outputPos = altar.add(0.0, 0.15, 0.0);
        ItemEntity out = new ItemEntity(level, outputPos.x, outputPos.y, outputPos.z, recipe.output().copy());
        out.setDefaultPickUpDelay();
        out.setDeltaMovement(0.0, 0.16, 0.0);
        level.addFreshEntity(out);
        ArcaneVisuals.sphere(level, outputPos, ParticleTypes.END_ROD, 1.25, 72);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.FLASH, outputPos.x, outputPos.y, outputPos.z, 2, 0.0, 0.0, 0.0, 0.0);
        level.playSound(null, outputPos.x, outputPos.y, outputPos.z, SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.BLOCKS, 1.1F, 0.72F);

        // An emptied stack removes the entity and clears tracking. Otherwise the shrunk stack is
        // written back and the timer restarts, so each further item waits another 60 ticks.
        if (held.isEmpty()) {
            target.discard();
            machine.processItem = null;
            machine.processStart = -1L;
        } else {
            target.setItem(held);
            machine.processStart = now;
        }
        machine.setChanged();
        machine.sendData();
        return "crafted";
    }

    /**
     * Searches a 5.5 × 4 × 5.5 box around the machine centre and takes the first live item that
     * has a single-item recipe, in the order the level returns them.
     */
    private static ItemEntity findTransmutationItem(ServerLevel level, ArcaneMachineBlockEntity machine) {
        AABB area = new AABB(machine.center(), machine.center()).inflate(2.75, 2.0, 2.75);
        return level.getEntitiesOfClass(ItemEntity.class, area, e -> e.isAlive() && ArcaneTransmutationRecipes.single(e.getItem()) != null)
                .stream().findFirst().orElse(null);
    }

    /**
     * Pulls items that are recipe ingredients but not transmutation targets themselves into the
     * altar's input handler, using the same box as the target search.
     */
    private static void absorbTransmutationIngredients(ArcaneMachineBlockEntity altar, ServerLevel level) {
        AABB area = new AABB(altar.center(), altar.center()).inflate(2.75, 2.0, 2.75);
        for (ItemEntity item : SableCompat.entitiesOfClass(level, ItemEntity.class, area,
                e -> e.isAlive() && !e.getItem().isEmpty())) {
            ItemStack stack = item.getItem();
            if (ArcaneTransmutationRecipes.single(stack) != null || !ArcaneTransmutationRecipes.isIngredient(stack)) {
                continue;
            }
            // Inserts a copy, so the entity is changed only from the returned remainder. For
            // example, with 10 items and room for 4, the entity is left holding 6.
            ItemStack remaining = ItemHandlerHelper.insertItemStacked(altar.inputs, stack.copy(), false);
            // Nothing was accepted, so the entity is left untouched.
            if (remaining.getCount() == stack.getCount()) {
                continue;
            }
            if (remaining.isEmpty()) {
                item.discard();
            } else {
                item.setItem(remaining);
            }
        }
    }

    /**
     * Returns null when the UUID does not resolve in this level or resolves to something other
     * than an item entity.
     */
    private static ItemEntity resolveTransmutationItem(ServerLevel level, UUID id) {
        Entity entity = level.getEntity(id);
        return entity instanceof ItemEntity item ? item : null;
    }

    /**
     * Only acts for an altar that is tracking an item. It releases the item and marks the machine
     * changed, but does not call sendData.
     */
    public static void cancelTransmutation(ArcaneMachineBlockEntity machine, ServerLevel level) {
        if (machine.getMachineType() != ArcaneMachineType.TRANSMUTATION_ALTAR || machine.processItem == null) {
            return;
        }
        releaseTransmutationItem(machine, resolveTransmutationItem(level, machine.processItem));
        machine.setChanged();
    }

    /**
     * Restores gravity, glow and a short pickup delay only on a live entity. Tracking is cleared
     * even when the entity is null or dead.
     */
    private static void releaseTransmutationItem(ArcaneMachineBlockEntity machine, ItemEntity item) {
        if (item != null && item.isAlive()) {
            item.setNoGravity(false);
            item.setGlowingTag(false);
            item.setPickUpDelay(10);
        }
        machine.processItem = null;
        machine.processStart = -1L;
    }

    /**
     * The rune circle radius grows from 0.8 to 1.35 as elapsed time approaches 60 ticks; at 30
     * ticks it is 0.8 + 0.5 × 0.55 = 1.075. The activation sound plays only on a call where
     * elapsed time is exactly 0.
     */
    private static void transmutationEffect(ArcaneMachineBlockEntity machine, ServerLevel level, Vec3 item, long elapsed) {
        Vec3 altarTop = machine.center().add(0.0, 0.58, 0.0);
        ArcaneVisuals.runeCircle(level, altarTop, ParticleTypes.ENCHANTED_HIT, 0.8 + Math.min(1.0, elapsed / 60.0) * 0.55);
        ArcaneVisuals.beam(level, altarTop, item, ParticleTypes.REVERSE_PORTAL, ParticleTypes.END_ROD);
        ArcaneVisuals.spiral(level, altarTop.add(0.0, -0.2, 0.0), ParticleTypes.WITCH, 0.75, 1.55, 34);
        ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.PORTAL, item.x, item.y, item.z, 18, 0.32, 0.32, 0.32, 0.02);
        if (elapsed == 0) {
            level.playSound(null, altarTop.x, altarTop.y, altarTop.z, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.7F, 1.4F);
        }
    }

    /**
     * Tries a basin first, then a depot holding an item, then a loose item. If a basin is present
     * and no compacting recipe matches, it returns "need_ingredients" without checking the other
     * two.
     */
    private static String processPress(ArcaneMachineBlockEntity machine, ServerLevel level) {
        BasinBlockEntity basin = findBasin(machine, level);
        if (basin != null) {
            // The first compacting recipe that matches the basin contents wins, in recipe-manager
            // order. A false result from apply is reported as "output_full".
            for (RecipeHolder<?> holder : level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.COMPACTING.getType())) {
                if (BasinRecipe.match(basin, holder.value())) {
                    if (!BasinRecipe.apply(basin, holder.value())) {
                        return "output_full";
                    }
                    craftingEffect(machine, level, Vec3.atCenterOf(basin.getBlockPos()), CraftEffect.PRESSING);
                    return "crafted";
                }
            }
            return "need_ingredients";
        }

        DepotBlockEntity depot = findDepot(machine, level);
        if (depot != null && !depot.getHeldItem().isEmpty()) {
            return pressDepot(machine, level, depot) ? "crafted" : "need_ingredients";
        }

        ItemEntity item = findLooseItem(machine, level);
        if (item != null) {
            // findLooseItem only returns items that already have a pressing recipe, so this lookup
            // normally succeeds.
            Optional<RecipeHolder<PressingRecipe>> recipe = pressingRecipe(level, item.getItem());
            if (recipe.isEmpty()) {
                return "need_ingredients";
            }
            RecipeApplier.applyRecipeOn(item, recipe.get().value(), true);
            craftingEffect(machine, level, item.position(), CraftEffect.PRESSING);
            return "crafted";
        }
        return null;
    }

    /**
     * Presses one item from the depot stack. If that was the last item, the first result takes the
     * depot slot and any others are dropped. Otherwise the depot keeps count − 1 and every result
     * is dropped 0.45 above the depot centre. For example, 3 inputs leave 2 on the depot and 1
     * result dropped.
     */
    private static boolean pressDepot(ArcaneMachineBlockEntity machine, ServerLevel level, DepotBlockEntity depot) {
        ItemStack held = depot.getHeldItem();
        Optional<RecipeHolder<PressingRecipe>> recipe = pressingRecipe(level, held);
        if (recipe.isEmpty()) {
            return false;
        }
        // A single-count copy is processed so the applier never touches the depot's own stack. The
        // depot is updated explicitly below.
        List<ItemStack> results = RecipeApplier.applyRecipeOn(level, held.copyWithCount(1), recipe.get().value(), true);
        if (results.isEmpty()) {
            return false;
        }
        ItemStack remaining = held.copy();
        remaining.shrink(1);
        if (remaining.isEmpty()) {
            depot.setHeldItem(results.remove(0));
        } else {
            depot.setHeldItem(remaining);
        }
        Vec3 place = Vec3.atCenterOf(depot.getBlockPos()).add(0.0, 0.45, 0.0);
        for (ItemStack result : results) {
            if (!result.isEmpty()) {
                ItemEntity item = new ItemEntity(level, place.x, place.y, place.z, result.copy());
                item.setDefaultPickUpDelay();
                item.setDeltaMovement(0.0, 0.08, 0.0);
                level.addFreshEntity(item);
            }
        }
        craftingEffect(machine, level, place, CraftEffect.PRESSING);
        // Pushes the changed held item out to the depot's clients.
        depot.notifyUpdate();
        return true;
    }

    /**
     * A sequenced-assembly step for this stack takes precedence over a plain pressing recipe.
     */
    private static Optional<RecipeHolder<PressingRecipe>> pressingRecipe(ServerLevel level, ItemStack stack) {
        SingleRecipeInput input = new SingleRecipeInput(stack);
        Optional<RecipeHolder<PressingRecipe>> sequenced = SequencedAssemblyRecipe.getRecipe(level, input, AllRecipeTypes.PRESSING.getType(), PressingRecipe.class);
        return sequenced.isPresent() ? sequenced : AllRecipeTypes.PRESSING.find(input, level);
    }

    /**
     * Checks a depot holding an item first, then loose items. It never uses a basin. The depot
     * branch follows the same one-item rule as pressDepot.
     */
    private static String processCutter(ArcaneMachineBlockEntity machine, ServerLevel level) {
        DepotBlockEntity depot = findDepot(machine, level);
        if (depot != null && !depot.getHeldItem().isEmpty()) {
            ItemStack held = depot.getHeldItem();
            Optional<RecipeHolder<CuttingRecipe>> recipe = cuttingRecipe(level, held);
            if (recipe.isEmpty()) {
                return "need_ingredients";
            }
            List<ItemStack> results = RecipeApplier.applyRecipeOn(level, held.copyWithCount(1), recipe.get().value(), true);
            if (results.isEmpty()) {
                return "need_ingredients";
            }
            ItemStack remaining = held.copy();
            remaining.shrink(1);
            if (remaining.isEmpty()) {
                depot.setHeldItem(results.remove(0));
            } else {
                depot.setHeldItem(remaining);
            }
            Vec3 place = Vec3.atCenterOf(depot.getBlockPos()).add(0.0, 0.45, 0.0);
            dropResults(level, place, results);
            craftingEffect(machine, level, place, CraftEffect.CUTTING);
            depot.notifyUpdate();
            return "crafted";
        }

        // Passes false so candidates are filtered by cutting recipes instead of pressing ones.
        ItemEntity item = findLooseItem(machine, level, false);
        if (item == null) {
            return null;
        }
        Optional<RecipeHolder<CuttingRecipe>> recipe = cuttingRecipe(level, item.getItem());
        if (recipe.isEmpty()) {
            return "need_ingredients";
        }
        RecipeApplier.applyRecipeOn(item, recipe.get().value(), true);
        craftingEffect(machine, level, item.position(), CraftEffect.CUTTING);
        return "crafted";
    }

    /**
     * Cutting lookups take a RecipeWrapper over a one-slot handler, unlike the SingleRecipeInput
     * used for pressing. As with pressing, a sequenced-assembly step is preferred.
     */
    private static Optional<RecipeHolder<CuttingRecipe>> cuttingRecipe(ServerLevel level, ItemStack stack) {
        ItemStackHandler handler = new ItemStackHandler(1);
        handler.setStackInSlot(0, stack);
        RecipeWrapper wrapper = new RecipeWrapper(handler);
        Optional<RecipeHolder<CuttingRecipe>> sequenced = SequencedAssemblyRecipe.getRecipe(level, wrapper, AllRecipeTypes.CUTTING.getType(), CuttingRecipe.class);
        return sequenced.isPresent() ? sequenced : AllRecipeTypes.CUTTING.find(wrapper, level);
    }

    /**
     * Unlike the press, this returns "need_basin" when no basin is found and null when no mixing
     * recipe matches.
     */
    private static String processMixer(ArcaneMachineBlockEntity machine, ServerLevel level) {
        BasinBlockEntity basin = findBasin(machine, level);
        if (basin == null) {
            return "need_basin";
        }
        for (RecipeHolder<?> holder : level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.MIXING.getType())) {
            if (BasinRecipe.match(basin, holder.value())) {
                if (!BasinRecipe.apply(basin, holder.value())) {
                    return "output_full";
                }
                craftingEffect(machine, level, Vec3.atCenterOf(basin.getBlockPos()).add(0.0, 0.35, 0.0), CraftEffect.MIXING);
                return "crafted";
            }
        }
        return null;
    }

    /**
     * Checks below, two below, in front, and in front-and-below, in that order. It skips unloaded
     * chunks and returns the first basin found.
     */
    private static BasinBlockEntity findBasin(ArcaneMachineBlockEntity machine, ServerLevel level) {
        BlockPos pos = machine.getBlockPos();
        Direction facing = machine.getFacing();
        for (BlockPos check : new BlockPos[]{pos.below(), pos.below(2), pos.relative(facing), pos.relative(facing).below()}) {
            if (level.hasChunkAt(check) && level.getBlockEntity(check) instanceof BasinBlockEntity basin) {
                return basin;
            }
        }
        return null;
    }

    /**
     * Same search as findBasin without the two-below position.
     */
    private static DepotBlockEntity findDepot(ArcaneMachineBlockEntity machine, ServerLevel level) {
        BlockPos pos = machine.getBlockPos();
        for (BlockPos check : new BlockPos[]{pos.below(), pos.relative(machine.getFacing()), pos.relative(machine.getFacing()).below()}) {
            if (level.hasChunkAt(check) && level.getBlockEntity(check) instanceof DepotBlockEntity depot) {
                return depot;
            }
        }
        return null;
    }

    private static ItemEntity findLooseItem(ArcaneMachineBlockEntity machine, ServerLevel level) {
        return findLooseItem(machine, level, true);
    }

    /**
     * Scans a 1.7 × 1.6 × 1.7 box above the block under the machine, then one in front of it. It
     * returns the first item with a matching pressing or cutting recipe, so non-matching items do
     * not block later ones.
     */
    private static ItemEntity findLooseItem(ArcaneMachineBlockEntity machine, ServerLevel level, boolean pressing) {
        for (AABB area : new AABB[]{
                new AABB(Vec3.atCenterOf(machine.getBlockPos().below()).add(0.0, 0.35, 0.0), Vec3.atCenterOf(machine.getBlockPos().below()).add(0.0, 0.35, 0.0)).inflate(0.85, 0.8, 0.85),
                new AABB(Vec3.atCenterOf(machine.getBlockPos().relative(machine.getFacing())).add(0.0, 0.15, 0.0), Vec3.atCenterOf(machine.getBlockPos().relative(machine.getFacing())).add(0.0, 0.15, 0.0)).inflate(0.85, 0.8, 0.85)
        }) {
            for (ItemEntity item : SableCompat.entitiesOfClass(level, ItemEntity.class, area,
                    e -> e.isAlive() && !e.getItem().isEmpty())) {
                boolean ok = pressing ? pressingRecipe(level, item.getItem()).isPresent() : cuttingRecipe(level, item.getItem()).isPresent();
                if (ok) return item;
            }
        }
        return null;
    }

    /**
     * Spawns a copy of each non-empty result with a small upward push and the default pickup
     * delay.
     */
    private static void dropResults(ServerLevel level, Vec3 pos, List<ItemStack> results) {
        for (ItemStack result : results) {
            if (!result.isEmpty()) {
                ItemEntity out = new ItemEntity(level, pos.x, pos.y, pos.z, result.copy());
                out.setDefaultPickUpDelay();
                out.setDeltaMovement(0.0, 0.08, 0.0);
                level.addFreshEntity(out);
            }
        }
    }

    /**
     * Points the client visual at pos for 28 ticks and syncs it, then plays the particles and
     * sound for the effect type. Mixing uses a witch-particle circle of radius 0.9; the other
     * types use enchanted hits at 0.72.
     */
    private static void craftingEffect(ArcaneMachineBlockEntity machine, ServerLevel level, Vec3 pos, CraftEffect effect) {
        machine.visualEnd = pos;
        machine.visualUntil = level.getGameTime() + 28L;
        machine.setChanged();
        machine.sendData();

        ArcaneVisuals.runeCircle(level, pos.add(0.0, 0.04, 0.0), effect == CraftEffect.MIXING ? ParticleTypes.WITCH : ParticleTypes.ENCHANTED_HIT,
                effect == CraftEffect.MIXING ? 0.9 : 0.72);
        if (effect == CraftEffect.PRESSING) {
            ArcaneVisuals.beam(level, machine.center().add(0.0, 0.65, 0.0), pos, ParticleTypes.ELECTRIC_SPARK, ParticleTypes.END_ROD);
            ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.CRIT, pos.x, pos.y + 0.12, pos.z, 32, 0.42, 0.18, 0.42, 0.10);
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.55F, 1.55F);
        } else if (effect == CraftEffect.MIXING) {
            ArcaneVisuals.spiral(level, pos.add(0.0, -0.15, 0.0), ParticleTypes.REVERSE_PORTAL, 0.72, 1.45, 54);
            ArcaneVisuals.sphere(level, pos.add(0.0, 0.45, 0.0), ParticleTypes.ENCHANT, 0.72, 42);
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS, 0.8F, 0.72F);
        } else {
            // The two beams cross: the first runs from (−0.85, 1, −0.85) to (0.85, 0.08, 0.85)
            // relative to pos, and the second, shifted by 1.7 in x, runs from (0.85, 1, −0.85) to
            // (−0.85, 0.08, 0.85).
            Vec3 top = pos.add(-0.85, 1.0, -0.85);
            Vec3 bottom = pos.add(0.85, 0.08, 0.85);
            ArcaneVisuals.beam(level, top, bottom, ParticleTypes.ENCHANTED_HIT, ParticleTypes.END_ROD);
            ArcaneVisuals.beam(level, top.add(1.7, 0.0, 0.0), bottom.add(-1.7, 0.0, 0.0), ParticleTypes.ELECTRIC_SPARK, ParticleTypes.END_ROD);
            ArcaneVfxDispatch.fromVanilla(level, ParticleTypes.CRIT, pos.x, pos.y + 0.28, pos.z, 42, 0.60, 0.35, 0.60, 0.14);
            level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.BLOCKS, 0.9F, 0.62F);
        }
    }

    /**
     * Selects the particle and sound set in craftingEffect. Any value other than PRESSING or
     * MIXING falls to the cutting branch.
     */
    private enum CraftEffect {
        PRESSING,
        MIXING,
        CUTTING
    }
}
