/*
 * Builds a MusicContext snapshot from the client level and the local player's block position. The
 * biome at that position is resolved once, and dimension and depth are classified first. Both then
 * feed the biome grouping, so the Nether and End skip the Overworld rules and underground
 * positions collapse to a cave group. Time band and rotation half both come from the same day time
 * value. Weather combines the level's rain and thunder flags with the biome's precipitation at the
 * position.
 */
package dev.nostalgic.soundscapes;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

final class ClientContextReader {
    private ClientContextReader() {
    }

    /**
     * Depth is computed before the biome group because an UNDERGROUND result makes any biome
     * outside the Nether and End, other than the Deep Dark, report CAVE.
     */
    static MusicContext read(ClientLevel level, LocalPlayer player) {
        BlockPos pos = player.blockPosition();
        Holder<Biome> biome = level.getBiome(pos);
        MusicContext.DimensionGroup dimension = dimension(level);
        MusicContext.DepthBand depth = depth(level, pos, biome);
        return new MusicContext(
                dimension,
                biomeGroup(dimension, biome, pos, depth),
                MusicContext.timeBand(level.getDayTime()),
                weather(level, biome, pos),
                depth,
                MusicContext.rotationHalf(level.getDayTime()));
    }

    private static MusicContext.DimensionGroup dimension(ClientLevel level) {
        if (level.dimension() == Level.OVERWORLD) {
            return MusicContext.DimensionGroup.OVERWORLD;
        }
        if (level.dimension() == Level.NETHER) {
            return MusicContext.DimensionGroup.NETHER;
        }
        if (level.dimension() == Level.END) {
            return MusicContext.DimensionGroup.END;
        }
        return MusicContext.DimensionGroup.OTHER;
    }

    /**
     * The Deep Dark biome wins regardless of sky view or height. Otherwise a position is
     * underground only if it has no sky view and sits below sea level: with sea level 63, a
     * covered spot at y 40 is UNDERGROUND, while a roofed spot at y 70 stays SURFACE.
     */
    private static MusicContext.DepthBand depth(ClientLevel level, BlockPos pos, Holder<Biome> biome) {
        if (biome.is(Biomes.DEEP_DARK)) {
            return MusicContext.DepthBand.DEEP_DARK;
        }
        if (!level.canSeeSky(pos) && pos.getY() < level.getSeaLevel()) {
            return MusicContext.DepthBand.UNDERGROUND;
        }
        return MusicContext.DepthBand.SURFACE;
    }

    /**
     * Checks run in a fixed order and the first match wins, so a biome matching several rules
     * takes the earliest group. A beach biome that snows at the position is OCEAN, and a mountain
     * that snows there is SNOWY rather than MOUNTAIN.
     */
    private static MusicContext.BiomeGroup biomeGroup(
            MusicContext.DimensionGroup dimension, Holder<Biome> biome, BlockPos pos, MusicContext.DepthBand depth) {
        if (dimension == MusicContext.DimensionGroup.NETHER) {
            if (biome.is(Biomes.CRIMSON_FOREST)) {
                return MusicContext.BiomeGroup.CRIMSON_FOREST;
            }
            if (biome.is(Biomes.WARPED_FOREST)) {
                return MusicContext.BiomeGroup.WARPED_FOREST;
            }
            if (biome.is(Biomes.SOUL_SAND_VALLEY)) {
                return MusicContext.BiomeGroup.SOUL_SAND_VALLEY;
            }
            if (biome.is(Biomes.BASALT_DELTAS)) {
                return MusicContext.BiomeGroup.BASALT_DELTAS;
            }
            // Any other Nether biome, including ones not listed above, falls back to
            // NETHER_WASTES.
            return MusicContext.BiomeGroup.NETHER_WASTES;
        }
        if (dimension == MusicContext.DimensionGroup.END) {
            // Only the central End biome maps to END_MAIN; every other End biome becomes
            // END_OUTER, which the controller uses to pick its longer quiet interval.
            return biome.is(Biomes.THE_END) ? MusicContext.BiomeGroup.END_MAIN : MusicContext.BiomeGroup.END_OUTER;
        }
        if (biome.is(Biomes.DEEP_DARK)) {
            return MusicContext.BiomeGroup.DEEP_DARK;
        }
        // Cave grouping also applies to the OTHER dimension group, since only the Nether and End
        // return early above.
        if (depth == MusicContext.DepthBand.UNDERGROUND) {
            return MusicContext.BiomeGroup.CAVE;
        }
        if (biome.is(Biomes.SWAMP) || biome.is(Biomes.MANGROVE_SWAMP) || biome.is(Biomes.DARK_FOREST)) {
            return MusicContext.BiomeGroup.SWAMP_DARK_FOREST;
        }
        if (biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_RIVER) || biome.is(BiomeTags.IS_BEACH)) {
            return MusicContext.BiomeGroup.OCEAN;
        }
        // Precipitation is taken at the exact position, so within one biome the result can differ
        // from place to place.
        if (biome.value().getPrecipitationAt(pos) == Biome.Precipitation.SNOW) {
            return MusicContext.BiomeGroup.SNOWY;
        }
        if (biome.is(BiomeTags.IS_MOUNTAIN) || biome.is(BiomeTags.IS_HILL)) {
            return MusicContext.BiomeGroup.MOUNTAIN;
        }
        if (biome.is(Biomes.DESERT)
                || biome.is(BiomeTags.IS_BADLANDS)
                || biome.is(BiomeTags.IS_SAVANNA)) {
            return MusicContext.BiomeGroup.DESERT;
        }
        if (biome.is(BiomeTags.IS_FOREST)
                || biome.is(Biomes.PLAINS)
                || biome.is(Biomes.SUNFLOWER_PLAINS)
                || biome.is(Biomes.MEADOW)
                || biome.is(Biomes.CHERRY_GROVE)) {
            return MusicContext.BiomeGroup.PLAINS_FOREST;
        }
        return MusicContext.BiomeGroup.OTHER;
    }

    private static MusicContext.Weather weather(ClientLevel level, Holder<Biome> biome, BlockPos pos) {
        return weather(level.isRaining(), level.isThundering(), biome.value().getPrecipitationAt(pos));
    }

    /**
     * Takes plain values, so the rule can be evaluated without a level. A biome with no
     * precipitation is CLEAR even while the level rains. Otherwise thunder wins over the biome's
     * precipitation type, so a snowy biome in a thunderstorm reports THUNDER, not SNOW.
     */
    static MusicContext.Weather weather(
            boolean raining, boolean thundering, Biome.Precipitation precipitation) {
        if (precipitation == Biome.Precipitation.NONE || !raining) {
            return MusicContext.Weather.CLEAR;
        }
        if (thundering) {
            return MusicContext.Weather.THUNDER;
        }
        return precipitation == Biome.Precipitation.SNOW
                ? MusicContext.Weather.SNOW : MusicContext.Weather.RAIN;
    }
}
