// Replacement for Firebase Storage's UploadTask: only its TaskSnapshot type, which StorageReference.putFile's
// (already completed) Task gives.
package com.google.firebase.storage;

public final class UploadTask {

    private UploadTask() {
    }

    public static final class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
