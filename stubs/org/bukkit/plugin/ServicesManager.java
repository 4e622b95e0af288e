// Stand-in for the Bukkit API (stubs/): services that plug-ins offer each other, such as an economy.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
