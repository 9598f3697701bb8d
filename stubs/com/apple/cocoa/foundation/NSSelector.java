// Stand-in for Cocoa's Foundation NSSelector: a method name called by reflection, whatever the method's access.
package com.apple.cocoa.foundation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

public class NSSelector {
    private final String name;
    private final Class[] parameterTypes;

    public NSSelector(String name, Class[] parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    /** The method name (the AppKit stand-in reads it for actions and menu validation). */
    public String name() {
        return name;
    }

    /**
     * Calls the method of this name taking args.length arguments on target (its class or a
     * superclass, any access). The method's own exceptions come through as they are (checked
     * ones wrapped in an UndeclaredThrowableException); no such method throws an
     * IllegalArgumentException.
     */
    public Object invoke(Object target, Object[] args) {
        if (args == null) args = new Object[0];
        // The parameter types given to the constructor are not used; Cocoa's NSSelector looks the
        // method up by name and those types.
        Method m = find(target.getClass(), name, args);
        if (m == null) {
            throw new IllegalArgumentException("no method " + name + " with " + args.length
                + " argument(s) in " + target.getClass().getName());
        }
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new UndeclaredThrowableException(cause);
        } catch (IllegalAccessException e) {
            throw new UndeclaredThrowableException(e);
        }
    }

    /**
     * Whether target has a method of this name taking argCount arguments (any access). Used by
     * the AppKit stand-in for the responder chain and menu validation.
     */
    public static boolean respondsTo(Object target, String name, int argCount) {
        return target != null && find(target.getClass(), name, new Object[argCount]) != null;
    }

    /** By name and argument count; among several, the one whose parameters accept args. */
    private static Method find(Class c, String name, Object[] args) {
        Method first = null;
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
                m.setAccessible(true);
                if (accepts(m.getParameterTypes(), args)) return m;
                if (first == null) first = m;
            }
        }
        return first;
    }

    private static boolean accepts(Class[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class t = types[i];
            if (args[i] == null) {
                if (t.isPrimitive()) return false;
                continue;
            }
            if (t == int.class) t = Integer.class;
            else if (t == boolean.class) t = Boolean.class;
            else if (t == short.class) t = Short.class;
            else if (t == long.class) t = Long.class;
            else if (t == float.class) t = Float.class;
            else if (t == double.class) t = Double.class;
            else if (t == char.class) t = Character.class;
            else if (t == byte.class) t = Byte.class;
            if (!t.isInstance(args[i])) return false;
        }
        return true;
    }
}
