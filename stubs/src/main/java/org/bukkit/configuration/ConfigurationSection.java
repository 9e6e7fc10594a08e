package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Bukkit API's configuration section: values by dotted path, nested maps being
 * sections of their own. A missing path gives null, 0, false or an empty list.
 */
public class ConfigurationSection
{
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Replaces the values with those of a parsed map, in its order. */
    protected void load(Map<?, ?> map)
    {
        values.clear();
        for (Map.Entry<?, ?> entry : map.entrySet())
        {
            Object value = entry.getValue();
            if (value instanceof Map)
            {
                ConfigurationSection section = new ConfigurationSection();
                section.load((Map<?, ?>) value);
                value = section;
            }
            values.put(String.valueOf(entry.getKey()), value);
        }
    }

    /** The values as plain nested maps, for writing out. */
    protected Map<String, Object> toMap()
    {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet())
        {
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
        }
        return map;
    }

    /** The keys in file order; with deep, the dotted paths below them too. */
    public Set<String> getKeys(boolean deep)
    {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : values.entrySet())
        {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection)
            {
                for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true))
                {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    /** The value at a dotted path; a path ending with a dot names that section itself. */
    public Object get(String path)
    {
        Object value = this;
        // An empty path looks up the key "" here, giving null; Bukkit returns the section itself.
        for (String key : path.split("\\."))
        {
            if (!(value instanceof ConfigurationSection))
            {
                return null;
            }
            value = ((ConfigurationSection) value).values.get(key);
        }
        return value;
    }

    public boolean contains(String path)
    {
        return get(path) != null;
    }

    public String getString(String path)
    {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : value.toString();
    }

    public int getInt(String path)
    {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path)
    {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path)
    {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List)
        {
            for (Object item : (List<?>) value)
            {
                // Every item is kept, null as "null"; Bukkit keeps only strings and primitive
                // wrappers.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path)
    {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }
}
