// Stand-in for Firebase Auth's FirebaseUser: the signed-in account of the in-memory FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    /** Null for an anonymous user. */
    public String getEmail() {
        return email;
    }

    public boolean isAnonymous() {
        return email == null;
    }
}
