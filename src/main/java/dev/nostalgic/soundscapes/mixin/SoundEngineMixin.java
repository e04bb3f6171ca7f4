/*
 * Hooks the client sound engine's stop paths. For a sound marked through SoundEngineBridge,
 * stop(SoundInstance) captures its channel handle on entry. On return it passes that handle to the
 * bridge on the sound executor and deletes the sound from six engine collections. A one-shot
 * request makes the next stopAll keep one live FadingMusicSound and cancel the vanilla body.
 */
package dev.nostalgic.soundscapes.mixin;

import com.google.common.collect.Multimap;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalBooleanRef;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import dev.nostalgic.soundscapes.FadingMusicSound;
import dev.nostalgic.soundscapes.SoundEngineBridge;

import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundEngineExecutor;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SoundEngine.class)
abstract class SoundEngineMixin {
  @Shadow private @Final SoundEngineExecutor executor;
  @Shadow private @Final ChannelAccess channelAccess;
  @Shadow private @Final Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel;
  @Shadow private @Final Multimap<SoundSource, SoundInstance> instanceBySource;
  @Shadow private @Final List<TickableSoundInstance> tickingSounds;
  @Shadow private @Final Map<SoundInstance, Integer> queuedSounds;
  @Shadow private @Final Map<SoundInstance, Integer> soundDeleteTime;
  @Shadow private @Final List<TickableSoundInstance> queuedTickableSounds;

  @Inject(
      method = "stop(Lnet/minecraft/client/resources/sounds/SoundInstance;)V",
      at = @At("HEAD")
  )
  private void nostalgicSoundscapes$captureMarkedSound(
      SoundInstance sound,
      CallbackInfo callbackInfo,
      @Share("stopAndForgetHandle") LocalRef<ChannelAccess.ChannelHandle> handleReference,
      @Share("stopAndForgetMarked") LocalBooleanRef markedReference) {
    // Unmarked sounds return here, leaving the shared flag false and the handle null.
    if (!SoundEngineBridge.consumeStopAndForget(sound)) {
      return;
    }
    markedReference.set(true);
    // The handle is read before the original body runs, so the RETURN injector sees the mapping as
    // it was on entry; it is null if the sound had no channel.
    handleReference.set(this.instanceToChannel.get(sound));
  }

  @Inject(
      method = "stop(Lnet/minecraft/client/resources/sounds/SoundInstance;)V",
      at = @At("RETURN")
  )
  private void nostalgicSoundscapes$forgetMarkedSound(
      SoundInstance sound,
      CallbackInfo callbackInfo,
      @Share("stopAndForgetHandle") LocalRef<ChannelAccess.ChannelHandle> handleReference,
      @Share("stopAndForgetMarked") LocalBooleanRef markedReference) {
    // The flag is false when the HEAD injector returned early, so only marked sounds continue.
    if (!markedReference.get()) {
      return;
    }

    ChannelAccess.ChannelHandle handle = handleReference.get();
    if (handle != null) {
      // Blocks until the sound executor runs the task; the predicate matches only the captured
      // handle, by identity.
      this.executor.executeBlocking(
          () -> SoundEngineBridge.removeAndReleaseMatching(
                  ((ChannelAccessAccessor) this.channelAccess).nostalgicSoundscapes$getChannels(),
                  candidate -> candidate == handle,
                  ChannelAccess.ChannelHandle::release));
    }

    // Drops the sound from each collection; the two-argument Multimap remove deletes only this
    // source/sound pair.
    this.instanceToChannel.remove(sound);
    this.instanceBySource.remove(sound.getSource(), sound);
    this.tickingSounds.remove(sound);
    this.queuedSounds.remove(sound);
    this.soundDeleteTime.remove(sound);
    this.queuedTickableSounds.remove(sound);
  }

  @Inject(method = "stopAll", at = @At("HEAD"), cancellable = true)
  private void nostalgicSoundscapes$preserveDimensionMusic(CallbackInfo callbackInfo) {
    // Without a pending preserve request, the vanilla stopAll runs unchanged.
    if (!SoundEngineBridge.consumePreserveNextStopAll()) {
      return;
    }
    // Wait for already queued executor tasks so channel states are current.
    this.executor.executeBlocking(() -> {});
    // The predicate accepts only entries whose sound is a FadingMusicSound with a channel not yet
    // stopped.
    Map.Entry<SoundInstance, ChannelAccess.ChannelHandle> preservedEntry =
        SoundEngineBridge.selectPreservedIdentity(
            this.instanceToChannel.entrySet(),
            entry -> entry.getKey() instanceof FadingMusicSound && !entry.getValue().isStopped());
    // With no live music to keep, the normal stopAll proceeds.
    if (preservedEntry == null) {
      return;
    }

    SoundInstance preservedSound = preservedEntry.getKey();
    ChannelAccess.ChannelHandle preservedHandle = preservedEntry.getValue();
    // Here every handle except the preserved one matches.
    this.executor.executeBlocking(
        () -> SoundEngineBridge.removeAndReleaseMatching(
                ((ChannelAccessAccessor) this.channelAccess).nostalgicSoundscapes$getChannels(),
                handle -> handle != preservedHandle,
                ChannelAccess.ChannelHandle::release));
    // Key views write through to the engine's maps, so every collection is edited in place.
    SoundEngineBridge.retainOnlyIdentity(
        preservedSound,
        this.instanceToChannel.keySet(),
        this.instanceBySource.values(),
        this.tickingSounds,
        this.queuedSounds.keySet(),
        this.soundDeleteTime.keySet(),
        this.queuedTickableSounds);
    // Cancelling skips the vanilla stopAll, so the preserved music channel keeps playing.
    callbackInfo.cancel();
  }
}
