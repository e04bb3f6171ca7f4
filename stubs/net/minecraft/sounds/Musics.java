// Stand-in for Minecraft 1.21.1 (not served here): the game's music that the stand-in plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class Musics {
    public static final Music GAME = music("music.game");
    public static final Music CREDITS = music("music.credits");

    private Musics() {
    }

    private static Music music(String path) {
        return new Music(Holder.direct(SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path))));
    }
}
