// Stand-in for Minecraft 1.21.1 (not served here): a level of a client or of the integrated server.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    public static final ResourceKey<Level> END = dimension("the_end");

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;

    /**
     * Minecraft's Level is abstract; this stub builds one directly from a dimension key and a side
     * flag.
     */
    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    private static ResourceKey<Level> dimension(String path) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace(path));
    }
}
