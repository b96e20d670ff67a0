// Replacement for Firebase Realtime Database (com.google.firebase.database.ValueEventListener):
// receives the whole value of a location or query, at once and after every change.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
