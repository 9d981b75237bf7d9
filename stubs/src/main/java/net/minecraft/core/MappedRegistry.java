// Stand-in for Minecraft's MappedRegistry: keeps values in registration order with their ids, keys, holders and tags; a registry with a default key answers unknown lookups with that entry, as Minecraft's defaulted registries do.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    @Nullable
    private final ResourceLocation defaultKey;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    /**
     * No frozen state is kept, so registering succeeds at any time. Minecraft's MappedRegistry
     * throws once the registry is frozen.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (byLocation.containsKey(key.location()))
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry " + this.key);
        if (byValue.containsKey(value))
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + this.key);
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        ids.put(value, byId.size());
        byId.add(holder);
        byLocation.put(key.location(), holder);
        byValue.put(value, holder);
        return holder;
    }

    // Replaces every tag of this registry, as a data load does.
    public synchronized void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        byId.forEach(h -> h.tags.clear());
        newTags.forEach((tag, members) -> {
            for (Holder<T> member : members) {
                Holder.Reference<T> ref = byValue.get(member.value());
                if (ref != null) ref.tags.add(tag);
            }
        });
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder.key().location() : defaultKey;
    }

    @Override
    public int getId(@Nullable T value) {
        // An unknown or null value gives -1 even when a default key is set. Minecraft's defaulted
        // registries answer with the default entry's id instead.
        Integer id = value == null ? null : ids.get(value);
        return id != null ? id : -1;
    }

    @Override
    @Nullable
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id).value() : fallback();
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : byLocation.get(id);
        return holder != null ? holder.value() : fallback();
    }

    @Override
    public Optional<T> getOptional(@Nullable ResourceLocation id) {
        return id == null ? Optional.empty() : Optional.ofNullable(byLocation.get(id)).map(Holder::value);
    }

    @Nullable
    private T fallback() {
        Holder.Reference<T> holder = defaultKey == null ? null : byLocation.get(defaultKey);
        return holder == null ? null : holder.value();
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        return List.copyOf(byId).stream();
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return getHolder(key.location());
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byLocation.get(id));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public HolderLookup.RegistryLookup<T> asLookup() {
        return this::getHolder;
    }

    @Override
    public String toString() {
        return "Registry[" + key + "]";
    }
}
