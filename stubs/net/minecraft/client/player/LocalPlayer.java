// Stand-in for Minecraft 1.21.1 (not served here): the client's player, reduced to its position.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;

public class LocalPlayer {
    public BlockPos position = new BlockPos(0, 70, 0);

    public BlockPos blockPosition() {
        return position;
    }
}
