// Stand-in for Minecraft 1.21.1 (not served here): the key of a registry entry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
