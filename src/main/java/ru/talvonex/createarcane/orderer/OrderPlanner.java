package ru.talvonex.createarcane.orderer;

import com.simibubi.create.content.processing.recipe.HeatCondition;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Planning engine for the orderer.
 *
 * <p>Inventory-aware and depth-limited; it simulates physical crafting in order—taking stock,
 * crafting a sub-item to satisfy an input, crafting the target, and depositing the products
 * back into the same stock—so that the steps come out in a sequence that can actually be
 * executed (intermediate materials are produced before the targets that need them).
 *
 * <p>When the order does not succeed, the planner collects the leaf causes (what is missing)
 * and reduces them to structured {@link Reason}s, distinguishing the lack of raw materials from
 * the lack of a suitable machine, heat or grid.
 */
final class OrderPlanner {

    /** One action: craft on {@code station} × {@code times} producing {@code product}. */
    record Step(Station station, Craft craft, int times, Map<Item, Integer> perCraft, Item product, int need, boolean last) {}

    /**
     * Why an order failed. RESOURCE means a material is missing; MACHINE, HEAT and GRID mean a
     * station is missing, too cold or too small.
     */
    enum Lack { RESOURCE, MACHINE, HEAT, GRID }

    /**
     * Causes of failure.
     *
     * @param kind  which kind of station is concerned (for {@link Lack#MACHINE}, {@link Lack#HEAT}, {@link Lack#GRID})
     * @param heat  what heat is needed (for {@link Lack#HEAT})
     */
    record Reason(Lack lack, Item item, int count, @Nullable Station.Kind kind, @Nullable HeatCondition heat) {}

    /**
     * fromStock counts target items taken straight from stock; steps cover only the rest. lacks is
     * always empty when ok is true.
     */
    record Plan(boolean ok, int fromStock, List<Step> steps, List<Reason> lacks) {}

    /**
     * Recursion limit for intermediate crafting. A branch that reaches it fails without recording
     * a reason.
     */
    private static final int MAX_DEPTH = 6;

    /** One way to make an item: station, recipe, yield per run and whether that yield is guaranteed. */
    private record Option(Station station, Craft craft, double yield, boolean certain) {}

    private final Map<Item, Integer> stock;
    /**
     * Built once in the constructor. It lists only station/recipe pairs that pass the heat and
     * grid checks and have a positive yield.
     */
    private final Map<Item, List<Option>> options = new HashMap<>();
    private final List<Station> stations;
    private final Map<Station.Kind, List<Craft>> crafts;
    private final List<Step> steps = new ArrayList<>();
    private final Set<Item> visiting = new HashSet<>();

    private OrderPlanner(Map<Item, Integer> stock, List<Station> stations,
                         Map<Station.Kind, List<Craft>> crafts) {
        // Private copy: planning consumes and deposits items, so the caller's map is never
        // changed.
        this.stock = new HashMap<>(stock);
        this.stations = stations;
        this.crafts = crafts;
        for (Station station : stations)
            for (Craft c : crafts.getOrDefault(station.kind(), List.of())) {
                // A station with no heat value skips the heat check entirely.
                if (station.heat() != null && !c.heat().testBlazeBurner(station.heat())) continue;
                if (!fits(station, c)) continue;
                for (Craft.Output out : c.outputs()) {
                    Item item = out.stack().getItem();
                    double yield = c.yield(item);
                    if (yield <= 0) continue;
                    List<Option> list = options.computeIfAbsent(item, k -> new ArrayList<>());
                    // Identity check, so the same recipe on the same station is listed once even
                    // if the item appears in several of its outputs.
                    if (list.stream().noneMatch(o -> o.craft == c && o.station == station))
                        list.add(new Option(station, c, yield, c.certain(item)));
                }
            }
    }

    /**
     * Whether the recipe fits the station's grid: a workbench takes at most 3x3 (or 9 inputs
     * for shapeless recipes), a crafting station with a grid takes its own columns and rows
     * (or its cell count). Other stations always fit.
     */
    private static boolean fits(Station station, Craft craft) {
        // Shapeless recipes are measured by total input count, not by distinct ingredients. For
        // example, 5 + 4 items fit and 5 + 5 do not.
        if (station.kind() == Station.Kind.WORKBENCH) {
            if (craft.shape() != null)
                return craft.shape().width() <= 3 && craft.shape().height() <= 3;
            return craft.inputs().stream().mapToInt(Craft.Input::count).sum() <= 9;
        }
        if (station.kind() != Station.Kind.CRAFTING || station.grid() == null) return true;
        if (craft.shape() != null)
            return craft.shape().width() <= station.grid().cols()
                && craft.shape().height() <= station.grid().rows();
        return craft.inputs().stream().mapToInt(Craft.Input::count).sum()
            <= station.grid().cells().size();
    }

