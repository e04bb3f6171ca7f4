// Stand-in for Minecraft 1.21.1 (not served here): the volume sliders a sound plays under.
package net.minecraft.sounds;

public enum SoundSource {
    MUSIC,
    RECORDS,
    AMBIENT
}
