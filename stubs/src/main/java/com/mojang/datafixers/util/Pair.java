// Plain stand-in for com.mojang.datafixers.util.Pair (DataFixerUpper).
package com.mojang.datafixers.util;

public class Pair<F, S> {
    private final F first;
    /**
     * The second value is dropped here, unlike DataFixerUpper's Pair, which keeps it for
     * getSecond.
     */
    public Pair(F first, S second) { this.first = first; }
    public static <F, S> Pair<F, S> of(F first, S second) { return new Pair<>(first, second); }
    public F getFirst() { return first; }
}
