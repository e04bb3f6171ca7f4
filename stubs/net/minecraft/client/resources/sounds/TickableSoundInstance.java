// Stand-in for Minecraft 1.21.1 (not served here): a sound the engine ticks while it plays.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
