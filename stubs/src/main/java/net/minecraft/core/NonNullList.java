// Plain stand-in for net.minecraft.core.NonNullList (Minecraft 1.20.1).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;
    private NonNullList(List<E> list, E defaultValue) { this.list = list; this.defaultValue = defaultValue; }
    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        Object[] values = new Object[size];
        Arrays.fill(values, Objects.requireNonNull(fill));
        return new NonNullList<>((List<E>) Arrays.asList(values), fill);
    }
    public E get(int i) { return list.get(i); }
    public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
    public int size() { return list.size(); }
    public void clear() { Collections.fill(list, defaultValue); }
}
