// Stand-in for Minecraft's CompoundTag: named values; a missing key reads as 0, false or "".
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;

public class CompoundTag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public void m_128405_(String k, int v) { map.put(k, v); }

    public void m_128356_(String k, long v) { map.put(k, v); }

    public void m_128347_(String k, double v) { map.put(k, v); }

    public void m_128379_(String k, boolean v) { map.put(k, (byte) (v ? 1 : 0)); }

    public void m_128362_(String k, UUID v) { map.put(k, v); }

    public void putString(String k, String v) { map.put(k, v); }

    public int m_128451_(String k) { return map.get(k) instanceof Number n ? n.intValue() : 0; }

    public long m_128454_(String k) { return map.get(k) instanceof Number n ? n.longValue() : 0; }

    public double m_128459_(String k) { return map.get(k) instanceof Number n ? n.doubleValue() : 0; }

    public boolean m_128471_(String k) { return m_128451_(k) != 0; }

    /** Whether the key holds a UUID. */
    public boolean m_128403_(String k) { return map.get(k) instanceof UUID; }

    public UUID m_128342_(String k) { return map.get(k) instanceof UUID u ? u : null; }

    /** Whether the key is present. */
    public boolean m_128441_(String k) { return map.containsKey(k); }

    public String getString(String k) { return map.get(k) instanceof String s ? s : ""; }

    /** Host: the tag as JSON, each value a string that starts with its type (i, l, d, b, u or s) and a colon. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        map.forEach((k, v) -> o.addProperty(k, (v instanceof Integer ? "i:" : v instanceof Long ? "l:" : v instanceof Double ? "d:"
                : v instanceof Byte ? "b:" : v instanceof UUID ? "u:" : "s:") + v));
        return o;
    }

    /** Host: the tag that {@link #toJson} wrote. */
    public static CompoundTag fromJson(JsonObject o) {
        CompoundTag t = new CompoundTag();
        o.entrySet().forEach(e -> {
            String s = e.getValue().getAsString(), v = s.substring(2);
            t.map.put(e.getKey(), switch (s.charAt(0)) {
                case 'i' -> Integer.valueOf(v);
                case 'l' -> Long.valueOf(v);
                case 'd' -> Double.valueOf(v);
                case 'b' -> Byte.valueOf(v);
                case 'u' -> UUID.fromString(v);
                default -> v;
            });
        });
        return t;
    }

    @Override public String toString() { return map.toString(); }
}
