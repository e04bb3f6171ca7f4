/*
 * Checks, without running the game, the rules behind the mod's jobs: choosing and scoring tracks,
 * the band edges of game time, the delay before a biome change is adopted, fade arithmetic, the
 * time-jump and weather rules, and the bridge's one-shot identity marks. Each test builds its own
 * objects from fixed contexts. The random source always draws 0, so every result is deterministic.
 * Only SoundEngineBridge holds static state between calls.
 */
package dev.nostalgic.soundscapes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.random.RandomGenerator;

import dev.nostalgic.soundscapes.MusicContext.BiomeGroup;
import dev.nostalgic.soundscapes.MusicContext.DepthBand;
import dev.nostalgic.soundscapes.MusicContext.DimensionGroup;
import dev.nostalgic.soundscapes.MusicContext.RotationHalf;
import dev.nostalgic.soundscapes.MusicContext.TimeBand;
import dev.nostalgic.soundscapes.MusicContext.Weather;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome.Precipitation;

import org.junit.jupiter.api.Test;

/** The rules the mod's jobs rest on. */
class MusicRulesTest {
    /** Always draws 0, so the selector takes its first candidate in track order. */
    private static final RandomGenerator FIRST = () -> 0L;

    /**
     * Every context built here is in the CLASSIC rotation half, so a test varies only the other
     * five fields.
     */
    private static MusicContext context(DimensionGroup dimension, BiomeGroup biome, TimeBand time, Weather weather,
            DepthBand depth) {
        return new MusicContext(dimension, biome, time, weather, depth, RotationHalf.CLASSIC);
    }

    private static final MusicContext NETHER = context(DimensionGroup.NETHER, BiomeGroup.NETHER_WASTES,
            TimeBand.MIDDAY, Weather.CLEAR, DepthBand.SURFACE);
    private static final MusicContext OVERWORLD = context(DimensionGroup.OVERWORLD, BiomeGroup.PLAINS_FOREST,
            TimeBand.MIDDAY, Weather.CLEAR, DepthBand.SURFACE);

    @Test
    void selectorAvoidsRepeatsPerDimensionUntilItsLoadedCandidatesAreUsed() {
        MusicSelector selector = new MusicSelector();
        Set<MusicTrack> loaded = Set.of(MusicTrack.WARMTH, MusicTrack.CONCRETE_HALLS, MusicTrack.MINECRAFT);
        // The Nether takes WARMTH. The Overworld's second pick finds its only candidate used, so
        // it clears that history and gives MINECRAFT again. The Nether history still holds WARMTH,
        // so it gives CONCRETE_HALLS, then clears it and gives WARMTH.
        assertEquals(Optional.of(MusicTrack.WARMTH), selector.select(NETHER, 0, FIRST, loaded::contains));
        // Using up the Overworld's one track clears the Overworld's history, not the Nether's.
        selector.select(OVERWORLD, 0, FIRST, loaded::contains);
        assertEquals(Optional.of(MusicTrack.MINECRAFT), selector.select(OVERWORLD, 0, FIRST, loaded::contains));
        assertEquals(Optional.of(MusicTrack.CONCRETE_HALLS), selector.select(NETHER, 0, FIRST, loaded::contains));
        assertEquals(Optional.of(MusicTrack.WARMTH), selector.select(NETHER, 0, FIRST, loaded::contains));
    }

    @Test
    void selectorForgetsItsHistoryOnEachNewTwoDayCycle() {
        MusicSelector selector = new MusicSelector();
        Set<MusicTrack> loaded = Set.of(MusicTrack.WARMTH, MusicTrack.CONCRETE_HALLS);
        // A cycle is two 24000-tick days: 47999 is in cycle 0 and 48000 in cycle 1. Each change of
        // cycle, including the step back, clears the history.
        assertEquals(Optional.of(MusicTrack.WARMTH), selector.select(NETHER, 47999, FIRST, loaded::contains));
        assertEquals(Optional.of(MusicTrack.WARMTH), selector.select(NETHER, 48000, FIRST, loaded::contains));
        assertEquals(Optional.of(MusicTrack.WARMTH), selector.select(NETHER, 47999, FIRST, loaded::contains));
    }

