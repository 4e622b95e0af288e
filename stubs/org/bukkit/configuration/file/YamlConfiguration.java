// Stand-in for the Bukkit API (stubs/): a configuration read and written as YAML through SnakeYAML.
// Item stacks are written as mappings tagged !item (type, amount, name, lore) and read back as ItemStack.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static final Tag ITEM = new Tag("!item");

    /** The file's values; an empty configuration when the file is missing or empty. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            if (file.isFile()) {
                // Malformed YAML escapes as an exception here, while Bukkit catches it, logs it
                // and returns the empty configuration.
                configuration.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return configuration;
    }

    public void loadFromString(String contents) {
        Object loaded = yaml().load(contents);
        // A document whose top level is not a mapping leaves an empty configuration, unlike
        // Bukkit, which throws InvalidConfigurationException.
        root = loaded instanceof Map ? section((Map<?, ?>) loaded) : new LinkedHashMap<>();
    }

    @Override
    public String saveToString() {
        return root.isEmpty() ? "" : yaml().dump(root);
    }

    // Keys such as 4 in "mineDelayCost: {4: ...}" are read as text, so that dotted paths find them.
    private static Map<String, Object> section(Map<?, ?> map) {
        Map<String, Object> section = new LinkedHashMap<>();
        map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section((Map<?, ?>) value) : value));
        return section;
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new Representer(options) {
            {
                // Bukkit writes stacks through ConfigurationSerializable as a map keyed by ==,
                // while this stub keeps only type, amount, name and lore.
                representers.put(ItemStack.class, data -> {
                    ItemStack item = (ItemStack) data;
                    Map<String, Object> fields = new LinkedHashMap<>();
                    fields.put("type", item.getType().name());
                    fields.put("amount", item.getAmount());
                    ItemMeta meta = item.getItemMeta();
                    if (meta != null) {
                        fields.put("name", meta.getDisplayName());
                        fields.put("lore", meta.getLore());
                    }
                    return representMapping(ITEM, fields, DumperOptions.FlowStyle.AUTO);
                });
            }
        };
        SafeConstructor constructor = new SafeConstructor(new LoaderOptions()) {
            {
                yamlConstructors.put(ITEM, new AbstractConstruct() {
                    @Override
                    public Object construct(Node node) {
                        Map<Object, Object> fields = constructMapping((MappingNode) node);
                        ItemStack item = new ItemStack(Material.getMaterial((String) fields.get("type")), (Integer) fields.get("amount"));
                        ItemMeta meta = item.getItemMeta();
                        if (meta != null) {
                            meta.setDisplayName((String) fields.get("name"));
                            meta.setLore((List<String>) fields.get("lore"));
                            item.setItemMeta(meta);
                        }
                        return item;
                    }
                });
            }
        };
        return new Yaml(constructor, representer, options);
    }
}
