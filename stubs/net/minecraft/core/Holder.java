// Stand-in for Minecraft 1.21.1 (not served here): a registry value with its key and tags.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(T value, ResourceKey<T> key, Set<TagKey<T>> tags) {
    public static <T> Holder<T> direct(T value) {
        return new Holder<>(value, null, Set.of());
    }

    public boolean is(ResourceKey<T> key) {
        return key.equals(this.key);
    }

    public boolean is(TagKey<T> tag) {
        return tags.contains(tag);
    }
}
