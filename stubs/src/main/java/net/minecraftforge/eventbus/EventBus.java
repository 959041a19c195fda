// Plain stand-in for net.minecraftforge.eventbus.EventBus (Forge 47).
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call, Set<Class<?>> rejected) {}
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * New listeners go after all others of equal or higher priority, so each priority level keeps
     * the order in which listeners were registered.
     */
    private void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.compareTo(l.priority) <= 0) i++;
        listeners.add(i, l);
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        add(new Listener(EventPriority.NORMAL, false, null, (Consumer<Event>) consumer, new HashSet<>()));
    }

    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Object owner = statics ? null : target;
        for (Method m : (statics ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            m.setAccessible(true);
            add(new Listener(s.priority(), s.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, owner, e), null));
        }
    }

    private static void invoke(Method m, Object owner, Event e) {
        try {
            m.invoke(owner, e);
        } catch (ReflectiveOperationException x) {
            Throwable t = x.getCause() != null ? x.getCause() : x;
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error r) throw r;
            throw new RuntimeException(t);
        }
    }

    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) {
                if (l.type.isInstance(event)) l.call.accept(event);
                continue;
            }
            // Forge works out a lambda listener's event type when it is added; this stub learns it
            // here by catching the listener's failed cast and then skipping that event class for
            // the listener.
            if (l.rejected.contains(event.getClass())) continue;
            try {
                l.call.accept(event);
            } catch (ClassCastException x) {
                // a listener added by addListener takes another event type: its own parameter cast fails right here
                StackTraceElement[] st = x.getStackTrace();
                if (st.length == 0 || !st[0].getClassName().startsWith(EventBus.class.getName()) && !st[0].getClassName().contains("$$Lambda")) throw x;
                l.rejected.add(event.getClass());
            }
        }
        return event.isCanceled();
    }
}
