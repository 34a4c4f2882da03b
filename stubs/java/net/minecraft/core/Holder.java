// Stand-in for Minecraft's Holder.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registry element, with its key and tags when it is registered. */
public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(key::equals).orElse(false);
    }

    /**
     * Returns a Reference with no key, where Minecraft returns a separate Direct holder, so
     * instanceof Holder.Reference is true here.
     */
    static <T> Holder<T> direct(T value) {
        return new Reference<>(null, value);
    }

    /** A registered element; the world binds its tags. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private Set<TagKey<T>> tags = Set.of();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() { return value; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }

        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        public void bindTags(Collection<TagKey<T>> tags) { this.tags = Set.copyOf(tags); }

        @Override public String toString() {
            return key == null ? "Direct{" + value + "}" : "Reference{" + key.identifier() + "}";
        }
    }
}
