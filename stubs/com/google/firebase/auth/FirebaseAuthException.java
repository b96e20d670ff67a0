// Stand-in for Firebase Auth's FirebaseAuthException: why a sign-in or sign-up of the in-memory FirebaseAuth failed.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
