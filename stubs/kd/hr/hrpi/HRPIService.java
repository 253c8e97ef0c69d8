/*
 * Replacement for the hrpi app's IHRPIPersonService and IHRPIEmployeeService, which
 * HRMServiceHelper reaches. It answers from the store's rows: hrpi_person (id, user, employee) and
 * hrpi_employee (id, inservice).
 */
package kd.hr.hrpi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class HRPIService {

    /**
     * "data" holds the person and employee ids of the current user's person (employee 0 where it
     * has none); a user with no person gets no data.
     */
    public Map<String, Object> getPersonModelId() {
        Map<String, Object> response = new HashMap<>();
        DynamicObject person = new HRBaseServiceHelper("hrpi_person")
                .queryOne("id,employee", new QFilter("user", "=", RequestContext.get().getCurrUserId()));
        if (person != null) {
            Map<String, Long> data = new HashMap<>();
            data.put("person", person.getLong("id"));
            data.put("employee", person.getLong("employee"));
            response.put("data", data);
        }
        return response;
    }

    /**
     * Keyed by the given employee ids: true for an employee in service, false for one who has left
     * or is unknown. Only the "employee" type of id is kept here.
     */
    public Map<Long, Boolean> checkEmployeeStatus(List<Long> ids, String type) {
        HRBaseServiceHelper employees = new HRBaseServiceHelper("hrpi_employee");
        Map<Long, Boolean> status = new HashMap<>();
        for (Long id : ids) {
            DynamicObject employee = employees.queryOne(id);
            status.put(id, employee != null && Boolean.TRUE.equals(employee.get("inservice")));
        }
        return status;
    }
}
