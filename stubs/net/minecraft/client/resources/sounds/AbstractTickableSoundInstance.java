// Stand-in for Minecraft 1.21.1 (not served here): the base of sounds that tick themselves.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements TickableSoundInstance {
    protected float volume = 1.0F;
    protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;
    protected boolean relative;
    protected boolean looping;
    private final SoundEvent event;
    private final SoundSource source;
    private boolean stopped;

    /**
     * The random argument is dropped here, unlike the game's class, which keeps it in a field.
     */
    protected AbstractTickableSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.event = event;
        this.source = source;
    }

    @Override
    public ResourceLocation getLocation() {
        return event.getLocation();
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    protected final void stop() {
        stopped = true;
    }
}
