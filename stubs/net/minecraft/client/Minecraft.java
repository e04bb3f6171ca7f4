// Stand-in for the Minecraft 1.21.1 client (not served here): its world, options and sound system,
// and the client tick that drives the mod. No window, no rendering, no server.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public final Options options = new Options();
    /** What the game would choose to play here; its default music when not set. */
    public Music situationalMusic;
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(soundManager);
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public Music getSituationalMusic() {
        return situationalMusic != null ? situationalMusic : Musics.GAME;
    }

    /** Queues a task for the client thread, run before the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One client tick: queued tasks, then the sound engine, then ClientTickEvent.Post. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Joins a world or changes dimension: the old level unloads, every sound stops, then the new
     * level is set. Null leaves the world.
     */
    public void setLevel(ClientLevel newLevel) {
        if (level != null) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        soundManager.stop();
        level = newLevel;
        if (newLevel == null) player = null;
        else if (player == null) player = new LocalPlayer();
    }

    public void clearLevel() {
        setLevel(null);
    }
}
