/*
 * Drives the loaded mod end to end through the game's client tick, world changes and sound
 * manager, and checks when its track starts, how its volume ramps and what it holds back. A
 * highest-priority PlaySoundEvent listener records every offered sound into a shared list. Each
 * test starts from a freshly joined Overworld level and advances ticks. ticksUntilTrack finds the
 * mod's track as an offered FadingMusicSound that is still active and stores it in the track
 * field. The later assertions and assertHeldBack read that field, so they must follow a call to
 * ticksUntilTrack.
 */
package dev.nostalgic.soundscapes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's jobs, driven through the stand-in game as the loader and the game join it. */
class MusicJobsTest {
    /**
     * One client is shared by every test, so a level, option or situational music set in one test
     * lasts into the next unless joinOverworld resets it.
     */
    private static final Minecraft game = Minecraft.getInstance();
    /** Every sound the game was asked to play, before any handler saw it. */
    private static final List<SoundInstance> offered = new ArrayList<>();
    /**
     * Set only by ticksUntilTrack, so it is stale or null until that has run in the current test.
     */
    private FadingMusicSound track;

    @BeforeAll
    static void loadMod() throws ReflectiveOperationException {
        ModLoader.load(NostalgicSoundscapes.class);
        // Highest priority makes this listener run before the mod's own handlers, so the list also
        // holds sounds the mod then blocks.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlaySoundEvent.class, event -> offered.add(event.getSound()));
    }

    @BeforeEach
    void joinOverworld() {
        // Leaving unloads any level a previous test left and stops every sound; the one tick then
        // runs queued tasks and the mod's tick handler with no world, before a new one is joined.
        game.clearLevel();
        tick(1);
        game.options.setSoundSourceVolume(SoundSource.MUSIC, 1.0F);
        game.situationalMusic = null;
        game.setLevel(new ClientLevel(Level.OVERWORLD));
    }

    @Test
    void overworldTrackStartsAfterAQuietIntervalAndFadesIn() {
        // The track must appear within 161 ticks but not before tick 41.
        int ticks = ticksUntilTrack(161);
        assertTrue(ticks >= 41, "started after " + ticks + " ticks");
        assertTrue(game.getSoundManager().getAvailableSounds().contains(track.getLocation()));
        assertEquals(MusicContext.DimensionGroup.OVERWORLD, trackOf(track).dimension());
        // The engine does not tick the track on the tick it starts, and the fade-in spans 60 of
        // its ticks: after 59 it is below full volume, and after the 60th it is exactly 1.
        tick(59);
        assertTrue(track.getVolume() < 1.0F);
        tick(1);
        assertEquals(1.0F, track.getVolume());
    }

    @Test
    void timeJumpFadesOutAndDimensionChangeSwitchesToTheNewDimension() {
        ticksUntilTrack(161);
        FadingMusicSound first = track;
        // 101 is the smallest forward change that isTimeJump counts. The mod sees it after the
        // engine's tick on the first tick, so the 60-tick fade-out runs on ticks 2 to 61.
        game.level.dayTime += 101;
        tick(60);
        assertTrue(game.getSoundManager().isActive(first));
        tick(1);
        assertFalse(game.getSoundManager().isActive(first));
        // After a fade-out ends, the next track comes exactly 10 ticks later, with no new quiet
        // interval.
        assertEquals(10, ticksUntilTrack(10));

        game.setLevel(new ClientLevel(Level.NETHER));
        // The game's stop of every sound ends the track; the first tick sees it, 10 more follow.
        assertEquals(11, ticksUntilTrack(11));
        assertEquals(MusicContext.DimensionGroup.NETHER, trackOf(track).dimension());
    }

    @Test
    void replacedVanillaMusicIsHeldOffOnlyInAWorld() {
        // Only music.game on the MUSIC source is kept from playing, and only while a world is
        // loaded.
        assertFalse(game.getSoundManager().isActive(play("music.game", SoundSource.MUSIC)));
        assertTrue(game.getSoundManager().isActive(play("music.dragon", SoundSource.MUSIC)));
        assertTrue(game.getSoundManager().isActive(play("music.game", SoundSource.AMBIENT)));
        game.clearLevel();
        assertTrue(game.getSoundManager().isActive(play("music.game", SoundSource.MUSIC)));
    }

    @Test
    void recordsAndCreditsFadeTheTrackOutAndHoldMusicBackUntilTheyEnd() {
        ticksUntilTrack(161);
        SoundInstance record = new SimpleSoundInstance(ResourceLocation.withDefaultNamespace("music_disc.cat"), SoundSource.RECORDS);
        assertHeldBack(() -> game.getSoundManager().play(record), () -> game.getSoundManager().stop(record));
        assertHeldBack(() -> game.situationalMusic = Musics.CREDITS, () -> game.situationalMusic = null);
    }

