// Stand-in for the Firebase Realtime Database client: the data at one location when it was read.
package com.google.firebase.database;

/**
 * The data at a location at the time of the read. Later writes do not change it.
 */
public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /**
     * Returns a Map from child key to child value (sorted by key) for a location with children,
     * the stored value for a leaf, or null if nothing is stored there.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Returns the reference to the location that was read.
     */
    public DatabaseReference getRef() {
        return ref;
    }
}
