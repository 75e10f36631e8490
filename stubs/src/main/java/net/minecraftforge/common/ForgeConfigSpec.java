// Stand-in for Forge's ForgeConfigSpec: sections and typed values of a TOML config file, with comments,
// defaults and ranges.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String[]> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String[]> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /** Host-internal: reads the file when present (bad or missing values take their default), else writes it. */
    public void load(Path file) {
        try {
            if (!Files.exists(file)) {
                values.forEach(v -> v.set(null));
                Files.createDirectories(file.getParent());
                Files.writeString(file, render());
                return;
            }
            Map<String, String> read = new HashMap<>();
            String section = "";
            for (String line : Files.readAllLines(file)) {
                String l = line.trim();
                if (l.isEmpty() || l.startsWith("#")) continue;
                // Only bare key = value lines and one-line [section] headers are read, so quoted
                // keys, arrays and multi-line values that Forge's TOML parser accepts are not
                // understood here.
                if (l.startsWith("[")) section = l.substring(1, l.indexOf(']')).trim() + ".";
                else if (l.contains("=")) {
                    String raw = l.substring(l.indexOf('=') + 1);
                    read.put(section + l.substring(0, l.indexOf('=')).trim(), raw.replaceAll("#.*", "").trim());
                }
            }
            // A missing, unreadable or out-of-range value takes its default in memory only; Forge
            // corrects such values and saves the file, while this stub never rewrites a file that
            // already exists.
            values.forEach(v -> v.set(read.get(String.join(".", v.path))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String render() {
        StringBuilder sb = new StringBuilder();
        List<String> at = List.of();
        for (ConfigValue<?> v : values) {
            List<String> sec = v.path.subList(0, v.path.size() - 1);
            if (!sec.equals(at)) {
                sb.append(sb.length() > 0 ? "\n" : "");
                for (String c : sectionComments.getOrDefault(sec, new String[0])) sb.append("# ").append(c).append('\n');
                sb.append('[').append(String.join(".", sec)).append("]\n");
                at = sec;
            }
            for (String c : v.comment) sb.append("# ").append(c).append('\n');
            sb.append(v.path.get(v.path.size() - 1)).append(" = ").append(v.value).append('\n');
        }
        return sb.toString();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String[]> sections = new LinkedHashMap<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            sections.put(List.copyOf(path), takeComment());
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(key(name), takeComment(), def));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(key(name), takeComment(), def, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(key(name), takeComment(), def, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), sections);
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            return v;
        }

        private List<String> key(String name) {
            List<String> k = new ArrayList<>(path);
            k.add(name);
            return List.copyOf(k);
        }

        private String[] takeComment() {
            String[] c = comment;
            comment = new String[0];
            return c;
        }
    }

    public static class ConfigValue<T extends Comparable<T>> implements Supplier<T> {
        final List<String> path;
        final String[] comment;
        private final T def, min, max;
        private final Function<String, T> parser;
        T value;

        ConfigValue(List<String> path, String[] comment, T def, T min, T max, Function<String, T> parser) {
            this.path = path;
            this.comment = comment;
            this.def = def;
            this.min = min;
            this.max = max;
            this.parser = parser;
        }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Config value read before its config loaded: " + String.join(".", path));
            return value;
        }

        void set(String raw) {
            T v = null;
            try {
                v = raw == null ? null : parser.apply(raw);
            } catch (RuntimeException ignored) {
                // unreadable: default below
            }
            value = v == null || min != null && (v.compareTo(min) < 0 || v.compareTo(max) > 0) ? def : v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String[] comment, boolean def) {
            super(path, comment, def, null, null, s -> s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String[] comment, int def, int min, int max) {
            super(path, comment, def, min, max, Integer::valueOf);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String[] comment, double def, double min, double max) {
            super(path, comment, def, min, max, Double::valueOf);
        }
    }
}
