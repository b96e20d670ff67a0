// Replacement for Firebase Storage (com.google.firebase.storage.FirebaseStorage): objects are kept as files
// under the app's files folder, in files/storage/<object path>.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
