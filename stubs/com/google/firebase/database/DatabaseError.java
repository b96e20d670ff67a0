// Replacement for Firebase Realtime Database (com.google.firebase.database.DatabaseError): the error handed
// to onCancelled. The in-memory database never cancels a listener, so none is made.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
