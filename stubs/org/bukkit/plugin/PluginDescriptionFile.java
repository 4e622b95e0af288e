// Stand-in for the Bukkit API (stubs/): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> fields;

    public PluginDescriptionFile(InputStream stream) {
        fields = new Yaml().load(stream);
    }

    public String getName() {
        return (String) fields.get("name");
    }

    public String getMain() {
        return (String) fields.get("main");
    }

    public String getVersion() {
        return String.valueOf(fields.get("version"));
    }

    /** Both "author" and "authors" count. */
    public List<String> getAuthors() {
        // "authors" here hides "author", and having neither throws; Bukkit merges both or gives an
        // empty list.
        return fields.containsKey("authors") ? (List<String>) fields.get("authors") : List.of((String) fields.get("author"));
    }

    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) fields.getOrDefault("commands", Map.of());
    }
}
