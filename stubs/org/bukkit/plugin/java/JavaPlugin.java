// Stand-in for the Bukkit API (stubs/): the base of a plug-in's main class. Its description, data folder
// and config are ready when it is built, since the main class's field initialisers read them.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    /**
     * Read from the class path here; in Bukkit the plug-in loader supplies the description.
     */
    private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
    private final File dataFolder = new File(getServer().getWorldContainer(), "plugins/" + description.getName());
    private final File configFile = new File(dataFolder, "config.yml");
    private FileConfiguration config;
    private boolean enabled;

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Runs onEnable or onDisable when the state changes. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    /** The data folder's config.yml over the bundled one. */
    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            YamlConfiguration bundled = new YamlConfiguration();
            try (InputStream stream = getResource("config.yml")) {
                // Without a bundled config.yml this throws; Bukkit's getConfig then loads with no
                // defaults.
                bundled.loadFromString(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
            config = YamlConfiguration.loadConfiguration(configFile);
            config.setDefaults(bundled);
        }
        return config;
    }

    /** Copies the bundled config.yml into the data folder, unless one is there. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            dataFolder.mkdirs();
            try (InputStream stream = getResource("config.yml")) {
                Files.copy(stream, configFile.toPath());
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
    }

    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    @Override
    public PluginLoader getPluginLoader() {
        // Only disables, through the plug-in manager; Bukkit returns its real plug-in loader.
        return getServer().getPluginManager()::disablePlugin;
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        // A plain named logger; Bukkit gives a PluginLogger that prefixes the plug-in name.
        return Logger.getLogger(description.getName());
    }
}
