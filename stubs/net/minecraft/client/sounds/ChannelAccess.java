// Stand-in for Minecraft 1.21.1 (not served here): the engine's audio channels, which
// SoundEngineMixin and ChannelAccessAccessor name. The stand-in plays no audio and opens none.
package net.minecraft.client.sounds;

public class ChannelAccess {
    public static class ChannelHandle {
        private boolean stopped;

        public void release() {
            stopped = true;
        }

        public boolean isStopped() {
            return stopped;
        }
    }
}
