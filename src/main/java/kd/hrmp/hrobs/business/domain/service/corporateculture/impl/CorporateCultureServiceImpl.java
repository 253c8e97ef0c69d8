/*
 * Loads every enabled record of hrobs_corporateculture and returns the context text of one record
 * picked at random, wrapped in curly quotes. It returns null when no record is enabled.
 */
package kd.hrmp.hrobs.business.domain.service.corporateculture.impl;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hrmp.hrobs.business.domain.service.corporateculture.ICorporateCultureService;

/**
 * description:企业文化接口实现
 */
public class CorporateCultureServiceImpl implements ICorporateCultureService {

    private static final Log LOGGER = LogFactory.getLog(CorporateCultureServiceImpl.class);


    private static final String CONTEXT = "context";

    /**
     * 获取企业文化标语随机一条
     *
     * @return
     */
    @Override
    public String getCorporateCulture() {
        // Joining a single name gives just "context", the only property loaded.
        String selectProperties = String.join(",", CONTEXT);
        QFilter enableFilter = new QFilter("enable", "=", "1");
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("hrobs_corporateculture", selectProperties, new QFilter[]{enableFilter});
        //平台中的企业文化
        if (dynamicObjects.length > 0) {
            int random = 0;
            try {
                // nextInt(n) yields 0 to n-1, so three records give index 0, 1 or 2. If SHA1PRNG
                // is unavailable, the error is logged and the index stays 0, which returns the
                // first loaded record.
                random = SecureRandom.getInstance("SHA1PRNG").nextInt(dynamicObjects.length);
            } catch (NoSuchAlgorithmException e) {
                LOGGER.error("No Such Algorithm!", e);
            }
            // The text is placed between curly quotes with one space on each side, for example "“
            // Be bold ”".
            return String.format("“ %s ”", dynamicObjects[random].getString(CONTEXT));
        }
        return null;
    }



}
