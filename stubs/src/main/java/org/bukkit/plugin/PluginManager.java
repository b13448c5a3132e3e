// Stand-in for org.bukkit.plugin.PluginManager: enabled plug-ins, their listeners and permission defaults.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record RegisteredHandler(Listener listener, Method method, EventPriority priority) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    /**
     * Only enabled plug-ins are found here, while Bukkit's getPlugin also finds loaded plug-ins
     * that are disabled or failed to enable.
     */
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Calls onEnable of a JavaPlugin; a plug-in that fails to enable is not listed. */
    public void enablePlugin(Plugin plugin) {
        try {
            if (plugin instanceof JavaPlugin javaPlugin) javaPlugin.onEnable();
            plugins.put(plugin.getName(), plugin);
        } catch (RuntimeException e) {
            System.out.println("[SEVERE] Error occurred while enabling " + plugin.getName() + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (plugins.remove(plugin.getName()) != null && plugin instanceof JavaPlugin javaPlugin) {
            javaPlugin.onDisable();
        }
    }

    /**
     * The plugin argument is ignored, so handlers keep running after their plug-in is disabled,
     * unlike Bukkit, which drops them then. Only public methods are seen, while Bukkit also finds
     * non-public ones.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                handlers.add(new RegisteredHandler(listener, method, handler.priority()));
            }
        }
    }

    /** Runs each handler that takes this event, from LOWEST to MONITOR priority. */
    public void callEvent(Event event) {
        List<RegisteredHandler> matching = new ArrayList<>(handlers);
        matching.removeIf(h -> !h.method().getParameterTypes()[0].isInstance(event));
        matching.sort(Comparator.comparing(RegisteredHandler::priority));
        for (RegisteredHandler h : matching) {
            try {
                h.method().invoke(h.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                System.out.println("[SEVERE] Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
            }
        }
    }

    /** Stand-in only: the default that a plugin.yml declares for the node; undeclared nodes are for ops. */
    public boolean hasDefaultPermission(String node, boolean op) {
        String declared = "op";
        for (Plugin plugin : plugins.values()) {
            String pluginDefault = plugin instanceof JavaPlugin javaPlugin
                    ? javaPlugin.getDescription().getPermissionDefault(node) : null;
            if (pluginDefault != null) declared = pluginDefault;
        }
        return switch (declared) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }
}
