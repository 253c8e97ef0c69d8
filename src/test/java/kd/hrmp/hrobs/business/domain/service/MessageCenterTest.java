/*
 * Checks the message center's counts for each process type and terminal, its display cap, and the
 * workflow repositories the counts draw on. Data is reloaded as user 1001 before each test. The
 * zero-count test changes the current user and disables every process config, and the task-id test
 * shows how the entity list and terminal narrow the to-handle ids.
 */
package kd.hrmp.hrobs.business.domain.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.business.domain.TestData;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowAppliedRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowHandledTaskRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToApplyRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToHandleTaskRepository;
import kd.hrmp.hrobs.business.domain.service.process.IMessageCenterService;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

public class MessageCenterTest {

    private final IMessageCenterService messageCenter = IMessageCenterService.getInstance();

    @Before
    public void setUp() throws Exception {
        TestData.load();
    }

    @Test
    public void countsEachProcessTypeOnEachTerminal() {
        // Passing null or user 1001 explicitly gives the same to-handle count, since 1001 is the
        // current user.
        assertEquals(2, messageCenter.getTaskCountByType(ProcessTypeEnum.TO_HANDLE, TerminalEnum.PC, null));
        assertEquals(2, messageCenter.getTaskCountByType(ProcessTypeEnum.TO_HANDLE, TerminalEnum.MOBILE, 1001L));
        assertEquals(2, messageCenter.getTaskCountByType(ProcessTypeEnum.HANDLED, TerminalEnum.PC, null));
        // Handled tasks count differently by terminal: 2 on PC, 1 on MOBILE.
        assertEquals(1, messageCenter.getTaskCountByType(ProcessTypeEnum.HANDLED, TerminalEnum.MOBILE, null));
        assertEquals(2, messageCenter.getTaskCountByType(ProcessTypeEnum.TO_APPLY, TerminalEnum.PC, null));
        assertEquals(1, messageCenter.getTaskCountByType(ProcessTypeEnum.APPLIED, TerminalEnum.MOBILE, null));
        // 99 is the largest count shown in full; from 100 on, the text is "99+".
        assertEquals("99", messageCenter.getDisplayCount(99));
        assertEquals("99+", messageCenter.getDisplayCount(100));
    }

    @Test
    public void noUserOrNoEnabledProcessConfigCountsNothing() {
        // With user id 0, the to-apply count is 0.
        RequestContext.get().setCurrUserId(0L);
        assertEquals(0, messageCenter.getTaskCountByType(ProcessTypeEnum.TO_APPLY, TerminalEnum.PC, null));

        // The user is restored first, so the second zero comes only from setting every process
        // config's enable to "0" and saving it.
        RequestContext.get().setCurrUserId(1001L);
        HRBaseServiceHelper processConfigs = new HRBaseServiceHelper("hrobs_processconfig");
        DynamicObject[] configs = processConfigs.query(new QFilter[0]);
        Arrays.stream(configs).forEach(config -> config.set("enable", "0"));
        processConfigs.update(configs);
        assertEquals(0, messageCenter.getTaskCountByType(ProcessTypeEnum.TO_APPLY, TerminalEnum.PC, null));
    }

    @Test
    public void toHandleTaskIdsLeaveOutTheOtherTerminalAndFallBackToProcessConfigs() {
        WorkFlowToHandleTaskRepository toHandle = WorkFlowToHandleTaskRepository.getRepository();
        // On PC, 402 is left out, while 403 shows on both terminals.
        assertEquals(Arrays.asList(401L, 403L), toHandle.getTaskIds(null, null, TerminalEnum.PC));
        // An empty entity list behaves like null here, falling back to the process configs.
        assertEquals(Arrays.asList(402L, 403L), toHandle.getTaskIds(1001L, Collections.emptyList(), TerminalEnum.MOBILE));
        // Naming the entity "hrobs_old" narrows the ids to 404.
        assertEquals(Collections.singletonList(404L), toHandle.getTaskIds(1001L, Collections.singletonList("hrobs_old"), TerminalEnum.PC));
        // A user with no tasks gets an empty list, not null.
        assertEquals(Collections.emptyList(), toHandle.getTaskIds(1003L, null, TerminalEnum.PC));
    }

    @Test
    public void workflowRecordsAreFoundByPrimaryKey() {
        assertEquals("hrobs_trip", WorkFlowToHandleTaskRepository.getRepository().queryByPkValue(403L).getString("entitynumber"));
        // The handled record stores "mobile" as its endtype, but the applied record below stores
        // "20".
        assertEquals("mobile", WorkFlowHandledTaskRepository.getRepository().queryByPkValue(502L).getString("endtype"));
        assertEquals(601L, WorkFlowToApplyRepository.getRepository().queryByPkValue(603L).getLong("parentid"));
        assertEquals("20", WorkFlowAppliedRepository.getRepository().queryByPkValue(702L).getString("endtype"));
        // An unknown primary key gives null.
        assertNull(WorkFlowAppliedRepository.getRepository().queryByPkValue(999L));
    }
}
