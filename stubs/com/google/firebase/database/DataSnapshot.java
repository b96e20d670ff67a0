// Replacement for Firebase Realtime Database (com.google.firebase.database.DataSnapshot): an unchanging view
// of one location's value. Children come in key order, or in the order of the query that made the snapshot.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;
    private final String orderBy;

    DataSnapshot(DatabaseReference ref, Object node, String orderBy) {
        this.ref = ref;
        this.node = node;
        this.orderBy = orderBy;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), Query.get(node, Query.split(path)), null);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        return Query.asMap(node).size();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : Query.sortedKeys(Query.asMap(node), orderBy)) {
            children.add(new DataSnapshot(ref.child(key), Query.asMap(node).get(key), null));
        }
        return children;
    }

    // String, Long, Double, Boolean, a HashMap of children, or a List when the keys are array indexes
    public Object getValue() {
        return ValueMapper.plain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.convert(node, valueType);
    }
}
