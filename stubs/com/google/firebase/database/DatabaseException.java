// Replacement for Firebase Realtime Database (com.google.firebase.database.DatabaseException): thrown when a
// stored value cannot be converted to the class asked for.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