    static Plan plan(Item target, int amount, Map<Item, Integer> stock,
                     List<Station> stations, Map<Station.Kind, List<Craft>> crafts) {
        OrderPlanner p = new OrderPlanner(stock, stations, crafts);
        // The target is taken from stock first. Only the shortfall is crafted, at depth 0, with
        // its step marked as last.
        int fromStock = Math.min(amount, p.stock.getOrDefault(target, 0));
        p.stock.merge(target, -fromStock, Integer::sum);
        int rest = amount - fromStock;
        List<Reason> lacks = new ArrayList<>();
        boolean ok = rest <= 0 || p.make(target, rest, 0, true, lacks);
        return new Plan(ok, fromStock, p.steps, ok ? List.of() : merge(lacks));
    }

    /** Merge identical reasons (by lack, and kind for non-resource lacks, and item), summing the counts. */
    private static List<Reason> merge(List<Reason> lacks) {
        Map<String, Reason> merged = new LinkedHashMap<>();
        for (Reason r : lacks) {
            // Resource reasons merge by item alone; other lacks also need the same station kind.
            // The merged reason keeps the heat of the later entry.
            String key = r.lack() + "|" + (r.lack() == Lack.RESOURCE ? r.item() : r.kind() + "|" + r.item());
            Reason old = merged.get(key);
            merged.put(key, old == null ? r
                : new Reason(r.lack(), r.item(), old.count() + r.count(), r.kind(), r.heat()));
        }
        return new ArrayList<>(merged.values());
    }

    /** Get {@code count} items of {@code item}: what is available in stock, plus crafting the
     *  missing pieces. */
    private boolean resolve(Item item, int count, int depth, List<Reason> lacks) {
        // Stock is consumed before any crafting, so a later ingredient cannot reuse the same
        // items.
        int have = Math.min(count, stock.getOrDefault(item, 0));
        stock.merge(item, -have, Integer::sum);
        int rest = count - have;
        return rest <= 0 || make(item, rest, depth, false, lacks);
    }

    /** Produce {@code count} of {@code item} (which is not in stock), appending the Steps.
     *  If it is impossible, no step is left added. */
    private boolean make(Item item, int count, int depth, boolean last, List<Reason> lacks) {
        List<Option> ways = options.get(item);
        if (ways == null) {
            lacks.add(reasonFor(item, count));   // no usable station makes it — find out why
            return false;
        }
        // Too deep or already being made further up the chain (a cycle): give up on this branch.
        if (depth >= MAX_DEPTH || visiting.contains(item)) return false;
        visiting.add(item);
        try {
            List<Option> ordered = new ArrayList<>(ways);
            // The sort is stable, so options keep constructor order within each group:
            // non-crafting stations first, then certain yields before uncertain ones.
            ordered.sort(Comparator.comparingInt((Option o) -> isCrafting(o) ? 1 : 0)  // crafting stations last
                .thenComparing((a, b) -> Boolean.compare(b.certain(), a.certain())));  // certain first

            List<Reason> best = null;            // blockers of the first option that reported any
            for (Option way : ordered) {
                // Snapshot so that a failed option leaves stock and steps exactly as they were.
                Map<Item, Integer> savedStock = new HashMap<>(stock);
                int savedSteps = steps.size();
                // Example: 4 needed at yield 2 gives 2 runs if certain, and ceil(4 / 2 × 1.5) = 3
                // runs if not.
                int times = (int) Math.ceil(count / way.yield * (way.certain ? 1.0 : 1.5)); // reserve for variance

                Map<Item, Integer> perCraft = new LinkedHashMap<>();
                List<Reason> local = new ArrayList<>();
                boolean ok = true;
                for (Craft.Input input : way.craft.inputs()) {
                    int need = input.count() * times;
                    Item choice = choose(input, need, local);
                    // The remaining inputs are still tried so that their lacks are collected too.
                    if (choice == null) { ok = false; continue; }
                    int before = local.size();
                    // perCraft holds per-run amounts of the chosen variants. Two inputs that
                    // resolve to the same item are summed.
                    if (resolve(choice, need, depth + 1, local)) perCraft.merge(choice, input.count(), Integer::sum);
                    else {
                        // if no cause has been recorded for this ingredient yet, add ours (not for crafting stations)
                        if (local.size() == before && !isCrafting(way)) local.add(reasonFor(choice, need));
                        ok = false;
                    }
                }
                if (ok) {
                    // This step is added after the steps for its inputs, so the list stays in
                    // executable order.
                    steps.add(new Step(way.station, way.craft, times, perCraft, item, count, last));
                    for (Craft.Output out : way.craft.outputs()) {   // byproducts—back into the pool (only certain ones)
                        if (out.chance() < 1f) continue;
                        // Example: 3 per run × 2 runs with 4 wanted leaves 2 surplus for later
                        // steps. Chance-based outputs are never deposited.
                        int made = out.stack().getCount() * times - (out.stack().is(item) ? count : 0);
                        if (made > 0) stock.merge(out.stack().getItem(), made, Integer::sum);
                    }
                    return true;
                }
                // Only the first failing option that gave reasons is reported, even if later
                // options fail for other causes.
                if (best == null && !local.isEmpty()) best = local;   // remember the first non-empty one
                // roll back
                stock.clear(); stock.putAll(savedStock);
                while (steps.size() > savedSteps) steps.remove(steps.size() - 1);
            }
            if (best != null) lacks.addAll(best);
            else if (depth == 0) lacks.add(reasonFor(item, count)); // there are options, but none could be crafted
            return false;
        } finally { visiting.remove(item); }
    }

