// Stand-in for Realm's Java API: names a Realm file and how to open it.
package io.realm;

import java.io.File;

/**
 * Says which Realm to open: a file name in the app files directory given to Realm.init, plus
 * the schema version. Realms opened with the same directory and name share their data.
 */
public class RealmConfiguration {

    private final File directory;
    private final String name;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    File getDirectory() {
        return directory;
    }

    String getName() {
        return name;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    /**
     * Starts with the name "default.realm", schema version 0 and no deletion on migration.
     */
    public static class Builder {

        private final File directory;
        private String name = "default.realm";
        private long schemaVersion = 0;
        private boolean deleteRealmIfMigrationNeeded = false;

        /**
         * Takes the files directory from the last Realm.init call. Throws IllegalStateException
         * if Realm.init has not been called.
         */
        public Builder() {
            this.directory = Realm.getFilesDirectory();
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: "
                        + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * A stored file written with another schema version, or with model classes that no
         * longer match, is then deleted instead of failing to open.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
