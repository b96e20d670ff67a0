// Replacement for Cloud Firestore's DocumentSnapshot: a copy of one document of the in-memory FirebaseFirestore
// taken when it was read (data null when the document does not exist).
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data == null ? null : new HashMap<>(data);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : new HashMap<>(data);
    }

    public boolean contains(String field) {
        return data != null && data.containsKey(field);
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    /** Numbers are converted to the numeric class asked for; other values are cast. */
    public <T> T get(String field, Class<T> valueType) {
        Object value = get(field);
        if (value instanceof Number) {
            Number n = (Number) value;
            if (valueType == Integer.class) {
                value = n.intValue();
            } else if (valueType == Long.class) {
                value = n.longValue();
            } else if (valueType == Double.class) {
                value = n.doubleValue();
            }
        }
        return valueType.cast(value);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }
}
