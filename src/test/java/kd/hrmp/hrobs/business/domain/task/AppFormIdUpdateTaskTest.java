/*
 * Checks AppFormIdUpdateTask: it writes each business object's form id into the app entries and
 * then switches its schedule row off, unless there are no apps. setUp makes sure the schedule
 * table exists and holds exactly one row with status 1, so scheduleStatus can read the first row
 * as the task's own.
 */
package kd.hrmp.hrobs.business.domain.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.DBRoute;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.hrmp.hrobs.business.domain.TestData;
import kd.hrmp.hrobs.business.domain.repository.AppConfigRepository;

public class AppFormIdUpdateTaskTest {

    /**
     * The task test and the host example use the same "sys" route for the schedule table.
     */
    private static final DBRoute SYS = new DBRoute("sys");

    @Before
    public void setUp() throws Exception {
        TestData.load();
        HRDBUtil.execute(SYS, "create table if not exists T_SCH_SCHEDULE (fid varchar(20), fstatus int)", new Object[0]);
        // Deleting before inserting keeps exactly one row, even when earlier tests left rows
        // behind.
        HRDBUtil.execute(SYS, "delete from T_SCH_SCHEDULE", new Object[0]);
        HRDBUtil.execute(SYS, "insert into T_SCH_SCHEDULE (fid, fstatus) values (?, ?)", new Object[] {"3IDN1VO4IVQX", 1});
    }

    /**
     * Reads only the first row, which the setup guarantees is the only one.
     */
    private static int scheduleStatus() throws Exception {
        try (Connection connection = HRDBUtil.getConnection(SYS);
             ResultSet result = connection.createStatement().executeQuery("select fstatus from T_SCH_SCHEDULE")) {
            result.next();
            return result.getInt(1);
        }
    }

    @Test
    public void writesBusinessObjectFormsAndSwitchesItsScheduleOff() throws Exception {
        new AppFormIdUpdateTask().execute(RequestContext.get(), new HashMap<>());

        DynamicObjectCollection entries = AppConfigRepository.getRepository().queryOne(801L).getDynamicObjectCollection("entryentity");
        // The PC entry of app 801 now holds the plain form id.
        assertEquals("hrobs_leave_bill", entries.get(0).get("form"));
        // The mobile entry has no business object: its form stays.
        assertTrue(entries.get(1).get("form") instanceof DynamicObject);
        assertEquals("hrobs_leave_mob", entries.get(1).getString("form.number"));
        // After writing forms, the task sets the schedule's status to 0.
        assertEquals(0, scheduleStatus());
    }

    @Test
    public void leavesTheScheduleOnWhenThereAreNoApps() throws Exception {
        // An empty store means there are no apps, so the task leaves the status at 1.
        HRBaseServiceHelper.loadData(new ByteArrayInputStream("{}".getBytes()));
        new AppFormIdUpdateTask().execute(RequestContext.get(), new HashMap<>());
        assertEquals(1, scheduleStatus());
    }
}
