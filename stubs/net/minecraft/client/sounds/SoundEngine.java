// Stand-in for Minecraft 1.21.1 (not served here): the game's sound engine without audio. It keeps
// the sounds that play, ticks the tickable ones and drops those that stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.client.event.sound.PlayStreamingSourceEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundEngine {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        sound = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound)).getSound();
        // The game's engine also applies the source volume from the options before this check; in
        // this stub a muted MUSIC source still lets a sound start.
        if (sound == null || sound.getVolume() <= 0.0F && !sound.canStartSilent()) return;
        playing.add(sound);
        if (sound.getSource() == SoundSource.MUSIC || sound.getSource() == SoundSource.RECORDS) {
            NeoForge.EVENT_BUS.post(new PlayStreamingSourceEvent(sound));
        }
    }

    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) stop(sound);
            }
        }
    }

    public boolean isActive(SoundInstance sound) {
        return playing.stream().anyMatch(playingSound -> playingSound == sound);
    }

    public void stop(SoundInstance sound) {
        playing.removeIf(playingSound -> playingSound == sound);
    }

    public void stopAll() {
        playing.clear();
    }
}
