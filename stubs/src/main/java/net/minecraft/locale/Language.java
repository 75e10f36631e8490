// Stand-in for Minecraft's Language: en_us translations from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

public final class Language {
    private static Map<String, String> table;

    private Language() {}

    /** The translation of a key, or the key itself when no lang file has it. */
    public static synchronized String get(String key) {
        // Only en_us is read, once on the first lookup, from every assets folder on the class
        // path; the game loads the selected language from its resource packs.
        if (table == null) table = load();
        return table.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> t = new HashMap<>();
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry e : Collections.list(jar.entries())) {
                        if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(jar.getInputStream(e), t);
                    }
                } else {
                    List<Path> files;
                    try (Stream<Path> dirs = Files.list(Path.of(root.toURI()))) {
                        files = dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
                    }
                    for (Path f : files) read(Files.newInputStream(f), t);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the lang files", e);
        }
        return t;
    }

    private static void read(InputStream in, Map<String, String> t) throws Exception {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> t.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
