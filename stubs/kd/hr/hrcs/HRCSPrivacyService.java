/*
 * Replacement for the hrcs app's IHRCSPrivacyService, which HRMServiceHelper reaches. It answers
 * from the store's hrcs_privacy rows: the privacy statements (id, page, language, content), each
 * with its signatures in the entry collection signs (user, modifytime).
 */
package kd.hr.hrcs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class HRCSPrivacyService {

    private final HRBaseServiceHelper privacy = new HRBaseServiceHelper("hrcs_privacy");

    /**
     * For each statement of the request's pages and languages: its id and whether the request's
     * user signed it.
     */
    public Map<String, Object> queryPrivacy(Map<String, Object> request) {
        String user = String.valueOf(request.get("user"));
        return describe(request, "signed", statement -> statement.getDynamicObjectCollection("signs").stream()
                .anyMatch(sign -> user.equals(sign.getString("user"))));
    }

    /**
     * For each statement of the request's pages and languages: its id and text.
     */
    public Map<String, Object> getPrivacy(Map<String, Object> request) {
        return describe(request, "content", statement -> statement.get("content"));
    }

    /**
     * Stores each signature (user, statement id, modifyTime) on its statement; the data holds the
     * signatures.
     */
    public Map<String, Object> signPrivacy(List<Map<String, Object>> signatures) {
        for (Map<String, Object> signature : signatures) {
            DynamicObject statement = privacy.queryOne(signature.get("id"));
            if (statement == null) {
                return response("404", null, "No privacy statement " + signature.get("id"));
            }
            DynamicObject sign = new DynamicObject();
            sign.set("user", signature.get("user"));
            sign.set("modifytime", signature.get("modifyTime"));
            statement.getDynamicObjectCollection("signs").add(sign);
            privacy.update(new DynamicObject[] {statement});
        }
        return response("200", new ArrayList<Object>(signatures), null);
    }

    /**
     * Each statement of the request's group of page to language ids, as its id and one more value;
     * a request that names no language fails.
     */
    private Map<String, Object> describe(Map<String, Object> request, String key, Function<DynamicObject, Object> value) {
        Map<String, Set<Long>> group = (Map<String, Set<Long>>) request.get("group");
        if (group.values().stream().flatMap(Set::stream).noneMatch(Objects::nonNull)) {
            return response("400", null, "The request names no language");
        }
        List<Object> data = new ArrayList<>();
        group.forEach((page, languages) -> {
            for (DynamicObject statement : privacy.query("id,content,signs",
                    new QFilter[] {new QFilter("page", "=", page), new QFilter("language", "in", languages)})) {
                Map<String, Object> item = new HashMap<>();
                item.put("id", statement.getLong("id"));
                item.put(key, value.apply(statement));
                data.add(item);
            }
        });
        return response("200", data, null);
    }

    private static Map<String, Object> response(String code, List<Object> data, String errMessage) {
        Map<String, Object> response = new HashMap<>();
        response.put("responseCode", code);
        response.put("data", data);
        response.put("errMessage", errMessage);
        return response;
    }
}
