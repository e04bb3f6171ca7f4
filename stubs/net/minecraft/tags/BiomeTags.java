// Stand-in for Minecraft 1.21.1 (not served here): the biome tags the mod asks about.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_OCEAN = tag("is_ocean");
    public static final TagKey<Biome> IS_RIVER = tag("is_river");
    public static final TagKey<Biome> IS_BEACH = tag("is_beach");
    public static final TagKey<Biome> IS_MOUNTAIN = tag("is_mountain");
    public static final TagKey<Biome> IS_HILL = tag("is_hill");
    public static final TagKey<Biome> IS_BADLANDS = tag("is_badlands");
    public static final TagKey<Biome> IS_SAVANNA = tag("is_savanna");
    public static final TagKey<Biome> IS_FOREST = tag("is_forest");

    private BiomeTags() {
    }

    /**
     * Builds the key from the id alone, where Minecraft's TagKey also names the biome registry.
     */
    private static TagKey<Biome> tag(String path) {
        return new TagKey<>(ResourceLocation.withDefaultNamespace(path));
    }
}