    @Test
    void mutingStopsTheTrackAtOnceAndStartsNothingUntilUnmuted() {
        ticksUntilTrack(161);
        ResourceLocation menu = ResourceLocation.withDefaultNamespace("music.menu");
        // The listener runs first, so the last offered sound is this menu-music instance from the
        // game's own manager.
        game.getMusicManager().startPlaying(new Music(Holder.direct(SoundEvent.createVariableRangeEvent(menu))));
        SoundInstance vanilla = offered.get(offered.size() - 1);
        assertTrue(game.getSoundManager().isActive(vanilla));
        // A music volume of 0 acts on the next tick: the track stops outright with no fade and is
        // marked in SoundEngineBridge, and the game's music stops too; consuming the mark also
        // clears it.
        game.options.setSoundSourceVolume(SoundSource.MUSIC, 0.0F);
        tick(1);
        assertFalse(game.getSoundManager().isActive(track));
        assertTrue(SoundEngineBridge.consumeStopAndForget(track));
        assertFalse(game.getSoundManager().isActive(vanilla));
        assertNoTrackFor(300);
        game.options.setSoundSourceVolume(SoundSource.MUSIC, 1.0F);
        ticksUntilTrack(161);
    }

    @Test
    void leavingTheWorldStopsTheTrackAndJoiningAgainStartsAfresh() {
        ticksUntilTrack(161);
        // What the game does with the mixin applied: the track survives the game's stop of every sound.
        game.level = null;
        tick(1);
        assertFalse(game.getSoundManager().isActive(track));
        ClientLevel later = new ClientLevel(Level.OVERWORLD);
        later.dayTime = 6000;
        game.setLevel(later);
        assertTrue(ticksUntilTrack(161) >= 41);
    }

    @Test
    void onlyAClientLevelUnloadMarksTheNextStopAllToBePreserved() {
        SoundEngineBridge.consumePreserveNextStopAll();
        // setLevel posts an Unload for the ClientLevel that joinOverworld joined; the mark is
        // one-shot, so the second read is false.
        game.setLevel(new ClientLevel(Level.NETHER));
        assertTrue(SoundEngineBridge.consumePreserveNextStopAll());
        assertFalse(SoundEngineBridge.consumePreserveNextStopAll());
        // An Unload of a plain Level, not a ClientLevel, leaves the mark unset.
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(new Level(Level.OVERWORLD, false)));
        assertFalse(SoundEngineBridge.consumePreserveNextStopAll());
    }

    /** With a track playing: start fades it out, no track starts until end, then one 10 ticks after. */
    private void assertHeldBack(Runnable start, Runnable end) {
        FadingMusicSound faded = track;
        start.run();
        // 61 ticks cover the 60-tick fade-out, which starts after the engine's tick on the first
        // tick.
        tick(61);
        assertFalse(game.getSoundManager().isActive(faded));
        assertNoTrackFor(200);
        end.run();
        // The mod notices the end on the first tick, then waits the usual 10 ticks.
        assertEquals(11, ticksUntilTrack(11));
    }

    private void assertNoTrackFor(int ticks) {
        offered.clear();
        tick(ticks);
        // The check is on offers, so even a track that the engine refused would fail it.
        assertTrue(offered.stream().noneMatch(FadingMusicSound.class::isInstance));
    }

    /** Ticks until the mod starts a track, at most limit ticks; returns how many it took. */
    private int ticksUntilTrack(int limit) {
        // The list grows over the loop, so each tick rescans every offer so far and skips tracks
        // that already stopped; the count is 1-based.
        offered.clear();
        for (int ticks = 1; ticks <= limit; ticks++) {
            game.tick();
            for (SoundInstance sound : offered) {
                if (sound instanceof FadingMusicSound fading && game.getSoundManager().isActive(fading)) {
                    track = fading;
                    return ticks;
                }
            }
        }
        // fail always throws; returning its generic result lets the method compile as returning
        // int.
        return fail("no track started within " + limit + " ticks");
    }

    private static SoundInstance play(String path, SoundSource source) {
        SoundInstance sound = new SimpleSoundInstance(ResourceLocation.withDefaultNamespace(path), source);
        game.getSoundManager().play(sound);
        return sound;
    }

    private static MusicTrack trackOf(SoundInstance sound) {
        assertEquals(NostalgicSoundscapes.MOD_ID, sound.getLocation().getNamespace());
        // A track is matched by its event path, and orElseThrow fails the test when no MusicTrack
        // has that path.
        return Arrays.stream(MusicTrack.values())
                .filter(track -> track.eventPath().equals(sound.getLocation().getPath())).findFirst().orElseThrow();
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) game.tick();
    }
}