    /** Whether every input of the recipe has some variant fully in stock right now (without intermediates). */
    private boolean inStock(Craft craft) {
        for (Craft.Input input : craft.inputs()) {
            boolean found = false;
            for (ItemStack opt : input.ingredient().getItems())
                if (stock.getOrDefault(opt.getItem(), 0) >= input.count()) { found = true; break; }
            if (!found) return false;
        }
        return true;
    }

    /** Which station kind to suggest first when several could make the item (lower is preferred). */
    private static int preference(Station.Kind kind) {
        return switch (kind) {
            case SMELTING, BLASTING, SMOKING -> 0;   // vanilla furnaces — most likely
            case FAN_BLASTING, FAN_SMOKING, FAN_WASHING, FAN_HAUNTING -> 2;
            default -> 1;
        };
    }

    private static boolean isCrafting(Option o) {
        return o.station.kind() == Station.Kind.WORKBENCH || o.station.kind() == Station.Kind.CRAFTING;
    }

    /** Which of the ingredient variants to take: one whose stock covers {@code need}, else one partly
     *  in stock, else one that can be made; otherwise records a lack and returns null. */
    @Nullable
    private Item choose(Craft.Input input, int need, List<Reason> lacks) {
        Item partial = null, makeable = null;
        for (ItemStack opt : input.ingredient().getItems()) {
            Item item = opt.getItem();
            int have = stock.getOrDefault(item, 0);
            // A variant that fully covers the need wins at once, even over an earlier variant that
            // was only partly in stock.
            if (have >= need) return item;
            if (have > 0 && partial == null) partial = item;
            if (makeable == null && options.containsKey(item)) makeable = item;
        }
        if (partial != null) return partial;
        if (makeable != null) return makeable;
        ItemStack[] all = input.ingredient().getItems();
        // The lack is reported against the first variant. An ingredient with no variants records
        // nothing but still fails.
        if (all.length > 0) lacks.add(reasonFor(all[0].getItem(), need));
        return null;
    }

    /** The given item has no working recipe—identify whether heat, a machine, the grid or resources are missing. */
    private Reason reasonFor(Item item, int count) {
        // station kinds with a recipe producing the item
        Set<Station.Kind> kinds = new LinkedHashSet<>();
        for (Map.Entry<Station.Kind, List<Craft>> e : crafts.entrySet())
            for (Craft c : e.getValue())
                if (c.yield(item) > 0) { kinds.add(e.getKey()); break; }
        // No recipe for the item anywhere, so it is treated as a raw material.
        if (kinds.isEmpty()) return new Reason(Lack.RESOURCE, item, count, null, null); // raw materials have no recipe

        // Present stations of those kinds: a recipe is rejected either for heat or for not fitting the grid.
        Reason heat = null, grid = null;
        boolean capable = false;       // got a working option — the recipe is feasible on some station
        for (Station s : stations) {
            if (!kinds.contains(s.kind())) continue;
            for (Craft c : crafts.getOrDefault(s.kind(), List.of())) {
                if (c.yield(item) <= 0) continue;
                if (s.heat() != null && !c.heat().testBlazeBurner(s.heat())) {
                    if (heat == null) heat = new Reason(Lack.HEAT, item, count, s.kind(), c.heat());
                } else if (!fits(s, c)) {
                    // right station and right heat, but the recipe doesn't fit the station's grid
                    if (grid == null) grid = new Reason(Lack.GRID, item, count, s.kind(), null);
                } else {
                    capable = true;
                }
            }
        }
        // A heat mismatch outranks a missing machine and a grid that is too small.
        if (heat != null) return heat;

        // Missing non-crafting machines, by preference: suggest one only if its recipe's inputs are in stock.
        List<Station.Kind> byPref = new ArrayList<>(kinds);
        byPref.sort(Comparator.comparingInt(OrderPlanner::preference));
        for (Station.Kind k : byPref) {
            if (k == Station.Kind.WORKBENCH || k == Station.Kind.CRAFTING) continue;
            // A machine is suggested only when no station of that kind is present.
            if (stations.stream().anyMatch(s -> s.kind() == k)) continue;
            for (Craft c : crafts.getOrDefault(k, List.of()))
                if (c.yield(item) > 0 && inStock(c)) return new Reason(Lack.MACHINE, item, count, k, null);
        }
        // A suitable station exists, but the recipe doesn't fit its grid.
        if (grid != null) return grid;
        // There is a crafting recipe, but no table — suggest the table itself
        if (!capable && (kinds.contains(Station.Kind.WORKBENCH) || kinds.contains(Station.Kind.CRAFTING))) {
            var table = kinds.contains(Station.Kind.WORKBENCH) ? Station.Kind.WORKBENCH : kinds.iterator().next();
            return new Reason(Lack.MACHINE, item, count, table, null);
        }
        return new Reason(Lack.RESOURCE, item, count, null, null);
    }
}
