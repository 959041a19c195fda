// Plain stand-in for net.minecraftforge.fml.ModList (Forge 47).
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private record Info(String getDisplayName) implements IModInfo {}
    private static ModList instance;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    /**
     * Forge fills this list from the mod loader; this stub lists minecraft and forge, then the
     * mods in each mods.toml on the class path.
     */
    private ModList() {
        add("minecraft", "Minecraft");
        add("forge", "Forge");
        try {
            for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml")))
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> list = new TomlParser().parse(r).get("mods");
                    if (list != null) for (Config c : list) add(c.get("modId"), c.getOrElse("displayName", (String) c.get("modId")));
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void add(String id, String name) { mods.put(id, new ModContainer(new Info(name))); }
    public static ModList get() { return instance == null ? instance = new ModList() : instance; }
    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }
}
