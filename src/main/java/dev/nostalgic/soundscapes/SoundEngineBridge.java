/*
 * Static helpers for sound-engine bookkeeping: picking and keeping one object by reference,
 * pruning and releasing matching handles, and two consume-once markers. A mark call sets a marker
 * and the matching consume call clears it, both under the class lock.
 */
package dev.nostalgic.soundscapes;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class SoundEngineBridge {
  /**
   * Keyed by identity, so equal but distinct sound objects are tracked separately.
   */
  private static final Set<Object> STOP_AND_FORGET = Collections.newSetFromMap(new IdentityHashMap<>());
  private static boolean preserveNextStopAll;

  private SoundEngineBridge() {
  }

  public static <T> T selectPreservedIdentity(Iterable<T> candidates, Predicate<T> activeCandidate) {
    for (T candidate : candidates) {
      if (activeCandidate.test(candidate)) {
        return candidate;
      }
    }
    // Null when no candidate is active, including when candidates is empty.
    return null;
  }

  public static boolean isPreservedIdentity(Object candidate, Object preserved) {
    return candidate == preserved;
  }

  public static void retainOnlyIdentity(Object preserved, Collection<?>... collections) {
    for (Collection<?> collection : collections) {
      // Compared by reference, so objects merely equal to preserved are removed too.
      collection.removeIf(value -> value != preserved);
    }
  }

  public static <T> void removeAndReleaseMatching(
    Collection<T> handles,
    Predicate<? super T> releaseCandidate,
    Consumer<? super T> release
  ) {
    Iterator<T> iterator = handles.iterator();
    while (iterator.hasNext()) {
      T handle = iterator.next();
      if (releaseCandidate.test(handle)) {
        // Removed through the iterator, so matching handles can be dropped mid-loop, and each is
        // out of the collection before release sees it.
        iterator.remove();
        release.accept(handle);
      }
    }
  }

  public static synchronized void markStopAndForget(Object sound) {
    STOP_AND_FORGET.add(Objects.requireNonNull(sound, "sound"));
  }

  public static synchronized boolean consumeStopAndForget(Object sound) {
    return STOP_AND_FORGET.remove(sound);
  }

  public static synchronized void markPreserveNextStopAll() {
    preserveNextStopAll = true;
  }

  /**
   * Reading and clearing together means only the first consume after a mark returns true.
   */
  public static synchronized boolean consumePreserveNextStopAll() {
    boolean preserve = preserveNextStopAll;
    preserveNextStopAll = false;
    return preserve;
  }
}
