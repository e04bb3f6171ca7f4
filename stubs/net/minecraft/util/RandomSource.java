// Stand-in for Minecraft 1.21.1 (not served here): the game's random source; the stand-in's sounds
// have no variants to pick, so nothing draws from it.
package net.minecraft.util;

public final class RandomSource {
    private RandomSource() {
    }

    public static RandomSource create() {
        return new RandomSource();
    }
}
