// Stand-in for Forge's event bus implementation: priorities, cancelation, class/object/lambda handlers.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** type is null for a lambda listener, whose event type is learnt per event class in accepts. */
    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> action, boolean receiveCanceled,
                            Map<Class<?>, Boolean> accepts) {}

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> targets = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void register(Object target) {
        if (!targets.add(target)) return;
        boolean isClass = target instanceof Class;
        Class<?> c = isClass ? (Class<?>) target : target.getClass();
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Class<?>[] p = m.getParameterTypes();
            if (p.length != 1 || !Event.class.isAssignableFrom(p[0]))
                throw new IllegalArgumentException("@SubscribeEvent method must take one Event: " + m);
            m.setAccessible(true);
            Object recv = isClass ? null : target;
            add(new Listener(s.priority(), p[0], e -> {
                try {
                    m.invoke(recv, e);
                } catch (InvocationTargetException x) {
                    throw unchecked(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            }, s.receiveCanceled(), null));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(EventPriority.NORMAL, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
        // Forge reads a lambda's event type from its generic signature when it is added; this stub
        // learns it per posted event class, from the cast failure that probe catches.
        add(new Listener(priority, null, (Consumer<Event>) listener, false, new HashMap<>()));
    }

    private void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.compareTo(l.priority) <= 0) i++;
        listeners.add(i, l);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type == null) probe(l, event);
            else if (l.type.isInstance(event)) l.action.accept(event);
        }
        return event.isCanceled();
    }

    /** Calls a lambda listener; a cast failure in the lambda's own entry frame means "not this event type". */
    private void probe(Listener l, Event event) {
        Boolean known = l.accepts.get(event.getClass());
        if (known == Boolean.FALSE) return;
        try {
            l.action.accept(event);
        } catch (ClassCastException x) {
            if (known != null || !atEntry(x, l.action)) throw x;
            l.accepts.put(event.getClass(), false);
            return;
        }
        l.accepts.put(event.getClass(), true);
    }

    private static boolean atEntry(ClassCastException x, Object action) {
        StackTraceElement[] st = x.getStackTrace();
        if (st.length == 0) return false;
        String top = st[0].getClassName(), own = action.getClass().getName();
        // The frame of a lambda's hidden class is left out of stack traces: the cast then shows in probe.
        return top.equals(own) || top.equals(own.split("/")[0])
                || top.equals(EventBus.class.getName()) && st[0].getMethodName().equals("probe");
    }

    /** Host-internal: rethrows a handler's failure as it was, wrapping only checked exceptions. */
    public static RuntimeException unchecked(Throwable t) {
        if (t instanceof RuntimeException r) return r;
        if (t instanceof Error e) throw e;
        return new RuntimeException(t);
    }
}
