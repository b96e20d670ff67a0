// Part of the replacement for Firebase Realtime Database: turns written Java values into the tree's form
// (Long, Double, String, Boolean, sorted maps; beans by their getters and public fields) and stored values
// back into Java values and bean classes, as Firebase's class mapper does: a property is named by its public
// getter (getcType -> "cType", getName -> "name") or public field, and is set through a setter of that name
// or else the field of that name; unknown properties are ignored; numbers are converted to the target type.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ValueMapper {

    private ValueMapper() {
    }

    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        }
        if (o instanceof Double || o instanceof Float) {
            return ((Number) o).doubleValue();
        }
        // Short, Byte, BigInteger and other Number types become Long here, while Firebase's mapper
        // throws for numbers other than int, long, float and double.
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>(Query.KEYS);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Non-String keys are turned into strings here, where Firebase throws
                // DatabaseException for maps with non-string keys.
                put(map, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (o instanceof List) {
            List<?> list = (List<?>) o;
            for (int i = 0; i < list.size(); i++) {
                put(map, String.valueOf(i), list.get(i));
            }
        } else {
            try {
                for (Method m : o.getClass().getMethods()) {
                    if (isGetter(m)) {
                        put(map, propertyName(m), m.invoke(o));
                    }
                }
                for (Field f : o.getClass().getFields()) {
                    if (isProperty(f)) {
                        put(map, f.getName(), f.get(o));
                    }
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new DatabaseException("Could not serialize " + o.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object v = toTree(value);
        if (v != null) {
            map.put(key, v);
        }
    }

    static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = Query.asMap(node);
        int max = -1;
        for (String k : map.keySet()) {
            max = k.matches("0|[1-9][0-9]{0,8}") ? Math.max(max, Integer.parseInt(k)) : Integer.MAX_VALUE;
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            copy.put(e.getKey(), plain(e.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object o, Class<T> type) {
        if (o == null) {
            return null;
        }
        if (type == Object.class) {
            return (T) plain(o);
        }
        if (type == String.class || type == Boolean.class || type == boolean.class) {
            if (!(type == String.class ? o instanceof String : o instanceof Boolean)) {
                throw fail(o, type);
            }
            return (T) o;
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (!(o instanceof Number)) {
                throw fail(o, type);
            }
            Number n = (Number) o;
            if (type == Integer.class || type == int.class) {
                // intValue truncates silently when a long or double lies outside the 32-bit range,
                // where Firebase throws DatabaseException for such a value.
                return (T) Integer.valueOf(n.intValue());
            } else if (type == Long.class || type == long.class) {
                return (T) Long.valueOf(n.longValue());
            } else if (type == Double.class || type == double.class) {
                return (T) Double.valueOf(n.doubleValue());
            } else if (type == Float.class || type == float.class) {
                return (T) Float.valueOf(n.floatValue());
            }
            throw fail(o, type);
        }
        if (Map.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
            Object p = plain(o);
            if (!type.isInstance(p)) {
                throw fail(o, type);
            }
            return (T) p;
        }
        if (!(o instanceof Map)) {
            throw fail(o, type);
        }
        return toBean(Query.asMap(o), type);
    }

    private static <T> T toBean(Map<String, Object> map, Class<T> type) {
        Set<String> properties = new HashSet<>();
        for (Method m : type.getMethods()) {
            if (isGetter(m)) {
                properties.add(propertyName(m));
            }
        }
        for (Field f : type.getFields()) {
            if (isProperty(f)) {
                properties.add(f.getName());
            }
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                if (properties.contains(e.getKey())) {
                    set(bean, type, e.getKey(), e.getValue());
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new DatabaseException("Could not deserialize object to " + type.getName(), e);
        }
    }

    private static void set(Object bean, Class<?> type, String name, Object value)
            throws IllegalAccessException, InvocationTargetException {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().startsWith("set") && m.getParameterTypes().length == 1
                        && m.getReturnType() == void.class && !Modifier.isStatic(m.getModifiers())
                        && propertyName(m).equals(name)) {
                    m.setAccessible(true);
                    m.invoke(bean, convert(value, m.getParameterTypes()[0]));
                    return;
                }
            }
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && isProperty(f)) {
                    f.setAccessible(true);
                    f.set(bean, convert(value, f.getType()));
                    return;
                }
            }
        }
    }

    private static boolean isGetter(Method m) {
        String n = m.getName();
        return ((n.startsWith("get") && n.length() > 3) || (n.startsWith("is") && n.length() > 2))
                && m.getParameterTypes().length == 0 && m.getReturnType() != void.class
                && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class;
    }

    private static boolean isProperty(Field f) {
        return !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers());
    }

    // the name without get/set/is, its leading capitals lower-cased
    private static String propertyName(Method m) {
        char[] c = m.getName().substring(m.getName().startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) {
            c[i] = Character.toLowerCase(c[i]);
        }
        return new String(c);
    }

    private static DatabaseException fail(Object o, Class<?> type) {
        return new DatabaseException("Failed to convert value of type " + o.getClass().getName()
                + " to " + type.getSimpleName());
    }
}
