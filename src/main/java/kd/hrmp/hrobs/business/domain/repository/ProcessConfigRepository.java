/*
 * Collects the business object numbers of enabled form process configs. The workflow count
 * repositories use this list as their default entity filter.
 */
package kd.hrmp.hrobs.business.domain.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 表单流程配置
 */
public class ProcessConfigRepository extends HRBaseServiceHelper {
    private static final ProcessConfigRepository REPOSITORY = new ProcessConfigRepository("hrobs_processconfig");

    public ProcessConfigRepository(String entityName) {
        super(entityName);
    }

    public static ProcessConfigRepository getRepository() {
        return REPOSITORY;
    }

    public List<String> queryAllBusinessObjectNumbers() {
        // Reads only enabled rows that have a business object set, and only the joined
        // businessobject.number field, so each list item is one number. When several configs share
        // a business object, the duplicates are kept.
        DynamicObject[] processConfigs = REPOSITORY.query(
                "businessobject.number",
                new QFilter[] {
                        new QFilter("enable", "=", "1"),
                        QFilter.isNotNull("businessobject")
                }
        );

        if(processConfigs.length == 0) {
            return new ArrayList<>();
        }

        return Arrays.stream(processConfigs).map(processConfig -> processConfig.getString("businessobject.number")).collect(Collectors.toList());
    }
}
