package kd.hrmp.hrobs.business.domain.service.portal;

import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.hrmp.hrobs.business.domain.service.ServiceFactory;

/**
 * description:个人隐私服务类
 *
 */
public interface IPrivacyService {
    /**
     * Resolved by the simple name "IPrivacyService" in the factory map.
     */
    static IPrivacyService getInstance(){
        return ServiceFactory.getService(IPrivacyService.class);
    }

    /**
     * 查询个人隐私表单是否签署
     * @param method
     * @return
     */
    Tuple<Boolean, Object> queryPrivacy(String method);


    /**
     *  获取隐私协议模版
     * @param method
     * @return
     */
    Map<String, Object> getPrivacy(String method);


    /**
     * Signs the privacy statement with this id; the query methods take the hrcs method name
     * instead.
     */
    Tuple<Boolean, Object> signPrivacy(Long privacyId);

}
