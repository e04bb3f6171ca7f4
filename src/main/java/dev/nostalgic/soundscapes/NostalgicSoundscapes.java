/*
 * Client-only mod entry point; constructing it registers one MusicController on the NeoForge event
 * bus.
 */
package dev.nostalgic.soundscapes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

// Main entry point — registers the client-side music controller.
@Mod(value = NostalgicSoundscapes.MOD_ID, dist = Dist.CLIENT)
public final class NostalgicSoundscapes {
  public static final String MOD_ID = "nostalgic_soundscapes";

  public NostalgicSoundscapes() {
    NeoForge.EVENT_BUS.register(new MusicController());
  }
}
