// Stand-in for Minecraft 1.21.1 (not served here): a biome, reduced to its precipitation.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public record Biome(Precipitation precipitation) {
    public Precipitation getPrecipitationAt(BlockPos pos) {
        return precipitation;
    }

    public enum Precipitation {
        NONE,
        RAIN,
        SNOW
    }
}
