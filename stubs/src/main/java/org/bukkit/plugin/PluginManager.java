package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API's plug-in manager: which plug-ins are enabled, and the registered event
 * handlers, called in priority order.
 */
public class PluginManager
{
    private final Set<String> enabled = new HashSet<>();
    private final List<RegisteredHandler> handlers = new ArrayList<>();

    private record RegisteredHandler(EventPriority priority, Listener listener, Method method)
    {
    }

    /** Marks the plug-in enabled, then calls its onEnable. */
    public void enablePlugin(Plugin plugin)
    {
        enabled.add(plugin.getName());
        plugin.onEnable();
    }

    public boolean isPluginEnabled(String name)
    {
        return enabled.contains(name);
    }

    /** Registers the listener's @EventHandler methods, private ones too. */
    public void registerEvents(Listener listener, Plugin plugin)
    {
        // Plugin ignored; Bukkit refuses a plug-in not yet enabled.
        for (Method method : listener.getClass().getDeclaredMethods())
        {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1)
            {
                method.setAccessible(true);
                handlers.add(new RegisteredHandler(handler.priority(), listener, method));
            }
        }
        handlers.sort(Comparator.comparing(RegisteredHandler::priority));
    }

    /** Calls each handler that takes this kind of event, LOWEST priority first. */
    public void callEvent(Object event)
    {
        for (RegisteredHandler handler : handlers)
        {
            if (handler.method().getParameterTypes()[0].isInstance(event))
            {
                try
                {
                    handler.method().invoke(handler.listener(), event);
                }
                catch (InvocationTargetException e)
                {
                    // Handler exceptions are rethrown, stopping later handlers; Bukkit logs and
                    // continues.
                    throw new IllegalStateException("Could not pass the event to " + handler.method(), e.getCause());
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
