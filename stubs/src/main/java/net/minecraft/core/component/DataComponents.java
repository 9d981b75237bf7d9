// Stand-in for Minecraft's DataComponents: the vanilla item component types, registered under their minecraft: ids.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            (out, key, v, r) -> out.put(key, v.copyTag()), (in, key, r) -> CustomData.of(in.getCompound(key)));
    public static final DataComponentType<Integer> MAX_STACK_SIZE = intType("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = intType("max_damage");
    public static final DataComponentType<Integer> DAMAGE = intType("damage");
    // Names are kept as their resolved text.
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            (out, key, v, r) -> out.putString(key, v.getString()), (in, key, r) -> Component.literal(in.getString(key)));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = enchantments("enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = enchantments("stored_enchantments");
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("lodestone_tracker",
            DataComponents::writeTracker, DataComponents::readTracker);
    // The potion itself is not saved, only the custom colour and effects.
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents",
            DataComponents::writePotion, DataComponents::readPotion);

    // Food is part of an item's defaults and is not saved with a stack.
    public static final DataComponentType<FoodProperties> FOOD = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.withDefaultNamespace("food"), new DataComponentType<FoodProperties>() {});

    private DataComponents() {}

    private interface Writer<T> {
        void write(CompoundTag out, String key, T value, HolderLookup.Provider registries);
    }

    private interface Reader<T> {
        T read(CompoundTag in, String key, HolderLookup.Provider registries);
    }

    private static <T> DataComponentType<T> register(String name, Writer<T> writer, Reader<T> reader) {
        DataComponentType<T> type = new DataComponentType<>() {
            @Override public boolean isTransient() { return false; }

            @Override public void write(CompoundTag out, String key, T value, HolderLookup.Provider registries) { writer.write(out, key, value, registries); }

            @Override public T read(CompoundTag in, String key, HolderLookup.Provider registries) { return reader.read(in, key, registries); }

            @Override public String toString() { return "minecraft:" + name; }
        };
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), type);
    }

    private static DataComponentType<Integer> intType(String name) {
        return register(name, (out, key, v, r) -> out.putInt(key, v), (in, key, r) -> in.getInt(key));
    }

    private static DataComponentType<ItemEnchantments> enchantments(String name) {
        // Only the id-to-level pairs are written here, whereas the ItemEnchantments codec in
        // Minecraft also carries the component's show_in_tooltip flag, so that flag is not kept.
        return register(name, (out, key, v, r) -> {
            CompoundTag levels = new CompoundTag();
            v.entrySet().forEach(e -> e.getKey().unwrapKey().ifPresent(k -> levels.putInt(k.location().toString(), e.getIntValue())));
            out.put(key, levels);
        }, (in, key, r) -> {
            CompoundTag levels = in.getCompound(key);
            ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            // With a null provider this stub reads no enchantments at all, and ids that the
            // enchantment registry does not hold are dropped without error; Minecraft's codec
            // cannot resolve enchantments without registry access and reports an unknown id as an
            // error instead of skipping it.
            if (r != null)
                for (String id : levels.getAllKeys())
                    r.lookupOrThrow(Registries.ENCHANTMENT).get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id)))
                            .ifPresent(h -> mutable.set(h, levels.getInt(id)));
            return mutable.toImmutable();
        });
    }

    private static void writeTracker(CompoundTag out, String key, LodestoneTracker v, HolderLookup.Provider r) {
        CompoundTag tag = new CompoundTag();
        v.target().ifPresent(t -> {
            tag.putString("dimension", t.dimension().location().toString());
            tag.putLong("pos", t.pos().asLong());
        });
        tag.putBoolean("tracked", v.tracked());
        out.put(key, tag);
    }

    private static LodestoneTracker readTracker(CompoundTag in, String key, HolderLookup.Provider r) {
        CompoundTag tag = in.getCompound(key);
        Optional<GlobalPos> target = tag.contains("dimension") ? Optional.of(GlobalPos.of(
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("dimension"))),
                BlockPos.of(tag.getLong("pos")))) : Optional.empty();
        return new LodestoneTracker(target, tag.getBoolean("tracked"));
    }

    private static void writePotion(CompoundTag out, String key, PotionContents v, HolderLookup.Provider r) {
        CompoundTag tag = new CompoundTag();
        v.customColor().ifPresent(c -> tag.putInt("custom_color", c));
        ListTag effects = new ListTag();
        for (MobEffectInstance effect : v.customEffects()) effects.add(effect.save());
        tag.put("custom_effects", effects);
        out.put(key, tag);
    }

    private static PotionContents readPotion(CompoundTag in, String key, HolderLookup.Provider r) {
        CompoundTag tag = in.getCompound(key);
        List<MobEffectInstance> effects = new ArrayList<>();
        ListTag list = tag.getList("custom_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.load(list.getCompound(i));
            if (effect != null) effects.add(effect);
        }
        return new PotionContents(Optional.empty(), tag.contains("custom_color") ? Optional.of(tag.getInt("custom_color")) : Optional.empty(), effects);
    }
}
