/*
 * Stand-in for the platform ORM's QFilter: a condition on a property path, evaluated here against
 * the rows of the in-memory store. Values compare by their string form, a reference by its id; a
 * path through an entry collection matches when any of its rows matches; null matches no
 * comparison.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QFilter {

    private static final String IS_NOT_NULL = "is not null";

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ors = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public static QFilter isNotNull(String property) {
        return new QFilter(property, IS_NOT_NULL, null);
    }

    public QFilter or(QFilter filter) {
        ors.add(filter);
        return this;
    }

    public boolean matches(DynamicObject row) {
        return test(row, property.split("\\."), 0) || ors.stream().anyMatch(filter -> filter.matches(row));
    }

    private boolean test(Object current, String[] path, int depth) {
        if (current instanceof DynamicObjectCollection) {
            return ((DynamicObjectCollection) current).stream().anyMatch(row -> test(row, path, depth));
        }
        if (depth < path.length) {
            return current instanceof DynamicObject && test(((DynamicObject) current).get(path[depth]), path, depth + 1);
        }
        Object actual = current instanceof DynamicObject ? ((DynamicObject) current).get("id") : current;
        if (actual == null) {
            return false;
        }
        String text = String.valueOf(actual);
        switch (cp) {
            case "=":
                return text.equals(String.valueOf(value));
            case "!=":
                return !text.equals(String.valueOf(value));
            case "in":
                Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
                return values.stream().anyMatch(item -> text.equals(String.valueOf(item)));
            case IS_NOT_NULL:
                return true;
            default:
                throw new UnsupportedOperationException("QFilter operator " + cp);
        }
    }
}
