// Stand-in for the Firebase Realtime Database client: receives the data read at a location.
package com.google.firebase.database;

/**
 * Gets the data at a location, or the error if the read failed.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
