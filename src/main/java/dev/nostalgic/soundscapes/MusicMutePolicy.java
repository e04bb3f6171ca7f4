/*
 * Treats a music volume of zero or below as muted, and asks for an immediate stop only when a
 * track is also current.
 */
package dev.nostalgic.soundscapes;

record MusicMutePolicy(boolean muted, boolean stopAndForget) {
    static MusicMutePolicy evaluate(float musicVolume, boolean hasCurrentSound) {
        boolean muted = musicVolume <= 0.0F;
        boolean stopAndForget = muted && hasCurrentSound;
        return new MusicMutePolicy(muted, stopAndForget);
    }
}
