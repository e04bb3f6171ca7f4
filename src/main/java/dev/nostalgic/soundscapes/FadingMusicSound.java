/*
 * Plays a non-looping, non-positional music sound whose volume is updated each tick. It ramps
 * linearly from 0 to full over FADE_TICKS and then holds. When fadeOut is called, it ramps from
 * whatever volume it had at that moment down to 0 and stops itself, so a call midway through the
 * fade-in starts from, say, 0.5.
 */
package dev.nostalgic.soundscapes;

import java.util.Objects;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Music sound instance that fades in and out over FADE_TICKS. Its volume remains constant while
 * it is PLAYING.
 */
public final class FadingMusicSound extends AbstractTickableSoundInstance {
    static final int FADE_TICKS = 60;

    private Phase phase = Phase.FADING_IN;
    private int phaseTicks;
    private float fadeOutStartVolume = 1.0F;

    public FadingMusicSound(ResourceLocation soundId) {
        super(SoundEvent.createVariableRangeEvent(Objects.requireNonNull(soundId, "soundId")),
                SoundSource.MUSIC, RandomSource.create());
        this.attenuation = SoundInstance.Attenuation.NONE;
        this.relative = true;
        this.looping = false;
        // Starting at zero goes together with canStartSilent returning true, so the sound engine
        // still starts the sound before the first tick raises its volume.
        this.volume = 0.0F;
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    @Override
    public void tick() {
        if (this.phase == Phase.FADING_IN) {
            // The pre-increment means the first tick already gives 1/60, and tick 60 reaches
            // exactly 1.0.
            this.volume = linearVolume(++this.phaseTicks, FADE_TICKS);
            if (this.phaseTicks >= FADE_TICKS) {
                this.phase = Phase.PLAYING;
            }
        } else if (this.phase == Phase.FADING_OUT) {
            // Example: fading out from 0.6, tick 30 gives 0.6 * (1 - 0.5) = 0.3, and tick 60
            // forces exactly 0 before stopping.
            this.volume = this.fadeOutStartVolume * (1.0F - linearVolume(++this.phaseTicks, FADE_TICKS));
            if (this.phaseTicks >= FADE_TICKS) {
                this.volume = 0.0F;
                stop();
            }
        }
    }

    public void fadeOut() {
        // Repeat calls are ignored, so a second request does not restart the fade from the already
        // lowered volume.
        if (this.phase == Phase.FADING_OUT || isStopped()) {
            return;
        }
        this.fadeOutStartVolume = this.volume;
        this.phaseTicks = 0;
        this.phase = Phase.FADING_OUT;
    }

    float fadeVolume() {
        return this.volume;
    }

    /**
     * The result is clamped to 0..1, and a non-positive duration counts as already complete.
     */
    static float linearVolume(int elapsedTicks, int durationTicks) {
        if (durationTicks <= 0) {
            return 1.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, (float) elapsedTicks / durationTicks));
    }

    private enum Phase {
        FADING_IN,
        PLAYING,
        FADING_OUT
    }
}
