// Plain stand-in for net.minecraftforge.client.event.ScreenEvent (Forge 47).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;
    /**
     * A null screen is stored as is here, while Forge's ScreenEvent rejects it with a
     * NullPointerException.
     */
    ScreenEvent(Screen screen) { this.screen = screen; }
    public Screen getScreen() { return screen; }

    public static class KeyInput extends ScreenEvent {
        private final int keyCode, scanCode, modifiers;
        KeyInput(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen); this.keyCode = keyCode; this.scanCode = scanCode; this.modifiers = modifiers; }
        public int getKeyCode() { return keyCode; }
        public int getScanCode() { return scanCode; }
        public int getModifiers() { return modifiers; }
    }

    public static class KeyPressed extends KeyInput {
        KeyPressed(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }
        public static class Pre extends KeyPressed {
            public Pre(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }
        }
    }

    public static class KeyReleased extends KeyInput {
        KeyReleased(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }
        public static class Pre extends KeyReleased {
            public Pre(Screen screen, int keyCode, int scanCode, int modifiers) { super(screen, keyCode, scanCode, modifiers); }
        }
    }

    public static class CharacterTyped extends ScreenEvent {
        private final char codePoint;
        private final int modifiers;
        CharacterTyped(Screen screen, char codePoint, int modifiers) { super(screen); this.codePoint = codePoint; this.modifiers = modifiers; }
        public char getCodePoint() { return codePoint; }
        public int getModifiers() { return modifiers; }
        public static class Pre extends CharacterTyped {
            public Pre(Screen screen, char codePoint, int modifiers) { super(screen, codePoint, modifiers); }
        }
    }
}
