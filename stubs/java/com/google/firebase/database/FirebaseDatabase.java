// Stand-in for the Firebase Realtime Database client: an in-memory tree that keeps what is
// written; the real client syncs with Google's servers, which cannot be reached here.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One database per process. Each location holds either children (kept in a Map sorted by key)
 * or a leaf value. Locations left without children disappear, as in Firebase.
 */
public class FirebaseDatabase {

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static FirebaseDatabase instance;

    private Object root;
    private long lastPushTime = 0;
    private long pushCount = 0;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Returns the location at path, whose parts are separated by "/".
     */
    public DatabaseReference getReference(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return new DatabaseReference(this, parts);
    }

    synchronized Object getValue(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return toTree(node);
    }

    synchronized void setValue(List<String> path, Object value) {
        root = withValue(root, path, 0, toTree(value));
    }

    /**
     * Makes a 20-character key: 8 characters of time in milliseconds, then 12 of a counter, in an
     * alphabet that sorts in ASCII order, so later keys sort after earlier ones.
     */
    synchronized String nextPushKey() {
        lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
        pushCount++;
        return encode(lastPushTime, 8) + encode(pushCount, 12);
    }

    private static String encode(long value, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value & 63));
            value >>>= 6;
        }
        return new String(chars);
    }

    /**
     * Returns node with value written at path[index..]. Children that become null are removed,
     * and a node left without children becomes null.
     */
    private static Object withValue(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> children;
        if (node instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> existing = (Map<String, Object>) node;
            children = existing;
        } else {
            children = new TreeMap<>();
        }
        String key = path.get(index);
        Object child = withValue(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    /**
     * Deep-copies a value: every Map becomes a sorted Map with string keys and no null or empty
     * children, so the stored tree never shares a Map with a caller.
     */
    private static Object toTree(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = toTree(entry.getValue());
            if (child != null) {
                children.put(String.valueOf(entry.getKey()), child);
            }
        }
        return children.isEmpty() ? null : children;
    }
}
