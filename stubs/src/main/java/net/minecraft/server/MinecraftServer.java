// Plain stand-in for net.minecraft.server.MinecraftServer (Minecraft 1.20.1).
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final RecipeManager recipeManager = new RecipeManager();

    public Map<ResourceKey<Level>, ServerLevel> levels() { return levels; }
    public @Nullable ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public RecipeManager m_129894_() { return recipeManager; }
    /**
     * Always queues until runTasks is called, unlike Minecraft, which runs tasks at once on the
     * server thread.
     */
    @Override public void execute(Runnable task) { tasks.add(task); }
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
