// Replacement for Cloud Firestore's CollectionReference: a collection of the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;

public class CollectionReference extends Query {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<Object[]>());
    }

    public DocumentReference document(String documentPath) {
        // There is no check that the path names a document (an even segment count), where
        // Firestore throws IllegalArgumentException.
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    /** Stores the data under a new 20-character id, as Firestore does. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        DocumentReference ref = document(id.toString());
        firestore.documents.put(ref.path, FirebaseFirestore.normalize(data));
        return Tasks.forResult(ref);
    }
}
