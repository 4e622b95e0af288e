// Stand-in for the Bukkit API (stubs/): values under dotted paths in nested sections, saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration implements ConfigurationSection {
    protected Map<String, Object> root = new LinkedHashMap<>();
    private ConfigurationSection defaults;

    public abstract String saveToString();

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    /** Values missing here are read from the defaults. */
    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored and only top-level keys come back, unlike Bukkit, which lists
        // nested paths when it is true.
        return root.keySet();
    }

    /** The root for an empty path, else the section there, or null. */
    public ConfigurationSection getConfigurationSection(String path) {
        if (path.isEmpty()) {
            return this;
        }
        if (!(get(path) instanceof Map)) {
            return null;
        }
        YamlConfiguration section = new YamlConfiguration();
        section.root = (Map<String, Object>) get(path);
        return section;
    }

    @Override
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public boolean isSet(String path) {
        // A value found only in the defaults counts as set here, while Bukkit's isSet ignores
        // defaults unless copyDefaults is on.
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        return (int) getDouble(path);
    }

    public long getLong(String path) {
        return (long) getDouble(path);
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
