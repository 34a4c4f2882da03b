// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Elements by id, in registration order. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Registration is never closed in this stub, unlike Minecraft's registries, which freeze after
     * loading and then reject new entries.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.entries.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.entries.put(id, new Holder.Reference<>(ResourceKey.create(registry.key, id), value));
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return get(key.identifier()); }

    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(entries.get(id)); }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = entries.get(id);
        return holder == null ? null : holder.value();
    }

    public Optional<Identifier> getKey(T value) {
        return entries.values().stream().filter(h -> h.value() == value).map(h -> h.key().identifier()).findFirst();
    }

    public boolean containsKey(Identifier id) { return entries.containsKey(id); }

    public Set<Identifier> keySet() { return entries.keySet(); }

    public Stream<Holder.Reference<T>> listElements() { return entries.values().stream(); }
}
