// Stand-in for Realm's Java API: a small in-process object store; the real Realm is native code
// that cannot load on the JVM.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A handle on one store. All Realms opened with the same files directory and configuration name
 * share one store, which keeps its objects in insertion order and writes them to the Realm file
 * (Java serialization, so model classes must be Serializable) after every commit. The file is
 * read the first time the store is opened in this process.
 *
 * Queries return the stored ("managed") instances. insertOrUpdate of an existing primary key
 * copies the new field values into the stored instance, and a new key stores a copy of the given
 * object. Writes must happen inside a transaction of this Realm instance.
 */
public class Realm {

    private static File filesDirectory;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    private final Store store;
    private boolean inTransaction = false;

    /**
     * Work to run inside a write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Remembers context.getFilesDir() as the directory for Realm files and resets the default
     * configuration to "default.realm" in it. Each call replaces the directory, so a new
     * application (such as each Robolectric test) gets its own files.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        filesDirectory = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Opens the store of the default configuration, reading its file on first use. Throws
     * IllegalStateException if Realm.init has not been called.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        File file = new File(defaultConfiguration.getDirectory(), defaultConfiguration.getName());
        String key = file.getAbsolutePath();
        Store store = STORES.get(key);
        if (store == null) {
            store = new Store(file, defaultConfiguration);
            STORES.put(key, store);
        }
        return new Realm(store);
    }

    static synchronized File getFilesDirectory() {
        if (filesDirectory == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return filesDirectory;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    /**
     * Ends the transaction and writes the whole store to its file.
     */
    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        inTransaction = false;
        store.save();
    }

    /**
     * Runs the transaction at once on this thread, between beginTransaction and
     * commitTransaction. If it throws, the transaction is ended without writing the file and the
     * exception is rethrown; changes it made before throwing stay in memory.
     */
    public void executeTransactionAsync(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            inTransaction = false;
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores the object by its @PrimaryKey field: an existing object with the same key gets the
     * new field values, otherwise a copy is added at the end. Objects of a class without a
     * primary key are always added.
     */
    public void insertOrUpdate(RealmModel object) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        store.insertOrUpdate(object);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Returns an ArrayList of detached copies: every non-static field is copied, so later changes
     * to the store do not reach them and changes to them do not reach the store.
     */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        ArrayList<E> copies = new ArrayList<>();
        synchronized (store) {
            for (E object : realmObjects) {
                copies.add(copyObject(object));
            }
        }
        return copies;
    }

    <E extends RealmModel> List<E> find(RealmQuery<E> query) {
        return store.find(query);
    }

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot read field " + field.getName(), e);
        }
    }

    private static Field findPrimaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static <E> E copyObject(E source) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            @SuppressWarnings("unchecked")
            E copy = (E) constructor.newInstance();
            copyFields(source, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(source.getClass().getName()
                    + " needs a no-argument constructor to be copied", e);
        }
    }

    private static void copyFields(Object source, Object target) {
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, field.get(source));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot copy field " + field.getName(), e);
                }
            }
        }
    }

    /**
     * The objects of one Realm file, shared by every Realm opened on it.
     */
    private static final class Store {

        private final File file;
        private final RealmConfiguration configuration;
        private final List<RealmModel> objects = new ArrayList<>();

        Store(File file, RealmConfiguration configuration) {
            this.file = file;
            this.configuration = configuration;
            if (file.exists() && !load()) {
                objects.clear();
                if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    throw new IllegalStateException("Migration is required for Realm file " + file);
                }
                if (!file.delete()) {
                    throw new IllegalStateException("Could not delete Realm file " + file);
                }
            }
        }

        /**
         * Reads the file into objects. Returns false when it was written with another schema
         * version or with model classes that no longer match.
         */
        private boolean load() {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                if (in.readLong() != configuration.getSchemaVersion()) {
                    return false;
                }
                for (Object object : (List<?>) in.readObject()) {
                    objects.add((RealmModel) object);
                }
                return true;
            } catch (ClassNotFoundException | ObjectStreamException | ClassCastException e) {
                return false;
            } catch (IOException e) {
                throw new IllegalStateException("Could not read Realm file " + file, e);
            }
        }

        /**
         * Writes the schema version and all objects to a temporary file, then moves it over the
         * Realm file.
         */
        synchronized void save() {
            File directory = file.getParentFile();
            if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
                throw new IllegalStateException("Could not create directory " + directory);
            }
            File temp = new File(file.getPath() + ".tmp");
            try {
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp))) {
                    out.writeLong(configuration.getSchemaVersion());
                    out.writeObject(new ArrayList<>(objects));
                }
                Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException("Could not write Realm file " + file, e);
            }
        }

        synchronized void insertOrUpdate(RealmModel object) {
            Field key = findPrimaryKey(object.getClass());
            if (key != null) {
                Object keyValue = readField(key, object);
                for (RealmModel stored : objects) {
                    if (stored.getClass() == object.getClass() && Objects.equals(keyValue, readField(key, stored))) {
                        if (stored != object) {
                            copyFields(object, stored);
                        }
                        return;
                    }
                }
            }
            objects.add(copyObject(object));
        }

        synchronized <E extends RealmModel> List<E> find(RealmQuery<E> query) {
            List<E> matches = new ArrayList<>();
            Class<E> clazz = query.getModelClass();
            for (RealmModel stored : objects) {
                if (stored.getClass() == clazz && query.matches(stored)) {
                    matches.add(clazz.cast(stored));
                }
            }
            return matches;
        }
    }
}
