// Stand-in for Minecraft 1.21.1 (not served here): the game's sound manager. Its sound events are
// those that the sounds.json files of the loaded namespaces define, read from the classpath.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();
    private final Set<ResourceLocation> registry = new HashSet<>();

    /** Reads assets/NAMESPACE/sounds.json, as the game's resource reload does. */
    public void loadSounds(String namespace) {
        try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + namespace + "/sounds.json")) {
            if (in == null) return;
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (String event : JsonParser.parseReader(reader).getAsJsonObject().keySet()) {
                    registry.add(ResourceLocation.fromNamespaceAndPath(namespace, event));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Collection<ResourceLocation> getAvailableSounds() {
        return registry;
    }

    public void play(SoundInstance sound) {
        soundEngine.play(sound);
    }

    public void stop(SoundInstance sound) {
        soundEngine.stop(sound);
    }

    /** Stops every sound. */
    public void stop() {
        soundEngine.stopAll();
    }

    public boolean isActive(SoundInstance sound) {
        return soundEngine.isActive(sound);
    }

    public void tick() {
        soundEngine.tick();
    }
}
