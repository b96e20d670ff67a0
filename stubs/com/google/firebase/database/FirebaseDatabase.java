// Replacement for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): one in-memory
// tree shared by every getInstance() of the process. Values are String, Long, Double, Boolean or a sorted map
// of children; a write copies the maps along its path, so snapshots already handed out never change.
// After every write each listener whose view changed gets its events, posted to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private Object root;
    private final List<Listener> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** For tests: forgets the data and every listener, as a new process starts without them. */
    public synchronized void resetForTests() {
        root = null;
        listeners.clear();
    }

    synchronized Object read(List<String> path) {
        return Query.get(root, path);
    }

    // updates: absolute path -> value already in tree form (null removes)
    synchronized void write(Map<List<String>, Object> updates) {
        for (Map.Entry<List<String>, Object> e : updates.entrySet()) {
            root = put(root, e.getKey(), 0, e.getValue());
        }
        for (Listener l : new ArrayList<>(listeners)) {
            l.refresh();
        }
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>(Query.KEYS);
        if (node instanceof Map) {
            map.putAll(Query.asMap(node));
        }
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    synchronized void listen(Query query, ValueEventListener value, ChildEventListener child) {
        Listener l = new Listener(query, value, child);
        listeners.add(l);
        l.refresh();
    }

    synchronized void unlisten(Query query, Object listener) {
        for (Listener l : new ArrayList<>(listeners)) {
            if ((l.value == listener || l.child == listener) && l.query.path.equals(query.path)) {
                listeners.remove(l);
            }
        }
    }

    private synchronized boolean active(Listener l) {
        return listeners.contains(l);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private class Listener {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        private Object last;
        private boolean started;

        Listener(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }

        void refresh() {
            final Object now = query.view();
            if (started && Objects.equals(now, last)) {
                return;
            }
            Object before = last;
            last = now;
            started = true;
            if (child != null) {
                childEvents(Query.asMap(before), Query.asMap(now));
            }
            if (value != null) {
                send(() -> value.onDataChange(new DataSnapshot(query.getRef(), now, query.orderBy)));
            }
        }

        // removed, then moves among the kept children, then added and changed in the new order;
        // a previousChildName always names a child the receiver already has.
        private void childEvents(final Map<String, Object> a, final Map<String, Object> b) {
            List<String> oldKeys = Query.sortedKeys(a, query.orderBy);
            List<String> newKeys = Query.sortedKeys(b, query.orderBy);
            for (final String k : oldKeys) {
                if (!b.containsKey(k)) {
                    send(() -> child.onChildRemoved(snapshot(k, a)));
                }
            }
            List<String> kept = new ArrayList<>(oldKeys);
            kept.retainAll(b.keySet());
            List<String> target = new ArrayList<>(newKeys);
            target.retainAll(a.keySet());
            for (int i = 0; i < target.size(); i++) {
                final String k = target.get(i);
                if (!kept.get(i).equals(k)) {
                    kept.remove(k);
                    kept.add(i, k);
                    final String prev = i == 0 ? null : target.get(i - 1);
                    send(() -> child.onChildMoved(snapshot(k, b), prev));
                }
            }
            for (int i = 0; i < newKeys.size(); i++) {
                final String k = newKeys.get(i);
                final String prev = i == 0 ? null : newKeys.get(i - 1);
                if (!a.containsKey(k)) {
                    send(() -> child.onChildAdded(snapshot(k, b), prev));
                } else if (!a.get(k).equals(b.get(k))) {
                    send(() -> child.onChildChanged(snapshot(k, b), prev));
                }
            }
        }

        private DataSnapshot snapshot(String key, Map<String, Object> map) {
            return new DataSnapshot(query.getRef().child(key), map.get(key), null);
        }

        // delivered only while the listener is still registered
        private void send(final Runnable r) {
            post(() -> {
                if (active(this)) {
                    r.run();
                }
            });
        }
    }
}
