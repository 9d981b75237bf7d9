// Stand-in for Minecraft's GoalSelector: each tick stops goals that may not go on, starts usable goals whose flags are free (or held by a less important goal), then ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
        // Keeps goals sorted by priority, so they are checked and ticked lowest number first;
        // Minecraft keeps insertion order.
        availableGoals.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (filter.test(w.getGoal())) {
                if (w.isRunning()) w.stop();
                availableGoals.remove(w);
                lockedFlags.values().removeIf(held -> held == w);
            }
        }
    }

    /**
     * Gives an unmodifiable copy, whose changes throw; Minecraft returns its live set.
     */
    public Set<WrappedGoal> getAvailableGoals() { return Set.copyOf(availableGoals); }

    public void tick() {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.isRunning() && !w.canContinueToUse()) {
                w.stop();
                lockedFlags.values().removeIf(held -> held == w);
            }
        }
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.isRunning() || !availableGoals.contains(w)) continue;
            boolean free = w.getFlags().stream().allMatch(f -> { WrappedGoal held = lockedFlags.get(f); return held == null || held.canBeReplacedBy(w); });
            if (!free || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) {
                WrappedGoal held = lockedFlags.get(f);
                if (held != null && held != w) { held.stop(); lockedFlags.values().removeIf(h -> h == held); }
                lockedFlags.put(f, w);
            }
            w.start();
        }
        for (WrappedGoal w : List.copyOf(availableGoals)) if (w.isRunning()) w.tick();
    }
}
