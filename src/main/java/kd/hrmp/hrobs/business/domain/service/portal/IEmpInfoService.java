/*
 * Declares employee portal queries for the current person's information, custom card model ids,
 * and a check that required personal data is complete; getInstance resolves the implementation
 * through ServiceFactory.
 */
package kd.hrmp.hrobs.business.domain.service.portal;

import java.util.Map;

import kd.hrmp.hrobs.business.domain.service.ServiceFactory;

/**
 * description:人员信息接口
 */
public interface  IEmpInfoService {

    static IEmpInfoService getInstance(){
        return ServiceFactory.getService(IEmpInfoService.class);
    }

    /**
     * 主页：获取个人信息
     * @return
     */
    Map<String, Object> getPersonInfo();

    /**
     * 获取定制卡片
     * @return
     */
    Map<String, Long> getPersonModelId();

    /**
     * 维护个人信息必要数据是否齐全
     *
     */
    Map<String, Object> empValidate();
}
