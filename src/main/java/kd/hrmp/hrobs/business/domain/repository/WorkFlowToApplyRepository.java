/*
 * Counts the execution rows in wf_execution that a user created for configured form types, keeping
 * only rows whose parentid is zero. It also loads single rows by key.
 */
package kd.hrmp.hrobs.business.domain.repository;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WorkFlowToApplyRepository extends HRBaseServiceHelper {
    private static final WorkFlowToApplyRepository REPOSITORY = new WorkFlowToApplyRepository("wf_execution");

    public WorkFlowToApplyRepository(String entityName) {
        super(entityName);
    }

    public static WorkFlowToApplyRepository getRepository() {
        return REPOSITORY;
    }

    public int getPortalToApplyCount(Long userId, List<String> entityNumbers) {
        QFilter[] filters = buildFilters(userId, entityNumbers);

        return count(this.getEntityName(), filters);
    }

    /**
     * A null userId becomes the current user, and a null or empty list becomes all enabled
     * business object numbers from ProcessConfigRepository. The parentid filter of 0 keeps only
     * rows with no parent, so executions that have a parent are not counted.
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
                new QFilter("parentid", "=", 0L)
        };
    }

    public DynamicObject queryByPkValue(Object pkValue) {
        return this.loadDynamicObject(new QFilter("id", "=", pkValue));
    }
}
