/*
 * Stops vanilla music only after world start and without situational priority.
 */
package dev.nostalgic.soundscapes;

final class WorldStartMusicPolicy {
  private WorldStartMusicPolicy() {}

  static boolean stopVanilla(boolean worldStarted, boolean situationalPriority) {
    return worldStarted && !situationalPriority;
  }
}
