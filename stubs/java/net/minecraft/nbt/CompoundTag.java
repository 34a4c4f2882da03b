// Stand-in for Minecraft's CompoundTag: named values, nested tags and int arrays.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }

    public void putString(String key, String value) { values.put(key, value); }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public void putIntArray(String key, int[] value) { values.put(key, value.clone()); }

    public void put(String key, CompoundTag value) { values.put(key, value); }

    /**
     * Only a value put with putInt counts here; Minecraft reads any numeric tag, so a putBoolean
     * key gives 0 or 1 there but the fallback here.
     */
    public int getIntOr(String key, int fallback) {
        return values.get(key) instanceof Integer value ? value : fallback;
    }

    public String getStringOr(String key, String fallback) {
        return values.get(key) instanceof String value ? value : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Boolean value ? value : fallback;
    }

    public Optional<int[]> getIntArray(String key) {
        return values.get(key) instanceof int[] value ? Optional.of(value.clone()) : Optional.empty();
    }

    public boolean contains(String key) { return values.containsKey(key); }

    public Set<String> keySet() { return values.keySet(); }

    @Override public String toString() {
        return values.entrySet().stream()
                .map(e -> e.getKey() + ":" + (e.getValue() instanceof int[] a ? Arrays.toString(a) : e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
