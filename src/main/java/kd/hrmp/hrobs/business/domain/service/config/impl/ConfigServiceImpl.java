/*
 * Reads configuration records through ConfigRepository and returns them either as plain maps or as
 * single string values. The overload with a default delegates to the one-argument lookup and
 * substitutes the default when the stored value is empty.
 */
package kd.hrmp.hrobs.business.domain.service.config.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.repository.ConfigRepository;
import kd.hrmp.hrobs.business.domain.service.config.IConfigService;

import org.apache.commons.lang3.ObjectUtils;

public class ConfigServiceImpl implements IConfigService {

    @Override
    public List<Map<String, Object>> getAllConfigs(String configKey, String selectProperties) {
        DynamicObject[] dynamicObjects = ConfigRepository.getRepository().getAllConfigs(configKey, selectProperties);
        // When the repository yields no records, the result is null rather than an empty list, so
        // callers must check for null.
        if (ObjectUtils.isEmpty(dynamicObjects)) {
            return null;
        }
        List<Map<String, Object>> maps = new ArrayList<>(30);
        for (DynamicObject dynamicObject : dynamicObjects) {
            // Each record becomes a map of just these five fields; any other property named in
            // selectProperties is not copied.
            Map<String, Object> configMap = new HashMap<>(16);
            configMap.put("number", dynamicObject.get("number"));
            configMap.put("name", dynamicObject.get("name"));
            configMap.put("status", dynamicObject.get("status"));
            configMap.put("enable", dynamicObject.get("enable"));
            configMap.put("confval", dynamicObject.get("confval"));
            maps.add(configMap);
        }
        return maps;
    }

    @Override
    public String getValueByKey(String key) {
        return ConfigRepository.getRepository().getConfigByKey(key);
    }

    @Override
    public String getValueByKey(String configKey, String defaultVal) {
        String value = this.getValueByKey(configKey);
        // An empty stored value is treated like null: a stored "" with default "30" returns "30".
        return HRStringUtils.isNotEmpty(value) ? value : defaultVal;
    }
}
