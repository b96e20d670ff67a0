// Replacement for Cloud Firestore's Query: equality filters over one collection of the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, FirebaseFirestore.normalize(value)});
        return new Query(firestore, path, more);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        String prefix = path + "/";
        // Keys between "path/" and "path0" are exactly those under "path/" ('0' follows '/').
        for (Map.Entry<String, Map<String, Object>> e
                : firestore.documents.subMap(prefix, path + "0").entrySet()) {
            String id = e.getKey().substring(prefix.length());
            if (id.contains("/") || !matches(e.getValue())) {
                continue;
            }
            found.add(new QueryDocumentSnapshot(id, e.getValue()));
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            // Objects.equals makes a Long 1 differ from a Double 1.0 here, while Firestore
            // compares numbers by value, so that filter would match there.
            if (!data.containsKey(filter[0]) || !Objects.equals(data.get(filter[0]), filter[1])) {
                return false;
            }
        }
        return true;
    }
}
