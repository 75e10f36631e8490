// Stand-in for Minecraft's ResourceLocation: a namespaced id "namespace:path".
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        // Throws IllegalArgumentException where the game throws ResourceLocationException.
        if (!valid(namespace, path)) throw new IllegalArgumentException("Bad id: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** "ns:path", or "path" in the minecraft namespace. */
    public ResourceLocation(String id) {
        this(ns(id), path(id));
    }

    /** Parses an id; null when it is not valid. */
    public static ResourceLocation m_135820_(String id) {
        return valid(ns(id), path(id)) ? new ResourceLocation(ns(id), path(id)) : null;
    }

    private static String ns(String id) {
        int i = id.indexOf(':');
        // A leading colon leaves an empty namespace that fails validation; the game reads ":x" as
        // minecraft:x.
        return i < 0 ? "minecraft" : id.substring(0, i);
    }

    private static String path(String id) {
        return id.substring(id.indexOf(':') + 1);
    }

    private static boolean valid(String ns, String path) {
        return ns.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+");
    }

    public String m_135827_() { return namespace; }

    public String getPath() { return path; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }
}
