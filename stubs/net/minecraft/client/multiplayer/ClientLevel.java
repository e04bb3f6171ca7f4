// Stand-in for Minecraft 1.21.1 (not served here): the client's level. No blocks: what the mod
// reads is set by the caller, and the biome is the one at the player's position.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public class ClientLevel extends Level {
    public Holder<Biome> biome = new Holder<>(new Biome(Biome.Precipitation.RAIN), Biomes.PLAINS, Set.of());
    public long dayTime;
    public boolean raining;
    public boolean thundering;
    public boolean skyVisible = true;
    public int seaLevel = 63;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public boolean canSeeSky(BlockPos pos) {
        return skyVisible;
    }

    public int getSeaLevel() {
        return seaLevel;
    }

    public long getDayTime() {
        return dayTime;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }
}
