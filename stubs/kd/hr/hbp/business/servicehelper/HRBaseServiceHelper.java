/*
 * Stand-in for the platform's HRBaseServiceHelper: the data access of one entity, here over one
 * in-memory store shared by all entities. On first use the store holds the module's preset data
 * (hrobs_preset_data.json on the class path); loadData puts a JSON data file beside it. Selected
 * properties are not projected: each result is a whole copy of its row.
 */
package kd.hr.hbp.business.servicehelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private static final String PRESET_DATA = "/hrobs_preset_data.json";

    private static Map<String, List<DynamicObject>> store;

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /**
     * Empties the store, then loads the preset data and the given data: a JSON object of entity
     * name to rows, where a nested object is a reference and a nested array an entry collection.
     * A row whose id is already stored for its entity replaces that row.
     */
    public static void loadData(InputStream data) throws IOException {
        store = new HashMap<>();
        try (InputStream preset = HRBaseServiceHelper.class.getResourceAsStream(PRESET_DATA)) {
            addRows(preset);
        }
        addRows(data);
    }

    private static void addRows(InputStream data) throws IOException {
        Map<String, List<Object>> entities = new ObjectMapper().readValue(data, new TypeReference<Map<String, List<Object>>>() { });
        entities.forEach((entity, rows) -> {
            List<DynamicObject> stored = store.computeIfAbsent(entity, name -> new ArrayList<>());
            for (Object row : rows) {
                DynamicObject object = (DynamicObject) toValue(row);
                stored.removeIf(old -> sameId(old, object));
                stored.add(object);
            }
        });
    }

    private static boolean sameId(DynamicObject row, DynamicObject object) {
        return object.get("id") != null && Objects.equals(row.getString("id"), object.getString("id"));
    }

    private static Object toValue(Object value) {
        if (value instanceof Map) {
            DynamicObject object = new DynamicObject();
            ((Map<?, ?>) value).forEach((name, property) -> object.set((String) name, toValue(property)));
            return object;
        }
        if (value instanceof List) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((List<?>) value).forEach(row -> rows.add((DynamicObject) toValue(row)));
            return rows;
        }
        return value;
    }

    private static List<DynamicObject> rows(String entityName) {
        if (store == null) {
            try {
                loadData(new ByteArrayInputStream("{}".getBytes()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return store.computeIfAbsent(entityName, name -> new ArrayList<>());
    }

    private static DynamicObject[] find(String entityName, QFilter[] filters, String orderBy) {
        Stream<DynamicObject> rows = rows(entityName).stream()
                .filter(row -> Arrays.stream(filters).allMatch(filter -> filter.matches(row)));
        if (orderBy != null) {
            // The stub reads orderBy as one property, optionally followed by desc, and does not
            // split a list of fields, unlike the platform, which sorts by each listed field in
            // turn. For "a asc, b desc" the words are [a, "asc,", b, desc], so rows sort ascending
            // by a only. For "number,id" the property name is the whole "number,id", which no row
            // holds, so every key is null and the order stays as stored.
            String[] order = orderBy.trim().split("\\s+");
            Comparator<DynamicObject> comparator = Comparator.comparing(row -> row.get(order[0]),
                    Comparator.nullsFirst(HRBaseServiceHelper::compareValues));
            rows = rows.sorted(order.length > 1 && "desc".equalsIgnoreCase(order[1]) ? comparator.reversed() : comparator);
        }
        return rows.map(DynamicObject::copy).toArray(DynamicObject[]::new);
    }

    private static int compareValues(Object left, Object right) {
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        return String.valueOf(left).compareTo(String.valueOf(right));
    }

    public String getEntityName() {
        return entityName;
    }

    public DynamicObject[] query(QFilter[] filters) {
        return find(entityName, filters, null);
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        return find(entityName, filters, null);
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters, String orderBy) {
        return find(entityName, filters, orderBy);
    }

    public DynamicObject queryOne(Object pk) {
        return queryOne("id", new QFilter[] {new QFilter("id", "=", pk)});
    }

    public DynamicObject queryOne(String selectProperties, QFilter filter) {
        return queryOne(selectProperties, new QFilter[] {filter});
    }

    public DynamicObject queryOne(String selectProperties, QFilter[] filters) {
        return queryOne(selectProperties, filters, null);
    }

    public DynamicObject queryOne(String selectProperties, QFilter[] filters, String orderBy) {
        DynamicObject[] rows = find(entityName, filters, orderBy);
        return rows.length == 0 ? null : rows[0];
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        return queryOne(null, filter);
    }

    public DynamicObject loadDynamicObject(QFilter[] filters) {
        return queryOne(null, filters);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return find(entityName, filters, null);
    }

    public int count(String entityName, QFilter[] filters) {
        return find(entityName, filters, null).length;
    }

    /**
     * Writes each object back over the stored row with the same id.
     */
    public void update(DynamicObject[] objects) {
        List<DynamicObject> rows = rows(entityName);
        for (DynamicObject object : objects) {
            for (int i = 0; i < rows.size(); i++) {
                if (sameId(rows.get(i), object)) {
                    rows.set(i, object.copy());
                }
            }
        }
    }
}
