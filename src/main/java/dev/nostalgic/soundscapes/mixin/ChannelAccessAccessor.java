/*
 * Exposes ChannelAccess's private set of channel handles so mixin code can reach every open
 * channel.
 */
package dev.nostalgic.soundscapes.mixin;

import java.util.Set;

import net.minecraft.client.sounds.ChannelAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChannelAccess.class)
public interface ChannelAccessAccessor {
  @Accessor("channels")
  Set<ChannelAccess.ChannelHandle> nostalgicSoundscapes$getChannels();
}
