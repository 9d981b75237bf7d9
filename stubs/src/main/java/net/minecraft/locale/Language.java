// Stand-in for Minecraft's Language: the en_us translation table, read from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.util.PlainJson;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> table;

    protected Language(Map<String, String> table) { this.table = table; }

    public static Language getInstance() {
        if (instance == null) {
            synchronized (Language.class) {
                if (instance == null) instance = new Language(loadClasspath());
            }
        }
        return instance;
    }

    public String getOrDefault(String key, String fallback) { return table.getOrDefault(key, fallback); }
    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public boolean has(String key) { return table.containsKey(key); }

    private static Map<String, String> loadClasspath() {
        Map<String, String> table = new HashMap<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : Language.class.getClassLoader();
            for (URL root : Collections.list(loader.getResources("assets"))) {
                if ("file".equals(root.getProtocol())) {
                    try (Stream<Path> namespaces = Files.list(Paths.get(root.toURI()))) {
                        for (Path file : (Iterable<Path>) namespaces.map(ns -> ns.resolve("lang/en_us.json"))::iterator) {
                            if (Files.isRegularFile(file)) read(Files.newInputStream(file), table);
                        }
                    }
                } else if (root.openConnection() instanceof JarURLConnection jar) {
                    JarFile file = jar.getJarFile();
                    for (var entry : Collections.list(file.entries())) {
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(file.getInputStream(entry), table);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return table;
    }

    private static void read(InputStream in, Map<String, String> table) throws IOException {
        try (in) {
            if (PlainJson.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)) instanceof Map<?, ?> map) {
                // Values that are not strings are skipped here, where Minecraft's loader rejects
                // them; Minecraft also rewrites numeric format codes such as %d to %s as it loads,
                // which this stub does not.
                map.forEach((k, v) -> { if (v instanceof String s) table.put((String) k, s); });
            }
        }
    }
}