    @Test
    void selectorFindsNothingWhenNoFittingTrackIsLoaded() {
        assertEquals(Optional.empty(), new MusicSelector().select(NETHER, 0, FIRST, track -> false));
        MusicContext other = context(DimensionGroup.OTHER, BiomeGroup.OTHER, TimeBand.MIDDAY, Weather.CLEAR,
                DepthBand.SURFACE);
        // No track fits the OTHER dimension, even with every track loaded.
        assertEquals(Optional.empty(), new MusicSelector().select(other, 0, FIRST, track -> true));
    }

    @Test
    void trackScoreWeighsEachMatch() {
        MusicContext rainySunset = context(DimensionGroup.OVERWORLD, BiomeGroup.OTHER, TimeBand.SUNSET,
                Weather.RAIN, DepthBand.SURFACE);
        // Each expected total is written as its weighted terms: 39 for CLARK and 109 for KEY.
        // WARMTH scores 0 in an Overworld context.
        assertEquals(1 + 20 + 10 + 8, MusicTrack.CLARK.score(rainySunset));
        assertEquals(1 + 40 + 30 + 20 + 10 + 8, MusicTrack.KEY.score(context(DimensionGroup.OVERWORLD,
                BiomeGroup.CAVE, TimeBand.NIGHT, Weather.THUNDER, DepthBand.UNDERGROUND)));
        assertEquals(0, MusicTrack.WARMTH.score(rainySunset));
    }

    @Test
    void timeBandAndRotationHalfFollowTheDayAtTheirEdges() {
        // Times wrap into one day: -1001 becomes 22999, which is DEEP_NIGHT, and -1000 becomes
        // 23000, where DAWN starts and runs past midnight to 1999.
        long[] times = {-1001, -1000, 1999, 2000, 5999, 6000, 8999, 9000, 11999, 12000, 14999, 15000, 17999, 18000,
            22999, 23000};
        TimeBand[] bands = {TimeBand.DEEP_NIGHT, TimeBand.DAWN, TimeBand.DAWN, TimeBand.MORNING, TimeBand.MORNING,
            TimeBand.MIDDAY, TimeBand.MIDDAY, TimeBand.AFTERNOON, TimeBand.AFTERNOON, TimeBand.SUNSET, TimeBand.SUNSET,
            TimeBand.NIGHT, TimeBand.NIGHT, TimeBand.DEEP_NIGHT, TimeBand.DEEP_NIGHT, TimeBand.DAWN};
        for (int i = 0; i < times.length; i++) {
            assertEquals(bands[i], MusicContext.timeBand(times[i]), "dayTime " + times[i]);
        }
        // The half alternates with each day, counted by floor division: -1 falls in day -1, which
        // is odd, so EXPLORATION, and -24001 falls in day -2, which is even, so CLASSIC.
        assertEquals(RotationHalf.CLASSIC, MusicContext.rotationHalf(23999));
        assertEquals(RotationHalf.EXPLORATION, MusicContext.rotationHalf(24000));
        assertEquals(RotationHalf.CLASSIC, MusicContext.rotationHalf(48000));
        assertEquals(RotationHalf.EXPLORATION, MusicContext.rotationHalf(-1));
        assertEquals(RotationHalf.CLASSIC, MusicContext.rotationHalf(-24001));
    }

    @Test
    void stabilityAdoptsANewBiomeAfter100ConsecutiveTicksAndPassesTheRestAtOnce() {
        MusicContext plains = OVERWORLD;
        MusicContext ocean = context(DimensionGroup.OTHER, BiomeGroup.OCEAN, TimeBand.NIGHT, Weather.RAIN,
                DepthBand.SURFACE);
        MusicContext desert = context(DimensionGroup.OVERWORLD, BiomeGroup.DESERT, TimeBand.NIGHT, Weather.RAIN,
                DepthBand.SURFACE);
        // observe returns the state to keep, so its result must replace the variable.
        ContextStability stability = ContextStability.immediate(plains);
        for (int i = 0; i < 99; i++) {
            stability = stability.observe(ocean);
        }
        // Every field except the biome follows the latest observation at once, so after 99 ocean
        // ticks only the biome is still plains.
        assertEquals(context(DimensionGroup.OTHER, BiomeGroup.PLAINS_FOREST, TimeBand.NIGHT, Weather.RAIN,
                DepthBand.SURFACE), stability.active());
        // Flipping to another biome restarts the count.
        stability = stability.observe(desert);
        // The desert tick resets the count, so 99 ocean ticks fall one short and the 100th in a
        // row adopts the ocean biome.
        for (int i = 0; i < 99; i++) {
            stability = stability.observe(ocean);
        }
        assertEquals(BiomeGroup.PLAINS_FOREST, stability.active().biome());
        assertEquals(ocean, stability.observe(ocean).active());
    }

