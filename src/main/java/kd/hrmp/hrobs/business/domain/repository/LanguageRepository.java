/*
 * Maps the current request's language code to the id of the matching inte_language row, using a
 * helper and an instance held in static fields.
 */
package kd.hrmp.hrobs.business.domain.repository;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 语言资料 service helper
 */
public class LanguageRepository {
    private static final String INTE_LANGUAGE = "inte_language";

    private static final HRBaseServiceHelper SERVICE_HELPER = new HRBaseServiceHelper(INTE_LANGUAGE);

    private static final LanguageRepository LANGUAGE_REPOSITORY = new LanguageRepository();

    public static LanguageRepository getInstance(){
        return LANGUAGE_REPOSITORY;
    }

    public Long getLocaleId() {
        // Matches number against the request language; when no row has that number the method
        // returns null instead of failing.
        DynamicObject dy = SERVICE_HELPER.queryOne("id", new QFilter("number", "=", RequestContext.get().getLang()));
        return dy == null? null : dy.getLong("id");
    }
}
