/*
 * Reads app configuration rows from the hrobs_appconfig entity through one shared instance. For a
 * list of ids it fetches a fixed set of header fields plus the entry rows and their params_tag.
 */
package kd.hrmp.hrobs.business.domain.repository;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class AppConfigRepository extends HRBaseServiceHelper {

    private static final AppConfigRepository REPOSITORY = new AppConfigRepository("hrobs_appconfig");

    public AppConfigRepository(String entityName) {
        super(entityName);
    }

    public static AppConfigRepository getRepository() {
        return REPOSITORY;
    }

    public DynamicObject[] query(List<Long> ids) {
        QFilter idFilter = new QFilter("id", "in", ids);
        QFilter[] idFilterArray = {idFilter};

        // Only these properties are loaded, so a caller that reads any other field of the returned
        // objects must add it to this list.
        String selectProperties = String.join(",", "entryentity", "entryentity.params_tag", "number", "name", "appsource", "systemicon", "terminal", "url", "form");

        return this.query(selectProperties, idFilterArray);
    }
}
