// Stand-in for org.bukkit.plugin.PluginDescriptionFile: what a plug-in's plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        this.yaml = new Yaml().load(stream);
    }

    public String getName() { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return String.valueOf(yaml.get("main")); }

    public Set<String> getCommands() {
        return yaml.get("commands") instanceof Map<?, ?> commands ? (Set<String>) commands.keySet() : Set.of();
    }

    /** The declared default of a permission node (true, false, op or not op), or null. */
    public String getPermissionDefault(String node) {
        if (yaml.get("permissions") instanceof Map<?, ?> permissions
                && permissions.get(node) instanceof Map<?, ?> permission) {
            return String.valueOf(permission.get("default")).toLowerCase();
        }
        return null;
    }
}
