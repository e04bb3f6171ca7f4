/*
 * Gives ENTERING_MUTE only on the unmuted-to-muted edge; staying muted or unmuting gives NONE.
 */
package dev.nostalgic.soundscapes;

enum MusicMuteTransition {
    NONE,
    ENTERING_MUTE;

    static MusicMuteTransition evaluate(boolean mutedLastTick, boolean muted) {
        return !mutedLastTick && muted ? ENTERING_MUTE : NONE;
    }
}
