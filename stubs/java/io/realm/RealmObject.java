// Stand-in for Realm's Java API: the base class that model classes extend.
package io.realm;

/**
 * Base class for stored models. It holds no state; the store in Realm keeps track of the stored
 * ("managed") instances.
 */
public abstract class RealmObject implements RealmModel {
}
