/*
 * Stand-in for the platform's BusinessDataServiceHelper: loads rows of any entity from the same
 * in-memory store as HRBaseServiceHelper.
 */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BusinessDataServiceHelper {

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return new HRBaseServiceHelper(entityName).query(selectProperties, filters);
    }

    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        return new HRBaseServiceHelper(entityName).queryOne(selectProperties, filters);
    }
}
