// Replacement for Firebase Realtime Database (com.google.firebase.database.DatabaseReference): a path in the
// in-memory tree. Writes are applied at once; their Tasks are completed ones from play-services-tasks.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static final int[] lastRandom = new int[12];
    private static long lastPushTime;

    DatabaseReference(List<String> path) {
        super(path, null, 0);
    }

    /**
     * No check of the key's characters here; the real child() throws on '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String path) {
        List<String> p = new ArrayList<>(this.path);
        p.addAll(split(path));
        return new DatabaseReference(p);
    }

    // a child with a unique key: 8 characters of time, then 12 random ones (counted up within one millisecond)
    public DatabaseReference push() {
        char[] id = new char[20];
        synchronized (lastRandom) {
            long now = System.currentTimeMillis();
            boolean sameTime = now == lastPushTime;
            lastPushTime = now;
            for (int i = 7; i >= 0; i--) {
                id[i] = PUSH_CHARS.charAt((int) (now % 64));
                now /= 64;
            }
            if (sameTime) {
                int i = 11;
                while (i >= 0 && lastRandom[i] == 63) {
                    lastRandom[i--] = 0;
                }
                if (i >= 0) {
                    lastRandom[i]++;
                }
            } else {
                for (int j = 0; j < 12; j++) {
                    lastRandom[j] = RANDOM.nextInt(64);
                }
            }
            for (int j = 0; j < 12; j++) {
                id[8 + j] = PUSH_CHARS.charAt(lastRandom[j]);
            }
        }
        return child(new String(id));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    public Task<Void> setValue(Object value) {
        Map<List<String>, Object> updates = new LinkedHashMap<>();
        updates.put(path, ValueMapper.toTree(value));
        FirebaseDatabase.getInstance().write(updates);
        return Tasks.forResult(null);
    }

    // keys may be paths ("a/b"); each names a child of this location to set
    public Task<Void> updateChildren(Map<String, Object> values) {
        Map<List<String>, Object> updates = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            updates.put(child(e.getKey()).path, ValueMapper.toTree(e.getValue()));
        }
        FirebaseDatabase.getInstance().write(updates);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
