/*
 * Exo armor piece whose state lives in ExoData. The wearer's shown tier picks the armor texture,
 * and this piece's FLIGHT level plus the wearer's total mana gate elytra flight. While gliding,
 * mana is drawn from the whole worn set each second. The durability bar is reused as a mana gauge
 * against CAPACITY, and the tooltip lists mana and this piece's modules two to a line.
 */
package ru.talvonex.createarcane.exo;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.gameevent.GameEvent;

/** Часть экзо-брони: хранит модули и ману, меняет облик при высокой ступени резонанса. */
public final class ExoArmorItem extends ArmorItem {
	public ExoArmorItem(net.minecraft.core.Holder<ArmorMaterial> material, Type type, Properties properties) {
		super(material, type, properties);
	}

	@Override
	public net.minecraft.resources.ResourceLocation getArmorTexture(net.minecraft.world.item.ItemStack stack,
			net.minecraft.world.entity.Entity entity, net.minecraft.world.entity.EquipmentSlot slot,
			net.minecraft.world.item.ArmorMaterial.Layer layer, boolean innerModel) {
		// Wearers that are not players get tier 0, so they always get the material's default
		// texture.
		int tier = entity instanceof Player p ? ExoData.shownTier(p) : 0;
		// Tiers 2 and 3 get exo_form and tier 4 the dark form; shownTier already drops to 0 when
		// no worn piece has mana left.
		if (tier >= 2) {
			return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
					"create_arcane_engineering", tier >= 4
							? "textures/models/armor/exo_form_dark.png" : "textures/models/armor/exo_form.png");
		}
		return super.getArmorTexture(stack, entity, slot, layer, innerModel);
	}

	@Override
	public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
		// FLIGHT is read from this piece alone, not the set sum, while mana counts across all worn
		// pieces.
		return entity instanceof Player p && ExoData.level(stack, ExoModule.FLIGHT) > 0 && ExoData.totalMana(p) > 0;
	}

	@Override
	public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
		// Mana is only changed on the server side.
		if (!entity.level().isClientSide && entity instanceof Player p) {
			// раз в секунду полёт списывает ману; не хватило — полёт прекращается
			if ((flightTicks + 1) % 20 == 0 && !ExoData.spend(p, 4)) return false;
			// Emits the glide game event every 10 ticks of flight.
			if ((flightTicks + 1) % 10 == 0) entity.gameEvent(GameEvent.ELYTRA_GLIDE);
		}
		return true;
	}

	// === полоска маны ===

	@Override
	public boolean isBarVisible(ItemStack stack) {
		// Shown even at zero mana, where the width below is 0.
		return true;
	}

	@Override
	public int getBarWidth(ItemStack stack) {
		// Maps 0..CAPACITY onto a 13-pixel bar; 2000 mana gives round(6.5) = 7.
		return Math.round(13.0f * ExoData.mana(stack) / ExoData.CAPACITY);
	}

	@Override
	public int getBarColor(ItemStack stack) {
		return 0xB77BFF;
	}

	// === подсказка ===

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		// Digits are grouped with the default locale's separator, and commas become spaces, so
		// 4000 shows as "4 000" in a comma-grouping locale.
		tooltip.add(Component.translatable("exo.create_arcane_engineering.mana",
				String.format("%,d", ExoData.mana(stack)).replace(',', ' '),
				String.format("%,d", ExoData.CAPACITY).replace(',', ' '))
				.withStyle(ChatFormatting.LIGHT_PURPLE));
		// модули части, по два в строке
		Map<ExoModule, Integer> levels = ExoData.pieceLevels(stack);
		MutableComponent line = null;
		int inLine = 0;
		for (Map.Entry<ExoModule, Integer> e : levels.entrySet()) {
			// A full line is flushed only when a third name arrives, so a line holds at most two
			// names.
			if (line != null && inLine == 2) {
				tooltip.add(line);
				line = null;
				inLine = 0;
			}
			// Single-level modules get no numeral; others index ROMAN by level, clamped to its
			// last entry.
			MutableComponent name = Component.translatable("exo.create_arcane_engineering.module." + e.getKey().id())
					.append(e.getKey().maxLevel() > 1
							? " " + ROMAN[Math.min(ROMAN.length - 1, e.getValue())] : "")
					.withStyle(style -> style.withColor(e.getKey().color));
			line = line == null ? Component.empty().append(name)
					: line.append(Component.literal(" \u00b7 ").withStyle(ChatFormatting.DARK_GRAY)).append(name);
			inLine++;
		}
		// Adds the last, possibly one-name, line; nothing is added when the piece has no modules.
		if (line != null) tooltip.add(line);
	}

	/**
	 * Entry 0 is empty; pieceLevels only returns levels above 0.
	 */
	private static final String[] ROMAN = {"", "I", "II", "III", "IV", "V"};
}
