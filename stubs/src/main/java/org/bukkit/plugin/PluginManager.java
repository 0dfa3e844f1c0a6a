// Stand-in for the game server's API, not the real server: calls the @EventHandler methods of
// registered listeners for each event of their type, in the order of their priority.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler settings) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, method.getAnnotation(EventHandler.class)));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Handler handler : handlers) {
            boolean skipped = handler.settings().ignoreCancelled()
                    && event instanceof Cancellable cancellable && cancellable.isCancelled();
            if (handler.method().getParameterTypes()[0].isInstance(event) && !skipped) {
                // A handler's exception propagates here; the server logs it and calls the
                // remaining handlers.
                handler.method().invoke(handler.listener(), event);
            }
        }
    }
}
