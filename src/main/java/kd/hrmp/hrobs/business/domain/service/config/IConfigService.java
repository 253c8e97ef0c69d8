/*
 * Declares key-based reads of configuration entries, including an overload that takes a default
 * value; getInstance resolves the implementation through ServiceFactory.
 */
package kd.hrmp.hrobs.business.domain.service.config;

import java.util.List;
import java.util.Map;

import kd.hrmp.hrobs.business.domain.service.ServiceFactory;

public interface IConfigService {
    static IConfigService getInstance(){
        return ServiceFactory.getService(IConfigService.class);
    }

    List<Map<String, Object>> getAllConfigs(String configKey, String selectProperties);

    String getValueByKey(String key);

    String getValueByKey(String configKey, String defaultVal);
}
