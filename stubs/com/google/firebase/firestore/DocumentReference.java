// Replacement for Cloud Firestore's DocumentReference: one document of the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(getId(), firestore.documents.get(path)));
    }

    public Task<Void> set(Map<String, Object> data) {
        firestore.documents.put(path, FirebaseFirestore.normalize(data));
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge() the given fields replace only those fields of an existing document. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        Map<String, Object> old = firestore.documents.get(path);
        if (options.merge && old != null) {
            // putAll replaces nested maps whole, whereas Firestore's merge also merges the fields
            // inside nested maps.
            old.putAll(FirebaseFirestore.normalize(data));
            return Tasks.forResult(null);
        }
        return set(data);
    }

    public Task<Void> delete() {
        firestore.documents.remove(path);
        return Tasks.forResult(null);
    }
}
