/* Stand-in for Realm Java's io.realm.RealmQuery (Realm's native core can't run on a JVM): an
 * in-memory query over the stored objects of one class. Only the members this app calls. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Conditions are ANDed; or() starts a new group, and an object matches when every condition of
 * at least one group holds (AND binds tighter than OR). A field name that the class doesn't have,
 * or a value of the wrong type for the field, throws IllegalArgumentException.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    /**
     * One condition on the value of one field.
     */
    private static final class Term {
        final Field field;
        final Condition condition;

        Term(Field field, Condition condition) {
            this.field = field;
            this.condition = condition;
        }

        boolean matches(RealmObject object) {
            return condition.matches(Realm.Store.read(field, object));
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<List<Term>> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        startGroup();
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(stringField(fieldName), equalCondition(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(integerField(fieldName), integerCondition(new Long[]{value == null ? null : value.longValue()}));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(integerField(fieldName), integerCondition(new Long[]{value}));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field field = field(fieldName);
        if (field.getType() != boolean.class && field.getType() != Boolean.class) {
            throw wrongType(field, "boolean");
        }
        return add(field, equalCondition(value));
    }

    /**
     * Matches when the field equals any of the values.
     */
    public RealmQuery<E> in(String fieldName, String[] values) {
        checkValues(values);
        final List<String> list = Arrays.asList(values);
        return add(stringField(fieldName), new Condition() {
            @Override
            public boolean matches(Object value) {
                return list.contains(value);
            }
        });
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        checkValues(values);
        return add(integerField(fieldName), integerCondition(values));
    }

    /**
     * Substring match; a null field never matches. Case.INSENSITIVE compares the lower-case forms.
     */
    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        Field field = stringField(fieldName);
        if (value == null) {
            throw new IllegalArgumentException("Non-null value required for contains().");
        }
        final boolean insensitive = casing == Case.INSENSITIVE;
        final String wanted = insensitive ? value.toLowerCase(Locale.ROOT) : value;
        return add(field, new Condition() {
            @Override
            public boolean matches(Object fieldValue) {
                if (fieldValue == null) {
                    return false;
                }
                String text = (String) fieldValue;
                return (insensitive ? text.toLowerCase(Locale.ROOT) : text).contains(wanted);
            }
        });
    }

    public RealmQuery<E> or() {
        if (groups.get(groups.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        startGroup();
        return this;
    }

    /**
     * The matching objects in the order they were stored.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, find());
    }

    /**
     * Sorting is stable; null values come first in ascending order, so last for Sort.DESCENDING.
     */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        final Field field = field(fieldName);
        Class<?> type = field.getType();
        if (!type.isPrimitive() && !Comparable.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of type " + type.getSimpleName()
                    + " cannot be used for sorting.");
        }
        final boolean descending = sortOrder == Sort.DESCENDING;
        List<E> objects = find();
        Collections.sort(objects, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E left, E right) {
                Comparable<Object> a = (Comparable<Object>) Realm.Store.read(field, left);
                Comparable<Object> b = (Comparable<Object>) Realm.Store.read(field, right);
                int result;
                if (a == null || b == null) {
                    result = a == null ? (b == null ? 0 : -1) : 1;
                } else {
                    result = a.compareTo(b);
                }
                return descending ? -result : result;
            }
        });
        return new RealmResults<>(realm, objects);
    }

    /**
     * The first matching object in stored order, or null when none matches.
     */
    public E findFirst() {
        List<E> objects = find();
        return objects.isEmpty() ? null : objects.get(0);
    }

    private List<E> find() {
        // Only a closed Realm is refused here. Realm Java also throws IllegalStateException when
        // an instance is used from a thread other than the one that opened it, but this stub lets
        // any thread query.
        realm.checkIfValid();
        if (groups.size() > 1 && groups.get(groups.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing right-hand side of OR");
        }
        List<E> found = new ArrayList<>();
        synchronized (realm.store) {
            for (RealmObject object : realm.store.table(clazz)) {
                if (matches(object)) {
                    found.add(clazz.cast(object));
                }
            }
        }
        return found;
    }

    private boolean matches(RealmObject object) {
        for (List<Term> group : groups) {
            boolean all = true;
            for (int i = 0; i < group.size() && all; i++) {
                all = group.get(i).matches(object);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private void startGroup() {
        groups.add(new ArrayList<Term>());
    }

    private RealmQuery<E> add(Field field, Condition condition) {
        groups.get(groups.size() - 1).add(new Term(field, condition));
        return this;
    }

    private Field field(String fieldName) {
        // The name must match one field of the class exactly, so a link path such as "owner.name",
        // which Realm Java's queries accept, throws IllegalArgumentException here.
        return Realm.Store.fieldNamed(clazz, fieldName);
    }

    private Field stringField(String fieldName) {
        Field field = field(fieldName);
        if (field.getType() != String.class) {
            throw wrongType(field, "String");
        }
        return field;
    }

    private Field integerField(String fieldName) {
        Field field = field(fieldName);
        Class<?> type = field.getType();
        if (type != long.class && type != int.class && type != short.class && type != byte.class
                && type != Long.class && type != Integer.class && type != Short.class && type != Byte.class) {
            throw wrongType(field, "integer");
        }
        return field;
    }

    private IllegalArgumentException wrongType(Field field, String valueType) {
        return new IllegalArgumentException("Field '" + field.getName() + "' of type " + field.getType().getSimpleName()
                + " cannot be compared with a " + valueType + " value.");
    }

    private static void checkValues(Object[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
    }

    private static Condition equalCondition(final Object wanted) {
        return new Condition() {
            @Override
            public boolean matches(Object value) {
                return wanted == null ? value == null : wanted.equals(value);
            }
        };
    }

    /**
     * Matches an integer field of any width against the values as longs; a null value matches a
     * null field.
     */
    private static Condition integerCondition(final Long[] values) {
        return new Condition() {
            @Override
            public boolean matches(Object value) {
                for (Long wanted : values) {
                    if (wanted == null ? value == null : value != null && ((Number) value).longValue() == wanted) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
