/*
 * Reads pending tasks from hrobs_tohandletask for one participant, either as a count or as a list
 * of task ids. Both views go through one filter builder, so they use the same conditions. Results
 * are limited to configured form types and to the requested terminal.
 */
package kd.hrmp.hrobs.business.domain.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * 门户流程待办任务
 */
public class WorkFlowToHandleTaskRepository extends HRBaseServiceHelper {
    private static final WorkFlowToHandleTaskRepository REPOSITORY = new WorkFlowToHandleTaskRepository("hrobs_tohandletask");

    public WorkFlowToHandleTaskRepository(String entityName) {
        super(entityName);
    }

    public static WorkFlowToHandleTaskRepository getRepository() {
        return REPOSITORY;
    }

    public int getPortalToHandleCount(Long userId, List<String> entityNumbers, TerminalEnum terminal) {
        QFilter[] filters = buildFilters(userId, entityNumbers, terminal);

        return count(this.getEntityName(), filters);
    }

    public List<Long> getTaskIds(Long userId, List<String> entityNumbers, TerminalEnum terminal) {
        QFilter[] filters = buildFilters(userId, entityNumbers, terminal);

        // Uses the same filters as the count, and maps each row's id to a Long. An empty result
        // gives a new empty list rather than null.
        DynamicObject[] dynamicObjects = this.query(filters);

        if(dynamicObjects.length == 0) {
            return new ArrayList<>();
        }

        return Arrays.stream(dynamicObjects).map(dy -> dy.getLong("id")).collect(Collectors.toList());
    }

    /**
     * A null userId means the current user, and a null or empty list means every enabled business
     * object number. The participant must match on userid with compositetaskid 0, and display must
     * be "1". A MOBILE terminal excludes endtype "pc", while any other terminal, null included,
     * excludes "mobile".
     */
    public QFilter[] buildFilters(Long userId, List<String> entityNumbers, TerminalEnum terminal) {
        if (userId == null) {
            userId = RequestContext.get().getCurrUserId();
        }

        if(entityNumbers == null || entityNumbers.size() == 0) {
            entityNumbers = ProcessConfigRepository.getRepository().queryAllBusinessObjectNumbers();
        }

        return new QFilter[] {
                new QFilter("wf_participant.userid", "=", userId),
                new QFilter("wf_participant.compositetaskid", "=", 0L),
                new QFilter("entitynumber", "in", entityNumbers),
                new QFilter("display", "=", "1"),
                new QFilter("endtype", "!=", terminal == TerminalEnum.MOBILE ? "pc" : "mobile")
        };
    }

    public DynamicObject queryByPkValue(Object pkValue) {
        return this.loadDynamicObject(new QFilter("id", "=", pkValue));
    }
}
