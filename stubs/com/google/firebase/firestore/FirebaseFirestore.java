// Replacement for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): a small in-memory document store
// shared by the whole process. Documents are kept by full path ("coll/doc/subcoll/doc"), in path order.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** For tests: forgets every document, as a new process starts without them. */
    public void resetForTests() {
        documents.clear();
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Firestore keeps every integer as a Long and every floating-point number as a Double. */
    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    static Map<String, Object> normalize(Map<String, Object> data) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            copy.put(e.getKey(), normalize(e.getValue()));
        }
        return copy;
    }
}
