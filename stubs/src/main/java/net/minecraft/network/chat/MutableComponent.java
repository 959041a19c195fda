// Plain stand-in for net.minecraft.network.chat.MutableComponent (Minecraft 1.20.1).
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private final @Nullable String text, key;
    private final Object[] args;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    /**
     * Ignores the format and returns itself unchanged, unlike Minecraft, which applies the style.
     */
    public MutableComponent m_130940_(ChatFormatting format) { return this; }

    public String getString() {
        if (key == null) return text;
        Matcher m = ARG.matcher(translate(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String value = "%";
            if (m.group(2).equals("s")) {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = i < args.length ? args[i] : "";
                value = arg instanceof FormattedText t ? t.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return m.appendTail(out).toString();
    }

    /**
     * Reads en_us.json from the classpath instead of the game's loaded language. Each
     * dot-separated part of the key is tried as a namespace, then minecraft, and the bare key
     * comes back if none match.
     */
    private static String translate(String key) {
        for (String namespace : (key + ".minecraft").split("\\.")) {
            String value = LANGUAGES.computeIfAbsent(namespace, MutableComponent::load).get(key);
            if (value != null) return value;
        }
        return key;
    }

    private static Map<String, String> load(String namespace) {
        try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
