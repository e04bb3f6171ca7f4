/*
 * Drives the mod's music from client events. Vanilla music events in the replaced set are
 * cancelled, and credits music, dragon music and record streams are tracked as priority sounds
 * that fade the custom track out. Each client tick reads the context, debounces it through
 * ContextStability, and then either counts down a quiet wait or asks MusicSelector for a track and
 * plays it as a FadingMusicSound. The fields are state shared by these handlers; the streaming
 * handler applies its changes through the client's execute. Losing the level or player resets all
 * of it.
 */
package dev.nostalgic.soundscapes;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.event.sound.PlayStreamingSourceEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

/** Reads the client context each tick and applies the custom music lifecycle. */
public final class MusicController {
    /**
     * Gap of 10 ticks, half a second at 20 ticks per second, used after a forced transition
     * instead of the normal quiet interval.
     */
    private static final int TRANSITION_GAP_TICKS = 10;

    private static final class ReplacedVanillaMusic {
        /** Vanilla music events suppressed in favour of the custom music. */
        private static final Set<String> PATHS = Set.of(
                "music.creative", "music.end", "music.game", "music.under_water",
                "music.nether.basalt_deltas", "music.nether.crimson_forest",
                "music.overworld.deep_dark", "music.overworld.dripstone_caves",
                "music.overworld.grove", "music.overworld.jagged_peaks",
                "music.overworld.lush_caves", "music.overworld.swamp",
                "music.overworld.forest", "music.overworld.old_growth_taiga",
                "music.overworld.meadow", "music.overworld.cherry_grove",
                "music.nether.nether_wastes", "music.overworld.frozen_peaks",
                "music.overworld.snowy_slopes", "music.nether.soul_sand_valley",
                "music.overworld.stony_peaks", "music.nether.warped_forest",
                "music.overworld.flower_forest", "music.overworld.desert",
                "music.overworld.badlands", "music.overworld.jungle",
                "music.overworld.sparse_jungle", "music.overworld.bamboo_jungle");
    }

    private MusicSelector selector = new MusicSelector();
    private final Random random = new Random();
    /**
     * Membership is by instance identity, so two instances of the same event are tracked
     * separately.
     */
    private final Set<SoundInstance> prioritySounds = Collections.newSetFromMap(new IdentityHashMap<>());
    private FadingMusicSound currentSound;
    private ContextStability contextStability;
    private int waitTicks;
    /**
     * Long.MIN_VALUE marks that there is no previous sample; isTimeJump treats it as no jump.
     */
    private long lastDayTime = Long.MIN_VALUE;
    private ResourceLocation lastDimension;
    private boolean worldActive;
    private boolean forcedTransition;
    private boolean musicMutedLastTick;

