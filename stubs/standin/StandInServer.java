// Stand-in server (stubs/): a small server in place of a Minecraft one. It loads the plug-in from its
// plugin.yml, hands events to the plug-in's @EventHandler methods, runs commands and runs tasks on ticks.
package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer implements Server, PluginManager, BukkitScheduler, ServicesManager {
    private final File folder;
    private final StandInWorld world = new StandInWorld("world");
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private long currentTick;

    /** A server with one world, "world", whose plug-ins keep their data under folder/plugins. */
    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public StandInWorld getWorld() {
        return world;
    }

    /** Builds the main class named by plugin.yml and registers the commands it lists. */
    public Plugin loadPlugin() throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        Plugin plugin = (Plugin) Class.forName(description.getMain()).getConstructor().newInstance();
        plugins.put(description.getName(), plugin);
        for (String name : description.getCommands().keySet()) {
            // Aliases listed in plugin.yml are not registered, unlike Bukkit.
            commands.put(name.toLowerCase(), new PluginCommand(name, plugin));
        }
        return plugin;
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(idOf(name), name, new Location(world, 0.5, 64, 0.5, 0, 0), true);
        players.put(name.toLowerCase(), player);
        return player;
    }

    // Players are known by name, as on a server in offline mode.
    private static UUID idOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** One server tick: runs the tasks that are due. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextTick <= currentTick && tasks.contains(task)) {
                // A period of 0 or less runs once here; Bukkit repeats a period of 0 every tick.
                if (task.period > 0) {
                    task.nextTick += task.period;
                } else {
                    tasks.remove(task);
                }
                task.runnable.run();
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /** Runs onDisable, then drops the plug-in's listeners and tasks. */
    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        // Services it registered stay and no PluginDisableEvent is fired; Bukkit also unregisters
        // its services.
        handlers.removeIf(handler -> handler.plugin == plugin);
        tasks.removeIf(task -> task.plugin == plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods count, and priority and ignoreCancelled are ignored; Bukkit also
        // takes private handlers and orders them by priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /** Hands the event to every handler whose parameter type it is. */
    @Override
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException exception) {
                    // Bukkit logs a failing handler and goes on with the rest; here the exception
                    // ends dispatch.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method, exception.getCause());
                } catch (IllegalAccessException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, 0);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(plugin, task, currentTick + delay, period));
        // The id is the current task count, so ids repeat once tasks end; Bukkit gives each task
        // its own id.
        return tasks.size();
    }

    @Override
    public <T> void register(Class<T> service, T provider) {
        services.put(service, provider);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
    }

    /** Runs a command line, such as "minion help", as sent by sender. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is taken; Bukkit rejects a size that is not a multiple of 9.
        return new StandInInventory(size, title);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public Player getPlayer(String name) {
        // Exact names only, case ignored; Bukkit also matches the closest name starting with it.
        return players.get(name.toLowerCase());
    }

    /** A joined player, or one who has never played. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.containsKey(name.toLowerCase()) ? players.get(name.toLowerCase()) : new StandInPlayer(idOf(name), name, null, false);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return new StandInPlayer(id, null, null, false);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger("StandInServer");
    }

    @Override
    public File getWorldContainer() {
        return folder;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private static final class Task {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextTick;

        Task(Plugin plugin, Runnable runnable, long nextTick, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }
}
