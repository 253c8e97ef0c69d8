/*
 * Counts workflow process instances in wf_hiprocinst that a user started and that have finished,
 * limited to configured form types. It also loads single instances by primary key.
 */
package kd.hrmp.hrobs.business.domain.repository;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WorkFlowAppliedRepository extends HRBaseServiceHelper {
    private static final WorkFlowAppliedRepository REPOSITORY = new WorkFlowAppliedRepository("wf_hiprocinst");

    public WorkFlowAppliedRepository(String entityName) {
        super(entityName);
    }

    public static WorkFlowAppliedRepository getRepository() {
        return REPOSITORY;
    }

    public int getPortalAppliedCount(Long userId, List<String> entityNumbers) {
        QFilter[] filters = buildFilters(userId, entityNumbers);

        return count(this.getEntityName(), filters);
    }

    /**
     * A null userId falls back to the current user, and a null or empty list falls back to every
     * enabled business object number. All filters are combined, so a row must also have an end
     * time and an endtype other than "20".
     */
    public QFilter[] buildFilters(Long userId, List<String> entityNumbers) {
        if (userId == null) {
            userId = RequestContext.get().getCurrUserId();
        }

        if(entityNumbers == null || entityNumbers.size() == 0) {
            entityNumbers = ProcessConfigRepository.getRepository().queryAllBusinessObjectNumbers();
        }

        return new QFilter[] {
                new QFilter("creatorid", "=", userId),
                new QFilter("entitynumber", "in", entityNumbers),
                QFilter.isNotNull("endtime"),
                new QFilter("endtype", "!=", "20")
        };
    }

    public DynamicObject queryByPkValue(Object pkValue) {
        return this.loadDynamicObject(new QFilter("id", "=", pkValue));
    }
}
