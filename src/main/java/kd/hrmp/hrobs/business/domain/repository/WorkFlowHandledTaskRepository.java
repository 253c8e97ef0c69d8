/*
 * Counts finished workflow tasks in wf_hitaskinst that a user handled, limited to configured form
 * types and to the requested terminal. It also loads single tasks by key.
 */
package kd.hrmp.hrobs.business.domain.repository;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * 工作流实际操作人信息
 *
 */
public class WorkFlowHandledTaskRepository extends HRBaseServiceHelper {
    private static final WorkFlowHandledTaskRepository REPOSITORY = new WorkFlowHandledTaskRepository("wf_hitaskinst");

    public WorkFlowHandledTaskRepository(String entityName) {
        super(entityName);
    }

    public static WorkFlowHandledTaskRepository getRepository() {
        return REPOSITORY;
    }

    public int getPortalHandledCount(Long userId, List<String> entityNumbers, TerminalEnum terminal) {
        QFilter[] filters = buildFilters(userId, entityNumbers, terminal);

        return count(this.getEntityName(), filters);
    }

    /**
     * The defaults match the other workflow repositories: the current user for a null id, and all
     * enabled business object numbers for a null or empty list. Rows must have an end time and
     * display set to "1", and rows with executiontype byAuto are dropped. The terminal picks which
     * endtype to exclude: MOBILE excludes "pc", and any other value, null included, excludes
     * "mobile".
     */
    public QFilter[] buildFilters(Long userId, List<String> entityNumbers,TerminalEnum terminal) {
        if (userId == null) {
            userId = RequestContext.get().getCurrUserId();
        }

        if(entityNumbers == null || entityNumbers.size() == 0) {
            entityNumbers = ProcessConfigRepository.getRepository().queryAllBusinessObjectNumbers();
        }

        return new QFilter[] {
                new QFilter("assigneeid", "=", userId),
                QFilter.isNotNull("endtime"),
                new QFilter("entitynumber", "in", entityNumbers),
                new QFilter("display", "=", "1"),
                new QFilter("endtype", "!=", terminal == TerminalEnum.MOBILE ? "pc" : "mobile"),
                new QFilter("executiontype", "!=", "byAuto")
        };
    }

    public DynamicObject queryByPkValue(Object pkValue) {
        return this.loadDynamicObject(new QFilter("id", "=", pkValue));
    }
}
