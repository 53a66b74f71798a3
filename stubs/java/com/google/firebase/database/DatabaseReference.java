// Stand-in for the Firebase Realtime Database client: a location (path) in the database.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * A path in the database, such as "REPORT" or "REPORT/<push key>".
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Reads the data at this location and passes it to listener.onDataChange at once, on the
     * calling thread.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(this, database.getValue(path)));
    }

    /**
     * Returns a reference to a new child location whose key is unique and sorts after every key
     * made earlier. Nothing is stored until setValue is called on it.
     */
    public DatabaseReference push() {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(database.nextPushKey());
        return new DatabaseReference(database, childPath);
    }

    /**
     * Stores value at this location, replacing what was there. A Map becomes child locations
     * (keys turned into strings), null removes the location, anything else is stored as a leaf.
     */
    public void setValue(Object value) {
        database.setValue(path, value);
    }
}
