/*
 * Rewrites every app config's entry rows so that each entry's form holds the dentityid of its
 * business object, then saves the apps in one update. After that it sets the fixed schedule
 * record's status to 0 through ScheduleTaskUtil.
 */
package kd.hrmp.hrobs.business.domain.task;

import java.util.Arrays;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.executor.AbstractTask;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.AppConfigRepository;
import kd.hrmp.hrobs.business.domain.utils.ScheduleTaskUtil;

/**
 * @Description 更新表单->菜单业务对象关系的业务对象form，写入业务对象的dentityid
 */
public class AppFormIdUpdateTask extends AbstractTask {
    private static final Log LOGGER = LogFactory.getLog(AppFormIdUpdateTask.class);
    /**
     * Schedule record id handed to disableTask, used only after the update succeeds.
     */
    private static final String SCHEDULE_TASK_ID = "3IDN1VO4IVQX";

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) {
        LOGGER.info("AppFormIdUpdateTask start");
        AppConfigRepository repository = AppConfigRepository.getRepository();
        // The empty filter array selects every app config, loading just the two entry fields read
        // below.
        DynamicObject[] apps = repository.query(
            String.join(",",
                "entryentity.form",
                "entryentity.businessobject"),
            new QFilter[] { });
        // With no apps, the task returns before disabling, so the schedule record keeps its
        // status.
        if (apps.length == 0) {
            LOGGER.info("apps is empty");
            return;
        }
        Arrays.stream(apps).forEach(app -> {
            DynamicObjectCollection entryEntities = app.getDynamicObjectCollection("entryentity");
            if (entryEntities.isEmpty()) {
                return;
            }
            // Entries with an empty businessobject are skipped and keep their current form value.
            entryEntities.stream()
                .filter(entryEntity -> HRStringUtils.isNotEmpty(entryEntity.getString("businessobject")))
                .forEach(entryEntity -> entryEntity.set("form", entryEntity.getString("businessobject.dentityid")));
        });
        // A failing update throws before disableTask runs.
        repository.update(apps);
        ScheduleTaskUtil.disableTask(SCHEDULE_TASK_ID);
        LOGGER.info("AppFormIdUpdateTask end");
    }
}
