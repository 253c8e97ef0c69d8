/*
 * Reads key-value settings from hrobs_config, where number is the key and confval is the value.
 * Callers get either whole rows or a single value string.
 */
package kd.hrmp.hrobs.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;

public class ConfigRepository extends HRBaseServiceHelper {

    private static final ConfigRepository REPOSITORY = new ConfigRepository("hrobs_config");

    public ConfigRepository(String entityName) {
        super(entityName);
    }

    public static ConfigRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * A null or empty key drops the number filter, so every config row is returned. A null
     * selectProperties loads full objects, otherwise only the listed fields are read, sorted by
     * index.
     */
    public DynamicObject[] getAllConfigs(String key, String selectProperties) {
        QFilter[] filters;

        if (HRStringUtils.isNotEmpty(key)) {
            QFilter numberFilter = new QFilter("number", "=", key);
            filters = new QFilter[] {numberFilter};
        } else {
            filters = new QFilter[0];
        }

        return (selectProperties == null) ?
                REPOSITORY.loadDynamicObjectArray(filters) :
                REPOSITORY.query(selectProperties, filters, "index");
    }

    public String getConfigByKey(String key) {
        QFilter filter = new QFilter("number", "=", key);
        DynamicObject config = REPOSITORY.queryOne("confval", filter);

        // A missing row yields null, so callers must tell a key that does not exist apart from a
        // row whose confval is empty.
        if (HRObjectUtils.isEmpty(config)) {
            return null;
        }

        return config.getString("confval");
    }
}
