// Stand-in for Realm's Java API: marker interface for classes that can be stored in a Realm.
package io.realm;

/**
 * Marks a class whose instances a Realm can store. Model classes usually get it by extending
 * RealmObject.
 */
public interface RealmModel {
}
