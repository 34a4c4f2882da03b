// Stand-in for Minecraft's Identifier.
package net.minecraft.resources;

/** A namespaced id, `namespace:path`. */
public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /** Parses `ns:path`, or `path` in the minecraft namespace. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        // Accepts invalid characters; the game throws.
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getPath() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
}
