/*
 * Retains only when active and the source volume is above zero.
 */
package dev.nostalgic.soundscapes;

final class PrioritySoundPolicy {
  private PrioritySoundPolicy() {}

  static boolean retain(boolean active, float sourceVolume) {
    return active && sourceVolume > 0.0F;
  }
}
