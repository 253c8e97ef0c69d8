package kd.hrmp.hrobs.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class AppGroupRepository extends HRBaseServiceHelper {
    private static final AppGroupRepository REPOSITORY = new AppGroupRepository("hrobs_appgroup");

    public AppGroupRepository(String entityName) {
        super(entityName);
    }

    public static AppGroupRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * Returns the index of the first row sorted by index descending, which is the largest index in
     * hrobs_appgroup, or null when it has no rows.
     */
    public Integer queryMaxIndex() {
        DynamicObject dy = REPOSITORY.queryOne("index", new QFilter[0], "index desc");
        return dy == null ? null : (Integer) dy.get("index");
    }
}
