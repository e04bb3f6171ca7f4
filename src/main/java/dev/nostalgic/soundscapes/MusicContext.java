package dev.nostalgic.soundscapes;

import java.util.Objects;

/** Immutable categories used by the weighted music selector. */
public record MusicContext(
        DimensionGroup dimension,
        BiomeGroup biome,
        TimeBand time,
        Weather weather,
        DepthBand depth,
        RotationHalf rotation) {
    /** Minecraft dimension buckets. */
    public enum DimensionGroup {
        OVERWORLD,
        NETHER,
        END,
        OTHER
    }

    /** Biome families derived from Minecraft's biome and tag ids. */
    public enum BiomeGroup {
        PLAINS_FOREST,
        MOUNTAIN,
        DESERT,
        OCEAN,
        SWAMP_DARK_FOREST,
        SNOWY,
        CAVE,
        DEEP_DARK,
        NETHER_WASTES,
        CRIMSON_FOREST,
        WARPED_FOREST,
        SOUL_SAND_VALLEY,
        BASALT_DELTAS,
        END_MAIN,
        END_OUTER,
        OTHER
    }

    /** Hour-of-day bands of the Minecraft day. */
    public enum TimeBand {
        DEEP_NIGHT,
        DAWN,
        MORNING,
        MIDDAY,
        AFTERNOON,
        SUNSET,
        NIGHT
    }

    /** Weather buckets combining precipitation capability with Minecraft's rain/thunder levels. */
    public enum Weather {
        CLEAR,
        RAIN,
        THUNDER,
        SNOW
    }

    /** Coarse depth of the player. */
    public enum DepthBand {
        SURFACE,
        UNDERGROUND,
        DEEP_DARK
    }

    /** Half of the rotation, alternating every in-game day. */
    public enum RotationHalf {
        CLASSIC,
        EXPLORATION
    }

    /** Severity of a context change. */
    public enum ChangeStrength {
        NONE,
        SOFT,
        STRONG
    }

    /**
     * Every component is required, and a null throws.
     */
    public MusicContext {
        Objects.requireNonNull(dimension);
        Objects.requireNonNull(biome);
        Objects.requireNonNull(time);
        Objects.requireNonNull(weather);
        Objects.requireNonNull(depth);
        Objects.requireNonNull(rotation);
    }

    /** Derives a local time band from Minecraft's 24000-tick day cycle. */
    public static TimeBand timeBand(long dayTime) {
        // dayTime 0 maps to hour 6. For example, 18000 gives (18+6) mod 24 = 0, which is
        // DEEP_NIGHT. floorDiv and floorMod keep negative times in 0..23, so -1000 gives hour 5,
        // which is DAWN.
        int hour = (int) Math.floorMod(Math.floorDiv(dayTime, 1000L) + 6L, 24L);
        if (hour < 5) return TimeBand.DEEP_NIGHT;
        if (hour < 8) return TimeBand.DAWN;
        if (hour < 12) return TimeBand.MORNING;
        if (hour < 15) return TimeBand.MIDDAY;
        if (hour < 18) return TimeBand.AFTERNOON;
        if (hour < 21) return TimeBand.SUNSET;
        return TimeBand.NIGHT;
    }

    /** Derives the rotation half from Minecraft's continuous 24000-tick day counter. */
    public static RotationHalf rotationHalf(long dayTime) {
        // 0..23999 gives CLASSIC and 24000..47999 gives EXPLORATION, alternating every 24000
        // ticks, negatives included.
        return Math.floorMod(Math.floorDiv(dayTime, 24000L), 2L) == 0L
                ? RotationHalf.CLASSIC : RotationHalf.EXPLORATION;
    }

    /** Classifies how strongly this context differs from the previous one. */
    public ChangeStrength changeFrom(MusicContext previous) {
        // A null previous context or a dimension change is STRONG. Any other difference, even
        // rotation alone, is SOFT.
        if (previous == null || this.dimension != previous.dimension) {
            return ChangeStrength.STRONG;
        }
        return equals(previous) ? ChangeStrength.NONE : ChangeStrength.SOFT;
    }
}
