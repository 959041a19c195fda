// Plain stand-in for net.minecraft.world.Nameable (Minecraft 1.20.1).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public interface Nameable {
    default @Nullable Component m_7770_() { return null; }
    default boolean m_8077_() { return m_7770_() != null; }
}
