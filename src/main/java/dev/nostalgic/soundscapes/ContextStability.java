/*
 * Debounces biome and depth changes: a new biome and depth pair must be observed for
 * REQUIRED_TICKS consecutive calls before it replaces the active one. Dimension, time, weather and
 * rotation always pass straight through from the latest observation.
 */
package dev.nostalgic.soundscapes;

record ContextStability(MusicContext active, MusicContext candidate, int candidateTicks) {
    private static final int REQUIRED_TICKS = 100;

    static ContextStability immediate(MusicContext context) {
        return new ContextStability(context, context, REQUIRED_TICKS);
    }

    /**
     * Example: the active pair is PLAINS_FOREST/SURFACE and the player steps into OCEAN. The first
     * call sets ticks to 1, each further OCEAN call adds one, and the 100th consecutive OCEAN
     * observation switches the active biome. Seeing the active pair again resets ticks to the cap,
     * and a third pair restarts the count at 1.
     */
    ContextStability observe(MusicContext observed) {
        int nextTicks;
        if (sameBiomeAndDepth(observed, active)) {
            nextTicks = REQUIRED_TICKS;
        } else if (sameBiomeAndDepth(observed, candidate)) {
            nextTicks = Math.min(REQUIRED_TICKS, candidateTicks + 1);
        } else {
            nextTicks = 1;
        }

        MusicContext stableEnvironment = nextTicks >= REQUIRED_TICKS ? observed : active;
        return new ContextStability(
                mergeSoftValues(observed, stableEnvironment), observed, nextTicks);
    }

    private static boolean sameBiomeAndDepth(MusicContext first, MusicContext second) {
        return first.biome() == second.biome() && first.depth() == second.depth();
    }

    private static MusicContext mergeSoftValues(MusicContext observed, MusicContext stableEnvironment) {
        return new MusicContext(
                observed.dimension(),
                stableEnvironment.biome(),
                observed.time(),
                observed.weather(),
                stableEnvironment.depth(),
                observed.rotation());
    }
}
