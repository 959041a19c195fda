// Plain stand-in for net.minecraft.resources.ResourceLocation (Minecraft 1.20.1).
package net.minecraft.resources;

import org.jetbrains.annotations.Nullable;

public class ResourceLocation {
    private final String namespace, path;
    public ResourceLocation(String namespace, String path) {
        // Throws IllegalArgumentException, not Minecraft's ResourceLocationException.
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*"))
            throw new IllegalArgumentException("Invalid location " + namespace + ":" + path);
        // Unlike Minecraft, the two-argument form also turns an empty namespace into minecraft.
        this.namespace = namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
    }
    public ResourceLocation(String id) { this(id.indexOf(':') < 0 ? "" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1)); }
    public static @Nullable ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
