/*
 * Sets fstatus to 0 on the T_SCH_SCHEDULE row whose fid matches the given id, using the sys route.
 */
package kd.hrmp.hrobs.business.domain.utils;

import kd.bos.db.DBRoute;
import kd.hr.hbp.common.util.HRDBUtil;

public class ScheduleTaskUtil {
    public static void disableTask(String scheduleId) {
        DBRoute dbRoute = new DBRoute("sys");
        String sql = "update T_SCH_SCHEDULE set fstatus = 0 where fid = ? ";
        HRDBUtil.execute(dbRoute, sql, new String[]{scheduleId});
    }
}
