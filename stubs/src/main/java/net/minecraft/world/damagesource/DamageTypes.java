// Stand-in for Minecraft's DamageTypes: keys of the vanilla damage types, and their data with the vanilla tags they belong to (the real game loads both from its data pack).
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> CAMPFIRE = key("campfire");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> FREEZE = key("freeze");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> FIREBALL = key("fireball");
    ResourceKey<DamageType> THROWN = key("thrown");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    ResourceKey<DamageType> THORNS = key("thorns");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    ResourceKey<DamageType> FALLING_BLOCK = key("falling_block");

    private static ResourceKey<DamageType> key(String name) { return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)); }

    // Registers the vanilla types missing from the registry and binds the vanilla damage type tags they are in.
    static void bootstrap(Registry<DamageType> registry) {
        if (registry.getHolder(GENERIC).isPresent()) return;
        MappedRegistry<DamageType> mapped = (MappedRegistry<DamageType>) registry;
        Object[][] types = {
            {IN_FIRE, "inFire", 0.1F}, {CAMPFIRE, "inFire", 0.1F}, {LIGHTNING_BOLT, "lightningBolt", 0.1F}, {ON_FIRE, "onFire", 0.0F},
            {LAVA, "lava", 0.1F}, {FALL, "fall", 0.0F}, {FELL_OUT_OF_WORLD, "outOfWorld", 0.0F}, {GENERIC, "generic", 0.0F},
            {MAGIC, "magic", 0.0F}, {WITHER, "wither", 0.0F}, {FREEZE, "freeze", 0.0F}, {MOB_ATTACK, "mob", 0.1F},
            {PLAYER_ATTACK, "player", 0.1F}, {FIREBALL, "fireball", 0.1F}, {THROWN, "thrown", 0.1F}, {INDIRECT_MAGIC, "indirectMagic", 0.0F},
            {THORNS, "thorns", 0.1F}, {EXPLOSION, "explosion", 0.1F}, {PLAYER_EXPLOSION, "explosion.player", 0.1F}, {GENERIC_KILL, "genericKill", 0.0F},
            {FALLING_BLOCK, "fallingBlock", 0.1F}};
        for (Object[] t : types) {
            @SuppressWarnings("unchecked") ResourceKey<DamageType> key = (ResourceKey<DamageType>) t[0];
            // The two-argument constructor gives every type WHEN_CAUSED_BY_LIVING_NON_PLAYER
            // scaling, while the game's own explosion and player_explosion types scale ALWAYS; no
            // damage effects or death message types are stored either.
            if (registry.getHolder(key).isEmpty()) mapped.register(key, new DamageType((String) t[1], (Float) t[2]));
        }
        // These tags get only types from the table above, whereas the game's tag files also list
        // other damage types, such as hot_floor under is_fire.
        Map<TagKey<DamageType>, List<ResourceKey<DamageType>>> tags = Map.of(
            DamageTypeTags.IS_FIRE, List.of(IN_FIRE, CAMPFIRE, ON_FIRE, LAVA, FIREBALL),
            DamageTypeTags.IS_FALL, List.of(FALL),
            DamageTypeTags.IS_EXPLOSION, List.of(EXPLOSION, PLAYER_EXPLOSION, FIREBALL),
            DamageTypeTags.IS_PROJECTILE, List.of(FIREBALL, THROWN),
            DamageTypeTags.IS_LIGHTNING, List.of(LIGHTNING_BOLT),
            DamageTypeTags.BYPASSES_ARMOR, List.of(ON_FIRE, FALL, FELL_OUT_OF_WORLD, GENERIC, MAGIC, WITHER, FREEZE, INDIRECT_MAGIC, GENERIC_KILL, LIGHTNING_BOLT),
            DamageTypeTags.BYPASSES_INVULNERABILITY, List.of(FELL_OUT_OF_WORLD, GENERIC_KILL),
            DamageTypeTags.BYPASSES_EFFECTS, List.of(FELL_OUT_OF_WORLD, GENERIC_KILL),
            DamageTypeTags.BYPASSES_RESISTANCE, List.of(FELL_OUT_OF_WORLD, GENERIC_KILL),
            DamageTypeTags.NO_KNOCKBACK, List.of(IN_FIRE, CAMPFIRE, ON_FIRE, LAVA, FALL, FELL_OUT_OF_WORLD, GENERIC, MAGIC, WITHER, FREEZE, GENERIC_KILL, LIGHTNING_BOLT));
        Map<TagKey<DamageType>, List<Holder<DamageType>>> bound = new HashMap<>();
        tags.forEach((tag, keys) -> {
            List<Holder<DamageType>> members = new ArrayList<>();
            for (ResourceKey<DamageType> k : keys) members.add(registry.getHolderOrThrow(k));
            bound.put(tag, members);
        });
        mapped.bindTags(bound);
    }
}
