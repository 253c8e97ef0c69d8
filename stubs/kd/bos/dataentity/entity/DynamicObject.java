/*
 * Stand-in for the platform ORM's DynamicObject: one data row, its properties kept by name. A
 * property may hold a plain value, a reference (another DynamicObject) or an entry collection.
 */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    /**
     * A dotted path such as "businessobject.number" follows references; null where one is missing.
     */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return properties.get(path);
        }
        Object reference = properties.get(path.substring(0, dot));
        return reference instanceof DynamicObject ? ((DynamicObject) reference).get(path.substring(dot + 1)) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }

    public long getLong(String path) {
        Object value = get(path);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? 0L : Long.parseLong(String.valueOf(value));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    /**
     * An entry collection always exists: a row without one gets an empty one.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) properties.computeIfAbsent(name, key -> new DynamicObjectCollection());
    }

    public void set(String name, Object value) {
        properties.put(name, value);
    }

    /**
     * A deep copy: references and entry rows are copied too.
     */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject();
        properties.forEach((name, value) -> copy.set(name, copyValue(value)));
        return copy;
    }

    private static Object copyValue(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).copy();
        }
        if (value instanceof DynamicObjectCollection) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((DynamicObjectCollection) value).forEach(row -> rows.add(row.copy()));
            return rows;
        }
        return value;
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
