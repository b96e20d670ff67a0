// Replacement for Firebase Realtime Database (com.google.firebase.database.Query): a location of the in-memory
// tree with an optional orderByChild and limitToLast, and the listeners on it. Keys sort as Firebase sorts
// them (32-bit integer keys first, numerically, then the others as strings); orderByChild sorts missing/null
// first, then false, true, numbers, strings, maps, ties by key.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    final List<String> path;
    final String orderBy;
    final int limit;

    Query(List<String> path, String orderBy, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    /**
     * Firebase throws IllegalArgumentException when an orderBy was already set on the query; this
     * stub just replaces the child.
     */
    public Query orderByChild(String child) {
        return new Query(path, child, limit);
    }

    /**
     * Firebase rejects a limit below one, and a second limit call, with IllegalArgumentException;
     * here any value is taken, and view treats zero or less as no limit.
     */
    public Query limitToLast(int limit) {
        return new Query(path, orderBy, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, null);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, null, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(getRef(), view(), orderBy);
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().unlisten(this, listener);
    }

    // the value this query sees: the node at its path, cut to the last `limit` children in query order
    Object view() {
        Object node = FirebaseDatabase.getInstance().read(path);
        if (limit <= 0 || !(node instanceof Map)) {
            return node;
        }
        List<String> keys = sortedKeys(asMap(node), orderBy);
        TreeMap<String, Object> map = new TreeMap<>(KEYS);
        for (String k : keys.subList(Math.max(0, keys.size() - limit), keys.size())) {
            map.put(k, asMap(node).get(k));
        }
        return map;
    }

    static List<String> sortedKeys(final Map<String, Object> map, String orderBy) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys, KEYS);
        if (orderBy != null) {
            final List<String> by = split(orderBy);
            Collections.sort(keys, (a, b) -> compareValues(get(map.get(a), by), get(map.get(b), by)));
        }
        return keys;
    }

    private static int compareValues(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0 || a == null || a instanceof Map) {
            return r;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof Boolean ? ((Boolean) a).compareTo((Boolean) b) : ((String) a).compareTo((String) b);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private static Integer intKey(String key) {
        try {
            int i = Integer.parseInt(key);
            return String.valueOf(i).equals(key) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                parts.add(s);
            }
        }
        return parts;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? asMap(node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }
}
