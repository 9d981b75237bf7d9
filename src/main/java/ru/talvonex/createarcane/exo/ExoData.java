/*
 * Reads and writes per-stack exo state, module levels and mana, in the CUSTOM_DATA component. It
 * also gathers that state across the exo pieces a player wears in the four armor slots. Every read
 * works on a copied tag and every write stores a new CustomData, so changes reach the stack only
 * through setLevel and setMana. Player-wide queries (levels, resonance, tier, totalMana) recompute
 * from worn() on each call, and spend draws mana from the fullest pieces first.
 */
package ru.talvonex.createarcane.exo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Данные экзо-брони в CUSTOM_DATA стека:
 *  — «ExoLevels»: модули части и их уровни;
 *  — «ExoMana»: мана части, не больше 4 000.
 * Общие уровни и мана игрока собираются по надетым частям.
 */
public final class ExoData {
	public static final int SLOTS = 4;
	/**
	 * The limit is per piece, so four worn pieces hold up to 16000.
	 */
	public static final int CAPACITY = 4000;

	private static final String LEVELS = "ExoLevels";
	private static final String MANA = "ExoMana";

	/**
	 * This order decides the order of worn() and so which piece goes first when two pieces tie in
	 * spend.
	 */
	static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST,
			EquipmentSlot.LEGS, EquipmentSlot.FEET};

	private ExoData() {
	}

	private static CompoundTag tag(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		// The tag is a copy, so edits must go back through save().
		return data == null ? new CompoundTag() : data.copyTag();
	}

	private static void save(ItemStack stack, CompoundTag tag) {
		stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}

	// === модули ===

	public static Map<ExoModule, Integer> pieceLevels(ItemStack stack) {
		Map<ExoModule, Integer> levels = new EnumMap<>(ExoModule.class);
		// A missing compound reads as empty, so a stack without data has no modules.
		CompoundTag tag = tag(stack).getCompound(LEVELS);
		for (String key : tag.getAllKeys()) {
			ExoModule m = ExoModule.byId(key);
			int level = tag.getInt(key);
			// Unknown ids and levels of 0 or less are skipped, and stored levels above the
			// module's cap are clamped on read.
			if (m != null && level > 0) levels.put(m, Math.min(level, m.maxLevel()));
		}
		return levels;
	}

	public static int level(ItemStack stack, ExoModule module) {
		return pieceLevels(stack).getOrDefault(module, 0);
	}

	/** Поставить модуль на уровень; level <= 0 — снять. */
	public static void setLevel(ItemStack stack, ExoModule module, int level) {
		CompoundTag tag = tag(stack);
		CompoundTag levels = tag.getCompound(LEVELS);
		if (level <= 0) levels.remove(module.id());
		else levels.putInt(module.id(), Math.min(level, module.maxLevel()));
		// Written back because getCompound gives a detached empty tag when the key is absent.
		tag.put(LEVELS, levels);
		save(stack, tag);
	}

	// === батарея ===

	public static int mana(ItemStack stack) {
		// A missing key reads as 0.
		return tag(stack).getInt(MANA);
	}

	public static void setMana(ItemStack stack, int mana) {
		CompoundTag tag = tag(stack);
		// Clamped to 0..CAPACITY, so 4500 is stored as 4000 and -5 as 0.
		tag.putInt(MANA, Math.max(0, Math.min(CAPACITY, mana)));
		save(stack, tag);
	}

	public static int room(ItemStack stack) {
		return CAPACITY - mana(stack);
	}

	// === надетый комплект ===

	public static List<ItemStack> worn(Player player) {
		List<ItemStack> list = new ArrayList<>();
		for (EquipmentSlot slot : ARMOR) {
			ItemStack stack = player.getItemBySlot(slot);
			if (stack.getItem() instanceof ExoArmorItem) list.add(stack);
		}
		return list;
	}

	/** Сумма уровней по надетым частям, не выше потолка модуля. */
	public static Map<ExoModule, Integer> levels(Player player) {
		Map<ExoModule, Integer> levels = new EnumMap<>(ExoModule.class);
		for (ItemStack piece : worn(player)) {
			for (Map.Entry<ExoModule, Integer> e : pieceLevels(piece).entrySet()) {
				// Levels are summed first and capped afterwards: FLIGHT 2 on two pieces with a cap
				// of 3 gives 4, then 3.
				levels.merge(e.getKey(), e.getValue(), Integer::sum);
			}
		}
		levels.replaceAll((m, n) -> Math.min(n, m.maxLevel()));
		return levels;
	}

	public static int resonance(Player player) {
		int count = 0;
		// Counts modules present, not their levels, so a piece with three modules adds 3 whatever
		// their levels are.
		for (ItemStack piece : worn(player)) count += pieceLevels(piece).size();
		return count;
	}

	public static int tier(Player player) {
		int r = resonance(player);
		// One tier per 4 resonance, capped at 4: 11 gives 2 and 16 or more gives 4.
		return r >= 16 ? 4 : r >= 12 ? 3 : r >= 8 ? 2 : r >= 4 ? 1 : 0;
	}

	/**
     * Ступень для отображения: 0, если нет резонанса
     *  или на надетых частях не осталось маны.
     */
    public static int shownTier(Player player) {
        int tier = tier(player);
        return tier > 0 && totalMana(player) > 0 ? tier : 0;
    }

	public static int totalMana(Player player) {
		int total = 0;
		for (ItemStack piece : worn(player)) total += mana(piece);
		return total;
	}

	/**
	 * Списать расход, начиная с самой полной части. В творческом режиме ничего не списывается;
	 * если маны не хватает, части не трогаются.
	 *
	 * @return true, если хватило
	 */
	public static boolean spend(Player player, int amount) {
		if (amount <= 0) return true;
		// In creative mode every spend succeeds without touching mana.
		if (player.getAbilities().instabuild) return true;
		List<ItemStack> pieces = worn(player);
		int total = 0;
		for (ItemStack piece : pieces) total += mana(piece);
		// Checked before any change, so a failed spend leaves every piece as it was.
		if (total < amount) return false;
		// Fullest first; List.sort is stable, so ties keep their slot order.
		pieces.sort((a, b) -> Integer.compare(mana(b), mana(a)));
		int left = amount;
		for (ItemStack piece : pieces) {
			// Pieces with 10 and 3 mana paying 12 give up 10, then 2, leaving 0 and 1.
			int take = Math.min(left, mana(piece));
			setMana(piece, mana(piece) - take);
			left -= take;
			if (left <= 0) break;
		}
		return true;
	}
}
