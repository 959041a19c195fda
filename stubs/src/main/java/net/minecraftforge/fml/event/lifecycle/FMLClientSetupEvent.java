// Plain stand-in for net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (Forge 47).
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    /**
     * Runs the work at once, while Forge queues it for the main thread.
     */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
