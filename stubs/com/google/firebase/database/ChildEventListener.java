// Replacement for Firebase Realtime Database (com.google.firebase.database.ChildEventListener):
// receives the children of a location or query one by one (used by FirebaseUI's FirebaseArray).
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
