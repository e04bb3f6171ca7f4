// Stand-in for Minecraft 1.21.1 (not served here): the sound thread's executor; SoundEngineMixin
// calls it. The stand-in has no sound thread, so a task runs at once.
package net.minecraft.client.sounds;

public class SoundEngineExecutor {
    public void executeBlocking(Runnable task) {
        task.run();
    }
}
