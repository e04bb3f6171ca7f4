// Stand-in for the NeoForge 21.1 loader (not served here): adds a mod's resources to the game,
// then constructs its @Mod class.
package net.neoforged.fml;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.common.Mod;

public final class ModLoader {
    private ModLoader() {
    }

    public static Object load(Class<?> modClass) throws ReflectiveOperationException {
        Minecraft.getInstance().getSoundManager().loadSounds(modClass.getAnnotation(Mod.class).value());
        return modClass.getConstructor().newInstance();
    }
}
