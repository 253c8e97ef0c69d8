/*
 * Declares the lookup of a corporate culture slogan; getInstance resolves the implementation by
 * simple name through ServiceFactory.
 */
package kd.hrmp.hrobs.business.domain.service.corporateculture;

import kd.hrmp.hrobs.business.domain.service.ServiceFactory;

/**
 * description:企业文化接口
 */
public interface ICorporateCultureService {
    static ICorporateCultureService getInstance(){
        return ServiceFactory.getService(ICorporateCultureService.class);
    }

    /**
     * 获取企业文化标语
     * @return
     */
    String getCorporateCulture();

}
