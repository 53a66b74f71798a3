// Stand-in for Realm's Java API: a query over the stored objects of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects equality conditions on fields of one model class. All conditions must hold for an
 * object to match.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Keeps only objects whose field fieldName equals value. Throws IllegalArgumentException if
     * the class has no such field.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        Field field = Realm.findField(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName
                    + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    /**
     * Returns the first matching stored object in insertion order, or null if none matches.
     */
    public E findFirst() {
        List<E> matches = realm.find(this);
        return matches.isEmpty() ? null : matches.get(0);
    }

    /**
     * Returns all matching stored objects in insertion order.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm.find(this));
    }

    Class<E> getModelClass() {
        return clazz;
    }

    boolean matches(Object object) {
        for (int i = 0; i < fields.size(); i++) {
            Object fieldValue = Realm.readField(fields.get(i), object);
            Object wanted = values.get(i);
            if (wanted == null ? fieldValue != null : !wanted.equals(fieldValue)) {
                return false;
            }
        }
        return true;
    }
}
