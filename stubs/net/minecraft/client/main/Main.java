// Stand-in for the start of the Minecraft 1.21.1 client (not served here): loads the mod as the
// loader does, joins an Overworld world and prints what plays, tick by tick.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

import dev.nostalgic.soundscapes.FadingMusicSound;
import dev.nostalgic.soundscapes.NostalgicSoundscapes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Musics;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    private static final List<SoundInstance> offered = new ArrayList<>();
    private static final List<SoundInstance> active = new ArrayList<>();

    /**
     * Unlike the game's entry point, which parses its arguments and starts the client, this
     * ignores args and ticks until the track reaches full volume or 400 ticks pass.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        Minecraft game = Minecraft.getInstance();
        ModLoader.load(NostalgicSoundscapes.class);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, PlaySoundEvent.class, event -> offered.add(event.getSound()));
        game.setLevel(new ClientLevel(Level.OVERWORLD));
        System.out.println("tick 0: joined an Overworld world");
        FadingMusicSound track = null;
        int tick = 0;
        while (tick < 400 && (track == null || track.getVolume() < 1.0F)) {
            game.tick();
            report(game, ++tick);
            if (track == null && !active.isEmpty() && active.get(0) instanceof FadingMusicSound fading) track = fading;
            if (track != null && (tick % 10 == 0 || track.getVolume() >= 1.0F)) {
                System.out.printf("tick %d: track volume %.2f%n", tick, track.getVolume());
            }
        }
        System.out.println("tick " + tick + ": the game's music manager starts minecraft:music.game");
        game.getMusicManager().startPlaying(Musics.GAME);
        report(game, tick);
    }

    /** Prints each sound that started or stopped, and each offered sound that never played. */
    private static void report(Minecraft game, int tick) {
        for (SoundInstance sound : offered) {
            boolean playing = game.getSoundManager().isActive(sound);
            if (playing) {
                active.add(sound);
                System.out.println("tick " + tick + ": starts " + sound.getLocation() + " [" + sound.getSource() + "]");
            } else {
                System.out.println("tick " + tick + ": " + sound.getLocation() + " [" + sound.getSource() + "] not played");
            }
        }
        offered.clear();
        for (SoundInstance sound : List.copyOf(active)) {
            if (!game.getSoundManager().isActive(sound)) {
                active.remove(sound);
                System.out.println("tick " + tick + ": stops " + sound.getLocation() + " [" + sound.getSource() + "]");
            }
        }
    }
}
