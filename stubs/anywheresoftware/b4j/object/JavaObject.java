// Stand-in for the B4A JavaObject library: reaches classes, objects and interfaces by reflection.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

public class JavaObject extends AbsObjectWrapper<Object> {

    /** Wraps the class itself, so RunMethod and GetField reach its static members. */
    public void InitializeStatic(String className) throws Exception {
        setObject(loadClass(className));
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        for (Constructor<?> c : loadClass(className).getConstructors()) {
            if (matches(c.getParameterTypes(), args)) {
                setObject(call(() -> c.newInstance(args)));
                return this;
            }
        }
        throw new NoSuchMethodException("No matching constructor of " + className);
    }

    /** The current activity, or the context of the BA when there is none. */
    public void InitializeContext(BA ba) {
        Object activity = ba.currentActivity();
        setObject(activity != null ? activity : ba.context);
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        for (Method m : targetClass().getMethods()) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                return call(() -> m.invoke(target, args));
            }
        }
        throw new NoSuchMethodException(name + " of " + targetClass().getName());
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object GetField(String name) throws Exception {
        return targetClass().getField(name).get(getObject());
    }

    /** A proxy of the interface whose calls run the sub eventname_event(methodName, args). */
    public Object CreateEvent(BA ba, String interfaceName, String eventName, Object defaultValue) throws Exception {
        return createProxy(ba, interfaceName, eventName, defaultValue, false);
    }

    /** Like CreateEvent, but the sub runs later on the main looper and the call answers defaultValue. */
    public Object CreateEventFromUI(BA ba, String interfaceName, String eventName, Object defaultValue)
            throws Exception {
        return createProxy(ba, interfaceName, eventName, defaultValue, true);
    }

    private Object createProxy(BA ba, String interfaceName, String eventName, Object defaultValue, boolean fromUI)
            throws Exception {
        Class<?> intf = loadClass(interfaceName);
        Object sender = getObject();
        String event = eventName.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(intf.getClassLoader(), new Class<?>[]{intf}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                int id = System.identityHashCode(proxy);
                return m.getName().equals("equals") ? (Object) (proxy == args[0])
                        : m.getName().equals("hashCode") ? (Object) id : intf.getName() + "@" + Integer.toHexString(id);
            }
            if (fromUI) {
                ba.raiseEventFromUI(sender, event, m.getName(), args);
                return defaultValue;
            }
            Object result = ba.raiseEvent(sender, event, m.getName(), args);
            return result == null ? defaultValue : result;
        });
    }

    private Class<?> targetClass() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    /** Tries the name as given, then turns its last dots into $ one at a time from the right. */
    private static Class<?> loadClass(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0) {
                    throw new ClassNotFoundException(name);
                }
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    /** Each argument fits its parameter (primitives and their boxes alike, null for any object). */
    private static boolean matches(Class<?>[] params, Object[] args) {
        int count = args == null ? 0 : args.length;
        if (params.length != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            if (args[i] == null ? params[i].isPrimitive()
                    : !MethodType.methodType(params[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /** The exception the target throws goes on as it is. */
    private static Object call(Callable<Object> c) throws Exception {
        try {
            return c.call();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }
}
