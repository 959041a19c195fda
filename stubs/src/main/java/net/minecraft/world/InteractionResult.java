// Plain stand-in for net.minecraft.world.InteractionResult (Minecraft 1.20.1).
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Minecraft also has CONSUME_PARTIAL, which counts as consuming.
     */
    SUCCESS, CONSUME, PASS, FAIL;
    public boolean m_19077_() { return this == SUCCESS || this == CONSUME; }
    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
