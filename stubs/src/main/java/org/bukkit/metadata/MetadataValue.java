// Stand-in for org.bukkit.metadata.MetadataValue: one value that a plug-in attached to a player.
package org.bukkit.metadata;

public class MetadataValue {

    private final Object value;

    public MetadataValue(Object value) {
        this.value = value;
    }

    public boolean asBoolean() {
        return value instanceof Boolean b ? b : Boolean.parseBoolean(String.valueOf(value));
    }
}
