// Plain stand-in for net.minecraft.world.entity.ai.goal.GoalSelector (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void tick() {
        for (Entry e : entries) if (e.running && !e.goal.m_8045_()) stop(e);
        for (Entry e : entries) {
            if (e.running || !canTakeFlags(e) || !e.goal.m_8036_()) continue;
            for (Entry o : entries) if (o.running && !Collections.disjoint(o.goal.getFlags(), e.goal.getFlags())) stop(o);
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : entries) if (e.running) e.goal.m_8037_();
    }

    /**
     * Ignores interruptibility, unlike Minecraft, where a goal takes a flag only from an
     * interruptible running goal of worse priority.
     */
    private boolean canTakeFlags(Entry e) {
        for (Entry o : entries)
            if (o.running && o.priority <= e.priority && !Collections.disjoint(o.goal.getFlags(), e.goal.getFlags())) return false;
        return true;
    }

    private static void stop(Entry e) { e.running = false; e.goal.m_8041_(); }

    private static final class Entry {
        final int priority; final Goal goal; boolean running;
        Entry(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }
}