    @Test
    void fadeOutScalesFromTheInterruptedVolumeAndIgnoresRepeats() {
        FadingMusicSound sound = new FadingMusicSound(ResourceLocation.fromNamespaceAndPath(NostalgicSoundscapes.MOD_ID, "music.key"));
        // The fade-in ramps over 60 ticks, so 30 ticks give 0.5.
        for (int i = 0; i < 30; i++) sound.tick();
        assertEquals(0.5F, sound.fadeVolume(), 1e-6F);
        // fadeOut scales down from the interrupted volume: 30 of its 60 ticks take 0.5 to 0.25.
        // The repeated call is ignored, so the sound stops on the 60th tick after the first call.
        sound.fadeOut();
        for (int i = 0; i < 30; i++) sound.tick();
        assertEquals(0.25F, sound.fadeVolume(), 1e-6F);
        sound.fadeOut();
        for (int i = 0; i < 29; i++) sound.tick();
        assertFalse(sound.isStopped());
        sound.tick();
        assertTrue(sound.isStopped());
        assertEquals(0.0F, sound.fadeVolume());
    }

    @Test
    void timeJumpIsAChangeOfMoreThan100TicksEitherWay() {
        // A change of exactly 100 either way is not a jump, but 101 is. Long.MIN_VALUE as the
        // earlier time never counts.
        assertFalse(MusicController.isTimeJump(1000, 1100));
        assertTrue(MusicController.isTimeJump(1000, 1101));
        assertFalse(MusicController.isTimeJump(1000, 900));
        assertTrue(MusicController.isTimeJump(1000, 899));
        assertFalse(MusicController.isTimeJump(Long.MIN_VALUE, 5000));
    }

    @Test
    void weatherNeedsRainAndPrecipitationAndThunderBeatsSnow() {
        // A level with no precipitation, or one that is not raining, gives CLEAR; thunder wins
        // over snow, and otherwise the precipitation names the weather.
        assertEquals(Weather.CLEAR, ClientContextReader.weather(true, true, Precipitation.NONE));
        assertEquals(Weather.CLEAR, ClientContextReader.weather(false, false, Precipitation.RAIN));
        assertEquals(Weather.THUNDER, ClientContextReader.weather(true, true, Precipitation.SNOW));
        assertEquals(Weather.SNOW, ClientContextReader.weather(true, false, Precipitation.SNOW));
        assertEquals(Weather.RAIN, ClientContextReader.weather(true, false, Precipitation.RAIN));
    }

    @Test
    void bridgeMarksAreOneShotAndEverythingMatchesByIdentity() {
        // new String gives an equal but distinct object, so only the marked instance consumes the
        // mark, and only once.
        String sound = new String("sound");
        SoundEngineBridge.markStopAndForget(sound);
        assertFalse(SoundEngineBridge.consumeStopAndForget(new String("sound")));
        assertTrue(SoundEngineBridge.consumeStopAndForget(sound));
        assertFalse(SoundEngineBridge.consumeStopAndForget(sound));

        List<String> handles = new ArrayList<>(List.of("a", "b", "c"));
        List<String> released = new ArrayList<>();
        // Each matching handle is removed before its release runs, so the callback already sees it
        // gone.
        SoundEngineBridge.removeAndReleaseMatching(handles, handle -> !handle.equals("b"),
                handle -> released.add(handle + handles.contains(handle)));
        assertEquals(List.of("b"), handles);
        assertEquals(List.of("afalse", "cfalse"), released);

        List<String> tracked = new ArrayList<>(List.of(sound, new String("sound"), "other"));
        // The equal copy is dropped too; only the very same object survives.
        SoundEngineBridge.retainOnlyIdentity(sound, tracked);
        assertEquals(1, tracked.size());
        assertSame(sound, tracked.get(0));

        assertSame(sound, SoundEngineBridge.selectPreservedIdentity(List.of("x", sound, "y"), sound::equals));
        assertNull(SoundEngineBridge.selectPreservedIdentity(List.of("x"), sound::equals));
    }
}
