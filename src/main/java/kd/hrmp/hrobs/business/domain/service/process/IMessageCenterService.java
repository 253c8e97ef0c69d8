package kd.hrmp.hrobs.business.domain.service.process;

import kd.hrmp.hrobs.business.domain.service.ServiceFactory;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * description:消息中心业务接口
 */
public interface IMessageCenterService {
	/**
	 * Gets the implementation registered with ServiceFactory, so callers never construct one
	 * directly.
	 */
	static IMessageCenterService getInstance() {
		return ServiceFactory.getService(IMessageCenterService.class);
	}

	/**
	 * 根据条件查询任务数量
	 *
	 * @param processType      流程类型 枚举
	 * @param terminalEnum     所在终端
	 * @param userId           用户主键id
	 * @return 任务数量
	 */
	int getTaskCountByType(ProcessTypeEnum processType, TerminalEnum terminalEnum, Long userId);

	/**
	 * 得到任务数的显示
	 *
	 * @param oldCount 任务数
	 * @return 显示文本
	 */
	String getDisplayCount(int oldCount);
}
