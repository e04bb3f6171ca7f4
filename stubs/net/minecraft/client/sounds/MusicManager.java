// Stand-in for Minecraft 1.21.1 (not served here): plays the game's own music through the
// SoundManager.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundSource;

/**
 * No tick here: unlike the game's manager, this one never starts music on its own.
 */
public class MusicManager {
    private final SoundManager soundManager;
    private SoundInstance currentMusic;

    public MusicManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public void startPlaying(Music music) {
        currentMusic = new SimpleSoundInstance(music.getEvent().value().getLocation(), SoundSource.MUSIC);
        soundManager.play(currentMusic);
    }

    public void stopPlaying() {
        if (currentMusic != null) {
            soundManager.stop(currentMusic);
            currentMusic = null;
        }
    }
}