    /**
     * Lowest priority runs this after other listeners, so it judges whatever sound they leave in
     * the event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlaySound(PlaySoundEvent event) {
        SoundInstance sound = event.getSound();
        Minecraft minecraft = Minecraft.getInstance();
        // The mod's own sounds always pass, and replaced events are left alone while no level is
        // loaded.
        if (sound == null || sound instanceof FadingMusicSound || minecraft.level == null) return;
        ResourceLocation location = sound.getLocation();
        if (sound.getSource() == SoundSource.MUSIC
                && isReplacedVanillaMusic(location.getNamespace(), location.getPath())) {
            // Setting the event's sound to null cancels the playback.
            event.setSound(null);
        }
    }

    @SubscribeEvent
    public void onStreamingSound(PlayStreamingSourceEvent event) {
        SoundInstance sound = event.getSound();
        if (sound.getSource() == SoundSource.RECORDS || isPriorityMusic(sound)) {
            // The set and the transition fields are changed only inside execute, which runs on the
            // client thread that also reads them each tick.
            Minecraft.getInstance().execute(() -> {
                prioritySounds.add(sound);
                requestTransition();
            });
        }
    }

    /**
     * The game stops every sound right after a client level unloads, as on a dimension change, so
     * the next stopAll keeps the current track for its fade-out. Server level unloads pass by.
     */
    @SubscribeEvent
    public void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel().isClientSide()) SoundEngineBridge.markPreserveNextStopAll();
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Outside a world every piece of state is reset, so the next world starts fresh.
        if (minecraft.level == null || minecraft.player == null) {
            reset(minecraft.getSoundManager());
            return;
        }

        // On the first tick in a world there is no context yet, so the initial wait is the general
        // 40 to 160 tick interval.
        boolean worldStarted = !worldActive;
        if (worldStarted) {
            worldActive = true;
            waitTicks = normalQuietInterval(null);
        }

        SoundManager soundManager = minecraft.getSoundManager();
        // Drops priority sounds that PrioritySoundPolicy no longer keeps, judged by whether each
        // is still active and by its source's volume setting. While any remain, the custom music
        // stays faded out further below.
        prioritySounds.removeIf(sound -> !PrioritySoundPolicy.retain(soundManager.isActive(sound),
                minecraft.options.getSoundSourceVolume(sound.getSource())));
        Music situationalMusic = minecraft.getSituationalMusic();
        boolean situationalPriority = isPriorityMusic(situationalMusic);

        MusicMutePolicy mutePolicy = MusicMutePolicy.evaluate(
                minecraft.options.getSoundSourceVolume(SoundSource.MUSIC), currentSound != null);
        // Only the tick on which the music volume first reaches zero acts: the current track is
        // stopped without a fade and dropped, and vanilla music is stopped too.
        MusicMuteTransition muteTransition = MusicMuteTransition.evaluate(
                musicMutedLastTick, mutePolicy.muted());
        musicMutedLastTick = mutePolicy.muted();
        if (muteTransition == MusicMuteTransition.ENTERING_MUTE) {
            if (mutePolicy.stopAndForget()) {
                stopAndForget(soundManager);
            }
            minecraft.getMusicManager().stopPlaying();
        } else if (WorldStartMusicPolicy.stopVanilla(worldStarted, situationalPriority)) {
            // Keep vanilla music from starting as the world begins.
            minecraft.getMusicManager().stopPlaying();
        }

        // While muted, no context is read and the wait does not count down, so unmuting resumes
        // with the wait left as it was.
        if (mutePolicy.muted()) {
            return;
        }

        // Priority music wins over the custom track. Each such tick requests a transition, which
        // fades the current sound or, if none is playing, keeps resetting the wait to the short
        // gap, so nothing starts until the priority music ends.
        if (situationalPriority) {
            requestTransition();
            return;
        }
        if (!prioritySounds.isEmpty()) {
            requestTransition();
            return;
        }

        long dayTime = minecraft.level.getDayTime();
        ResourceLocation dimension = minecraft.level.dimension().location();
        MusicContext observed = ClientContextReader.read(minecraft.level, minecraft.player);
        // A dimension change, or a day time jump of more than 100 ticks within one dimension such
        // as after sleeping, skips the debouncing and forces a transition.
        boolean dimensionChanged = lastDimension != null && !lastDimension.equals(dimension);
        boolean timeJump = lastDimension != null && lastDimension.equals(dimension)
                && isTimeJump(lastDayTime, dayTime);
        lastDimension = dimension;
        lastDayTime = dayTime;
        // The first tick after a reset only seeds the stability state and requests no transition.
        if (contextStability == null || dimensionChanged || timeJump) {
            contextStability = ContextStability.immediate(observed);
            if (dimensionChanged || timeJump) requestTransition();
        } else {
            contextStability = contextStability.observe(observed);
        }
        MusicContext activeContext = contextStability.active();

        // Once the track has finished or been stopped, the next wait depends on why: after a
        // forced fade only the short gap, otherwise the context's normal quiet interval.
        if (currentSound != null && !soundManager.isActive(currentSound)) {
            currentSound = null;
            waitTicks = forcedTransition ? TRANSITION_GAP_TICKS : normalQuietInterval(activeContext);
            forcedTransition = false;
        }
        // The decrement comes after the check, so with a wait of 40 the selection runs on the 41st
        // tick without a sound. If nothing matches, a fresh quiet interval is drawn instead of
        // retrying on every tick.
        if (currentSound == null && waitTicks-- <= 0) {
            // Only tracks whose sound ids the sound manager lists as available are offered, so
            // tracks without loaded sounds are skipped.
            selector.select(activeContext, dayTime, random,
                            track -> soundManager.getAvailableSounds().contains(soundId(track)))
                    .ifPresentOrElse(track -> {
                        currentSound = new FadingMusicSound(soundId(track));
                        soundManager.play(currentSound);
                    }, () -> waitTicks = normalQuietInterval(activeContext));
        }
    }

    /** Stops the current sound at once, without a fade-out, when music gets muted. */
    private void stopAndForget(SoundManager soundManager) {
        if (currentSound == null) {
            return;
        }
        SoundEngineBridge.markStopAndForget(currentSound);
        soundManager.stop(currentSound);
        currentSound = null;
        forcedTransition = false;
    }

    /** Fades out the current sound, or schedules the next one after a short gap if none is playing. */
    private void requestTransition() {
        if (currentSound != null) {
            // The flag makes the end of this fade lead to the short gap rather than the normal
            // quiet interval.
            forcedTransition = true;
            currentSound.fadeOut();
        } else {
            forcedTransition = false;
            waitTicks = TRANSITION_GAP_TICKS;
        }
    }

    private void reset(SoundManager soundManager) {
        if (currentSound != null) soundManager.stop(currentSound);
        // The selector and its play history are replaced only when leaving an active world;
        // repeated resets while no world is loaded keep the same one.
        if (worldActive) selector = new MusicSelector();
        currentSound = null;
        contextStability = null;
        waitTicks = 0;
        lastDayTime = Long.MIN_VALUE;
        lastDimension = null;
        prioritySounds.clear();
        worldActive = false;
        forcedTransition = false;
        musicMutedLastTick = false;
    }

    /**
     * Returns ticks: 200 to 600 in the outer End, and 40 to 160 everywhere else, including when
     * the context is null.
     */
    private int normalQuietInterval(MusicContext context) {
        if (context != null
                && context.dimension() == MusicContext.DimensionGroup.END
                && context.biome() == MusicContext.BiomeGroup.END_OUTER) {
            return 200 + this.random.nextInt(401); // 10-30s in the outer End.
        }
        // 2-8s everywhere else.
        return 40 + this.random.nextInt(121);
    }

    /**
     * Deltas within 100 ticks either way count as normal progress. A step from 6000 to 13000 is a
     * jump, and so is any backward step of more than 100.
     */
    static boolean isTimeJump(long previousDayTime, long currentDayTime) {
        if (previousDayTime == Long.MIN_VALUE) {
            return false;
        }
        long delta = currentDayTime - previousDayTime;
        return delta < -100L || delta > 100L;
    }

    /** Whether the sound is one of the vanilla music events replaced by this mod. */
    static boolean isReplacedVanillaMusic(String namespace, String path) {
        return "minecraft".equals(namespace) && ReplacedVanillaMusic.PATHS.contains(path);
    }

    static Set<String> replacedVanillaMusicPaths() {
        return ReplacedVanillaMusic.PATHS;
    }

    private static boolean isPriorityMusic(SoundInstance sound) {
        return isPriorityMusicLocation(sound.getLocation());
    }

    private static boolean isPriorityMusic(Music music) {
        return isPriorityMusicLocation(music.getEvent().value().getLocation());
    }

    /** Allows only the vanilla credits and Ender Dragon music to replace ambience. */
    static boolean isPriorityMusicLocation(ResourceLocation location) {
        if (!"minecraft".equals(location.getNamespace())) return false;
        return "music.dragon".equals(location.getPath()) || "music.credits".equals(location.getPath());
    }

    /**
     * Track sounds live in the mod's namespace under each track's event path.
     */
    private static ResourceLocation soundId(MusicTrack track) {
        return ResourceLocation.fromNamespaceAndPath(NostalgicSoundscapes.MOD_ID, track.eventPath());
    }

}
