// Plain stand-in for net.minecraft.client.gui.Font (Minecraft 1.20.1).
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public int m_92852_(FormattedText text) { return text.getString().length() * 6; }
}
