/*
 * Counts a user's workflow tasks for the portal message center and formats the count for display.
 * getTaskCountByType resolves the user, loads the configured business object numbers and
 * dispatches on the process type to one of four repositories. Only the to-handle and handled
 * queries also receive the terminal. getDisplayCount limits the displayed text to "99+".
 */
package kd.hrmp.hrobs.business.domain.service.process.impl;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.hrmp.hrobs.business.domain.repository.ProcessConfigRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowAppliedRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowHandledTaskRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToApplyRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToHandleTaskRepository;
import kd.hrmp.hrobs.business.domain.service.process.IMessageCenterService;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * description:消息中心service实现
 */
public class MessageCenterServiceImpl implements IMessageCenterService {
	/**
	 * A null userId falls back to the current request user. A user id of 0, or an empty list of
	 * business object numbers, returns 0 without querying any task repository. A process type
	 * outside the four handled cases also gives 0.
	 */
	@Override
	public int getTaskCountByType(ProcessTypeEnum processType, TerminalEnum terminalEnum,Long userId) {
		if (userId == null) {
			userId = RequestContext.get().getCurrUserId();
		}
		if (userId == 0L) {
			return 0;
		}
		List<String> businessObjectNumbers =
				ProcessConfigRepository.getRepository().queryAllBusinessObjectNumbers();
		if (businessObjectNumbers.size() == 0) {
			return 0;
		}
		switch (processType) {
			case TO_HANDLE:
				return WorkFlowToHandleTaskRepository.getRepository().getPortalToHandleCount(userId,
						businessObjectNumbers, terminalEnum);
			case HANDLED:
				return WorkFlowHandledTaskRepository.getRepository().getPortalHandledCount(
						userId, businessObjectNumbers, terminalEnum);
			case TO_APPLY:
				return WorkFlowToApplyRepository.getRepository().getPortalToApplyCount(
						userId, businessObjectNumbers);
			case APPLIED:
				return WorkFlowAppliedRepository.getRepository().getPortalAppliedCount(
						userId, businessObjectNumbers);
			default:
				return 0;
		}
	}

	/**
	 * For example, 99 becomes "99" and 100 becomes "99+". Zero and negative counts are shown
	 * unchanged.
	 */
	@Override
	public String getDisplayCount(int oldCount) {
		return oldCount > 99 ? "99+" : oldCount + "";
	}
}
