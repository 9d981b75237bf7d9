// Stand-in for Minecraft's Enchantments: the keys of the vanilla enchantments the mod names, and their plain definitions.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> MENDING = key("mending");

    private Enchantments() {}

    private static ResourceKey<Enchantment> key(String id) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(id));
    }

    // Fills a registry with the vanilla enchantments above; every damageable item supports them.
    public static void bootstrap(BiConsumer<ResourceKey<Enchantment>, Enchantment> register) {
        register(register, SHARPNESS, 5);
        register(register, EFFICIENCY, 5);
        register(register, UNBREAKING, 3);
        register(register, MENDING, 1);
    }

    private static void register(BiConsumer<ResourceKey<Enchantment>, Enchantment> register, ResourceKey<Enchantment> key, int maxLevel) {
        Component name = Component.translatable("enchantment.minecraft." + key.location().getPath());
        // Vanilla takes supported items from item tags and gives sharpness and mending exclusive
        // sets; here every exclusive set is empty.
        register.accept(key, new Enchantment(name, ItemStack::isDamageableItem, maxLevel, Set.of()));
    }
}
