// Stand-in for Realm's Java API: the read-only list of objects a query found.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored objects matching a query, in insertion order. The list itself is fixed when the
 * query runs (objects stored later are not added), but its elements are the stored instances, so
 * later updates to them are visible. It cannot be modified.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
