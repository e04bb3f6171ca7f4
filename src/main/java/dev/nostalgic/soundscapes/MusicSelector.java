/*
 * Picks a track by weighted random choice among the MusicTrack values that the caller's predicate
 * allows and that score above zero for the context. It keeps a set of chosen tracks per dimension
 * and excludes them until no other candidate is left. All of these sets are cleared when the
 * two-day cycle number changes.
 */
package dev.nostalgic.soundscapes;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.random.RandomGenerator;

/** Stateful weighted selector that avoids repeating tracks per dimension until the candidates run out. */
public final class MusicSelector {
    private final EnumMap<MusicContext.DimensionGroup, EnumSet<MusicTrack>> recentlyPlayed =
            new EnumMap<>(MusicContext.DimensionGroup.class);
    /**
     * No real cycle number can equal Long.MIN_VALUE, so the first call always starts a new cycle.
     */
    private long cycle = Long.MIN_VALUE;

    /** Chooses from the supplied availability predicate, returning empty when nothing loaded can play. */
    public Optional<MusicTrack> select(
            MusicContext context, long dayTime, RandomGenerator random, Predicate<MusicTrack> available) {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(random, "random");
        Objects.requireNonNull(available, "available");

        // The play history is forgotten every two in-game days.
        long currentCycle = Math.floorDiv(dayTime, 48000L);
        // Example: day times 50000 and 95999 are both cycle 1, while 96000 starts cycle 2 and
        // wipes the history of every dimension.
        if (currentCycle != this.cycle) {
            this.recentlyPlayed.clear();
            this.cycle = currentCycle;
        }

        EnumSet<MusicTrack> recent = this.recentlyPlayed.computeIfAbsent(
                context.dimension(), ignored -> EnumSet.noneOf(MusicTrack.class));
        List<ScoredTrack> candidates = score(context, track -> available.test(track) && !recent.contains(track));
        // When every allowed track has already been played, this dimension's history is cleared
        // and the full allowed set is used. If even that set is empty, nothing is chosen and the
        // history is kept.
        if (candidates.isEmpty()) {
            candidates = score(context, available);
            if (candidates.isEmpty()) return Optional.empty();
            recent.clear();
        }

        // The total is positive because only scores above zero are kept. Example: scores 3, 1 and
        // 2 give a total of 6; a draw of 3 leaves 0 after the first track and -1 after the second,
        // so the second track wins.
        int total = candidates.stream().mapToInt(ScoredTrack::score).sum();
        int choice = random.nextInt(total);
        for (ScoredTrack candidate : candidates) {
            choice -= candidate.score();
            if (choice < 0) {
                recent.add(candidate.track());
                return Optional.of(candidate.track());
            }
        }
        // Reached only if the loop never goes below zero, which summing the same scores rules out.
        throw new IllegalStateException("weighted selection exhausted");
    }

    private static List<ScoredTrack> score(MusicContext context, Predicate<MusicTrack> candidate) {
        List<ScoredTrack> result = new ArrayList<>();
        for (MusicTrack track : MusicTrack.values()) {
            if (!candidate.test(track)) continue;
            int score = track.score(context);
            if (score > 0) result.add(new ScoredTrack(track, score));
        }
        return result;
    }

    private record ScoredTrack(MusicTrack track, int score) {}
}
