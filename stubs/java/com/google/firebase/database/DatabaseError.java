// Stand-in for the Firebase Realtime Database client: describes a failed read or write.
package com.google.firebase.database;

/**
 * A failed database operation. The in-memory stand-in database never fails, so it never creates
 * one.
 */
public class DatabaseError {

    private final String message;
    private final String details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}
