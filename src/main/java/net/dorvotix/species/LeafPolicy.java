/*
 * Pairs each leaf policy constant with the fixed flag that persistent() reports.
 */
package net.dorvotix.species;

public enum LeafPolicy {
    PERSISTENT(true),
    NATURAL(false);

    private final boolean persistent;
    LeafPolicy(boolean persistent) { this.persistent = persistent; }
    public boolean persistent() { return persistent; }
}
