/*
 * Replacement for Realm Java (io.realm, 2.x/3.x API): queries over the stored objects of one
 * class. Conditions are joined by AND; or() starts another alternative, so AND binds tighter than
 * OR ("a, b, or(), c" is (a AND b) OR c); beginGroup()/endGroup() bracket a part. String
 * conditions are case-sensitive; isEmpty matches "" (not null) and isNotEmpty everything else.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmStore.ModelInfo info;
    private final Group root = new Group();
    private final LinkedList<Group> openGroups = new LinkedList<Group>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.info = RealmStore.info(clazz);
        openGroups.add(root);
    }

    private interface Condition {
        boolean matches(Object row) throws IllegalAccessException;
    }

    /** Alternatives joined by OR, each a list of conditions joined by AND. */
    private static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<List<Condition>>();

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        @Override
        public boolean matches(Object row) throws IllegalAccessException {
            for (List<Condition> alternative : alternatives) {
                boolean all = true;
                for (Condition condition : alternative) {
                    if (!condition.matches(row)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    private RealmQuery<E> add(Condition condition) {
        List<List<Condition>> alternatives = openGroups.getLast().alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    private Field field(String fieldName, Class<?>... types) {
        // Only a closed Realm is rejected here, while Realm also throws IllegalStateException when
        // a query is used on a thread other than the one that opened the Realm.
        realm.checkUsable();
        Field field = info.field(fieldName, clazz);
        for (Class<?> type : types) {
            if (type.isAssignableFrom(field.getType())) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                + field.getType().getSimpleName() + ".");
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        final Field field = field(fieldName, String.class);
        return add(new Condition() {
            @Override
            public boolean matches(Object row) throws IllegalAccessException {
                Object actual = field.get(row);
                return value == null ? actual == null : value.equals(actual);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        final Field field = field(fieldName, boolean.class, Boolean.class);
        return add(new Condition() {
            @Override
            public boolean matches(Object row) throws IllegalAccessException {
                Object actual = field.get(row);
                return value == null ? actual == null : value.equals(actual);
            }
        });
    }

    public RealmQuery<E> notEqualTo(String fieldName, final Integer value) {
        final Field field = field(fieldName, int.class, Integer.class, long.class, Long.class,
                short.class, Short.class, byte.class, Byte.class);
        return add(new Condition() {
            @Override
            public boolean matches(Object row) throws IllegalAccessException {
                Number actual = (Number) field.get(row);
                if (value == null || actual == null) {
                    return value != actual;
                }
                return actual.longValue() != value.longValue();
            }
        });
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        final Field field = field(fieldName, String.class, byte[].class, RealmList.class);
        return add(new Condition() {
            @Override
            public boolean matches(Object row) throws IllegalAccessException {
                return isEmptyValue(field.get(row));
            }
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        final Field field = field(fieldName, String.class, byte[].class, RealmList.class);
        return add(new Condition() {
            @Override
            public boolean matches(Object row) throws IllegalAccessException {
                return !isEmptyValue(field.get(row));
            }
        });
    }

    private static boolean isEmptyValue(Object value) {
        if (value instanceof String) {
            return ((String) value).length() == 0;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).length == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        return false;
    }

    public RealmQuery<E> beginGroup() {
        realm.checkUsable();
        Group group = new Group();
        add(group);
        openGroups.add(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        realm.checkUsable();
        if (openGroups.size() <= 1) {
            throw new UnsupportedOperationException("Unbalanced endGroup(): no group was begun.");
        }
        openGroups.removeLast();
        return this;
    }

    public RealmQuery<E> or() {
        realm.checkUsable();
        List<List<Condition>> alternatives = openGroups.getLast().alternatives;
        if (alternatives.get(alternatives.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR.");
        }
        alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public long count() {
        return evaluate(null, null).size();
    }

    public RealmResults<E> findAll() {
        checkComplete();
        return new RealmResults<E>(realm, this, null, null);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        checkComplete();
        Field field = info.field(fieldName, clazz);
        if (info.isLink(field) || info.isList(field)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be used for sorting.");
        }
        return new RealmResults<E>(realm, this, field, sortOrder == null ? Sort.ASCENDING : sortOrder);
    }

    /** The first match, or null when nothing matches. */
    public E findFirst() {
        List<E> rows = evaluate(null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void checkComplete() {
        realm.checkUsable();
        if (openGroups.size() > 1) {
            throw new UnsupportedOperationException("Missing endGroup().");
        }
    }

    /** Runs the query on the store as it is now, sorted by the field when one is given. */
    List<E> evaluate(final Field sortField, Sort sortOrder) {
        checkComplete();
        List<E> result = new ArrayList<E>();
        try {
            for (Object row : realm.getStore().rows(clazz)) {
                if (root.matches(row)) {
                    result.add(clazz.cast(row));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (sortField != null) {
            final int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
            Collections.sort(result, new Comparator<E>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(E a, E b) {
                    try {
                        Comparable va = (Comparable) sortField.get(a);
                        Comparable vb = (Comparable) sortField.get(b);
                        int order;
                        if (va == null || vb == null) {
                            // null sorts first in ascending order
                            order = va == vb ? 0 : (va == null ? -1 : 1);
                        } else {
                            order = va.compareTo(vb);
                        }
                        return sign * order;
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        return result;
    }
}
