// Stand-in for Minecraft 1.21.1 (not served here): a piece of the game's situational music.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public record Music(Holder<SoundEvent> event) {
    public Holder<SoundEvent> getEvent() {
        return event;
    }
}
