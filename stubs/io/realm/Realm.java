/* Stand-in for Realm Java's io.realm.Realm (Realm's native core can't run on a JVM): an in-memory
 * database per configuration name, with real queries and write transactions. Only the members
 * this app calls. */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every instance of one configuration name works on the same store, so objects written through
 * one are seen by all. Query results hold the stored ("managed") objects themselves: setting a
 * field on them inside a transaction changes the stored data, and cancelTransaction puts the
 * fields back.
 */
public class Realm {

    private static final Object LOCK = new Object();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (LOCK) {
            applicationContext = context;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static RealmConfiguration getDefaultConfiguration() {
        synchronized (LOCK) {
            return defaultConfiguration;
        }
    }

    /**
     * A name seen for the first time gets an empty store at the configured schema version, so no
     * migration runs. A store left at a lower version by an earlier configuration of the same name
     * is migrated, or RealmMigrationNeededException is thrown when there is no migration.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Store store = Store.open(configuration);
        synchronized (store) {
            long oldVersion = store.version;
            long newVersion = configuration.getSchemaVersion();
            if (oldVersion < newVersion) {
                RealmMigration migration = configuration.getMigration();
                if (migration == null) {
                    throw new RealmMigrationNeededException("Migration is required for "
                            + configuration.getRealmFileName() + ": schema version " + oldVersion
                            + " is stored and " + newVersion + " is configured, and no migration is set.");
                }
                DynamicRealm dynamicRealm = new DynamicRealm(store);
                try {
                    migration.migrate(dynamicRealm, oldVersion, newVersion);
                } finally {
                    dynamicRealm.close();
                }
                store.version = newVersion;
            }
        }
        return new Realm(store);
    }

    /**
     * Drops the store of this configuration's name; the next getInstance starts empty. Instances
     * still open keep the dropped data. Never throws for a valid configuration.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        Store.drop(configuration.getRealmFileName());
        return true;
    }

    /**
     * Waits while another instance of the same store, on another thread, is in a transaction.
     */
    public void beginTransaction() {
        checkIfValid();
        store.beginTransaction(this);
    }

    public void commitTransaction() {
        checkIfValid();
        store.endTransaction(this, true);
    }

    /**
     * Restores the objects and field values as they were at beginTransaction.
     */
    public void cancelTransaction() {
        checkIfValid();
        store.endTransaction(this, false);
    }

    public boolean isInTransaction() {
        checkIfValid();
        return store.isWriter(this);
    }

    /**
     * Stores a copy of the object, and of the objects it links to. An object with the primary key
     * (@PrimaryKey) of a stored one updates that one; without a key it is added. An object already
     * stored in this Realm is left as it is.
     */
    public void insertOrUpdate(RealmObject object) {
        checkIfValid();
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        store.insert(Collections.singletonList(object));
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkIfValid();
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmObject object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
            }
        }
        store.insert(objects);
    }

    /**
     * Removes every stored object of this class. Links to them from other objects become null.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        checkIfValid();
        checkInTransaction();
        store.deleteAll(clazz);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * True when no object of any class is stored.
     */
    public boolean isEmpty() {
        checkIfValid();
        return store.isEmpty();
    }

    /**
     * A detached deep copy: changing it does not change the stored object.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkIfValid();
        checkManaged(realmObject);
        return store.copyOut(realmObject, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        IdentityHashMap<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (E realmObject : realmObjects) {
            checkManaged(realmObject);
            list.add(store.copyOut(realmObject, copies));
        }
        return list;
    }

    /**
     * An open transaction of this instance is cancelled.
     */
    public void close() {
        if (closed) {
            return;
        }
        if (store.isWriter(this)) {
            store.endTransaction(this, false);
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        if (!store.isWriter(this)) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkManaged(RealmObject realmObject) {
        if (realmObject == null || realmObject.store != store) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    /**
     * The data of one configuration name: the stored objects by class, the schema version, the
     * schema edits of migrations, and the open write transaction. All access is synchronized on
     * the store.
     */
    static final class Store {
        private static final Map<String, Store> STORES = new HashMap<>();
        private static final Map<Class<?>, Field[]> FIELDS = new HashMap<>();

        final RealmSchema schema = new RealmSchema();
        long version;
        private Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        private Realm writer;
        private Thread writerThread;
        private Map<Class<?>, List<RealmObject>> savedTables;
        private IdentityHashMap<RealmObject, Object[]> savedValues;

        private Store(long version) {
            this.version = version;
        }

        static Store open(RealmConfiguration configuration) {
            synchronized (STORES) {
                Store store = STORES.get(configuration.getRealmFileName());
                if (store == null) {
                    store = new Store(configuration.getSchemaVersion());
                    STORES.put(configuration.getRealmFileName(), store);
                }
                return store;
            }
        }

        static void drop(String name) {
            synchronized (STORES) {
                STORES.remove(name);
            }
        }

        /**
         * The stored objects of a class, in insertion order. The caller holds the store's lock.
         */
        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        synchronized boolean isEmpty() {
            for (List<RealmObject> table : tables.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        synchronized boolean isWriter(Realm realm) {
            return writer == realm;
        }

        synchronized void beginTransaction(Realm realm) {
            if (writer == realm) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            if (writer != null && writerThread == Thread.currentThread()) {
                throw new IllegalStateException("Another instance of this Realm is in a write transaction on this thread.");
            }
            boolean interrupted = false;
            while (writer != null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            writer = realm;
            writerThread = Thread.currentThread();
            savedTables = new LinkedHashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (RealmObject object : entry.getValue()) {
                    savedValues.put(object, readFields(object));
                }
            }
        }

        synchronized void endTransaction(Realm realm, boolean commit) {
            if (writer != realm) {
                throw new IllegalStateException("Not in a write transaction.");
            }
            if (!commit) {
                for (List<RealmObject> table : tables.values()) {
                    for (RealmObject object : table) {
                        if (!savedValues.containsKey(object)) {
                            object.store = null;
                        }
                    }
                }
                tables = savedTables;
                for (Map.Entry<RealmObject, Object[]> entry : savedValues.entrySet()) {
                    writeFields(entry.getKey(), entry.getValue());
                    entry.getKey().store = this;
                }
            }
            savedTables = null;
            savedValues = null;
            writer = null;
            writerThread = null;
            notifyAll();
        }

        /**
         * For RealmObject.deleteFromRealm: the object's store must be in a transaction on this
         * thread.
         */
        synchronized void deleteFromRealm(RealmObject object) {
            if (writer == null || writerThread != Thread.currentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
            delete(Collections.singletonList(object));
        }

        synchronized void insert(Collection<? extends RealmObject> objects) {
            IdentityHashMap<RealmObject, RealmObject> copies = new IdentityHashMap<>();
            for (RealmObject object : objects) {
                copyIn(object, copies);
            }
        }

        synchronized void deleteAll(Class<?> clazz) {
            delete(new ArrayList<>(table(clazz)));
        }

        /**
         * Removes the objects that are stored here, leaves them unmanaged, and sets links to them
         * from the remaining objects to null.
         */
        synchronized void delete(Collection<? extends RealmObject> objects) {
            IdentityHashMap<RealmObject, Boolean> removed = new IdentityHashMap<>();
            for (RealmObject object : objects) {
                if (object.store == this) {
                    removed.put(object, Boolean.TRUE);
                }
            }
            if (removed.isEmpty()) {
                return;
            }
            for (List<RealmObject> table : tables.values()) {
                List<RealmObject> kept = new ArrayList<>(table.size());
                for (RealmObject object : table) {
                    if (!removed.containsKey(object)) {
                        kept.add(object);
                    }
                }
                table.clear();
                table.addAll(kept);
            }
            for (RealmObject object : removed.keySet()) {
                object.store = null;
            }
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    for (Field field : fieldsOf(object.getClass())) {
                        Object value = read(field, object);
                        if (value instanceof RealmObject && removed.containsKey(value)) {
                            write(field, object, null);
                        }
                    }
                }
            }
        }

        /**
         * Stores a copy of the object and of the objects it links to, unless it is already stored
         * here. Returns the stored object. The caller holds the store's lock.
         */
        private RealmObject copyIn(RealmObject object, IdentityHashMap<RealmObject, RealmObject> copies) {
            if (object.store == this) {
                return object;
            }
            RealmObject stored = copies.get(object);
            if (stored != null) {
                return stored;
            }
            Field key = primaryKeyOf(object.getClass());
            RealmObject existing = key == null ? null : storedWithKey(object.getClass(), key, read(key, object));
            stored = existing != null ? existing : newInstance(object.getClass());
            copies.put(object, stored);
            for (Field field : fieldsOf(object.getClass())) {
                Object value = read(field, object);
                if (value instanceof RealmObject) {
                    value = copyIn((RealmObject) value, copies);
                }
                write(field, stored, value);
            }
            stored.store = this;
            if (existing == null) {
                table(object.getClass()).add(stored);
            }
            return stored;
        }

        /** The field marked @PrimaryKey, or null. */
        private static Field primaryKeyOf(Class<?> clazz) {
            for (Field field : fieldsOf(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
            return null;
        }

        private RealmObject storedWithKey(Class<?> clazz, Field key, Object value) {
            for (RealmObject object : table(clazz)) {
                if (value == null ? read(key, object) == null : value.equals(read(key, object))) {
                    return object;
                }
            }
            return null;
        }

        /**
         * An unmanaged deep copy of a stored object; an object linked twice is copied once.
         */
        synchronized <E extends RealmObject> E copyOut(E object, IdentityHashMap<RealmObject, RealmObject> copies) {
            RealmObject copy = copies.get(object);
            if (copy == null) {
                copy = newInstance(object.getClass());
                copies.put(object, copy);
                for (Field field : fieldsOf(object.getClass())) {
                    Object value = read(field, object);
                    if (value instanceof RealmObject) {
                        value = copyOut((RealmObject) value, copies);
                    }
                    write(field, copy, value);
                }
            }
            @SuppressWarnings("unchecked")
            E result = (E) copy;
            return result;
        }

        /**
         * The persisted fields of a model: its own and its superclasses' below RealmObject, less
         * static, transient and synthetic ones.
         */
        static Field[] fieldsOf(Class<?> clazz) {
            synchronized (FIELDS) {
                Field[] fields = FIELDS.get(clazz);
                if (fields == null) {
                    List<Field> list = new ArrayList<>();
                    for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                        for (Field field : c.getDeclaredFields()) {
                            int modifiers = field.getModifiers();
                            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                                continue;
                            }
                            field.setAccessible(true);
                            list.add(field);
                        }
                    }
                    fields = list.toArray(new Field[0]);
                    FIELDS.put(clazz, fields);
                }
                return fields;
            }
        }

        static Field fieldNamed(Class<?> clazz, String fieldName) {
            for (Field field : fieldsOf(clazz)) {
                if (field.getName().equals(fieldName)) {
                    return field;
                }
            }
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in class '"
                    + clazz.getSimpleName() + "'.");
        }

        static Object read(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void write(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object[] readFields(RealmObject object) {
            Field[] fields = fieldsOf(object.getClass());
            Object[] values = new Object[fields.length];
            for (int i = 0; i < fields.length; i++) {
                values[i] = read(fields[i], object);
            }
            return values;
        }

        private static void writeFields(RealmObject object, Object[] values) {
            Field[] fields = fieldsOf(object.getClass());
            for (int i = 0; i < fields.length; i++) {
                write(fields[i], object, values[i]);
            }
        }

        private static RealmObject newInstance(Class<? extends RealmObject> clazz) {
            try {
                return clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not create an instance of " + clazz.getName()
                        + "; a RealmObject needs a public no-argument constructor.", e);
            }
        }
    }
}
