// Stand-in for the game server's API, not the real server: what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final Set<String> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        // A missing name or main stays null here, where Bukkit throws InvalidDescriptionException.
        name = (String) yaml.get("name");
        main = (String) yaml.get("main");
        version = String.valueOf(yaml.get("version"));
        Map<String, Object> declared = (Map<String, Object>) yaml.get("commands");
        commands = declared == null ? Set.of() : declared.keySet();
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public Set<String> getCommands() { return commands; }
}
