// Stand-in for Minecraft's WeightedRandomList: a list whose random pick is proportional to each entry's weight.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;
    private final int totalWeight;

    protected WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
        // The weights are summed as an int, which wraps if they add up past Integer.MAX_VALUE,
        // whereas the game's list throws IllegalArgumentException for such a total.
        this.totalWeight = this.items.stream().mapToInt(e -> e.getWeight().asInt()).sum();
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create() { return new WeightedRandomList<>(List.of()); }
    @SafeVarargs
    public static <E extends WeightedEntry> WeightedRandomList<E> create(E... items) { return new WeightedRandomList<>(List.of(items)); }
    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<E> items) { return new WeightedRandomList<>(items); }

    public boolean isEmpty() { return items.isEmpty(); }
    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight == 0) return Optional.empty();
        int pick = random.nextInt(totalWeight);
        for (E e : items) {
            pick -= e.getWeight().asInt();
            if (pick < 0) return Optional.of(e);
        }
        return Optional.empty();
    }
}
