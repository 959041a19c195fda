// Plain stand-in for net.minecraftforge.eventbus.api.IEventBus (Forge 47).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> consumer);
    void register(Object target);
    boolean post(Event event);
}
