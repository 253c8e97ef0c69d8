/*
 * Maps the simple name of a service interface to the name of its implementation class. It returns
 * one shared instance of that class, which TypesContainer registers on the first request. The
 * Class overload reduces to the string lookup through getSimpleName, so only the six names put in
 * the static map resolve. Any other name throws a RuntimeException with a localized message. Every
 * getInstance method on the service interfaces goes through this path.
 */
package kd.hrmp.hrobs.business.domain.service;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;

/**
 * description:领域服务工厂
 *
 */
public class ServiceFactory {
    /**
     * Keys are simple interface names with no package, and values are fully qualified
     * implementation class names.
     */
    private static final Map<String, String> SERVICE_MAP;

    static {
        SERVICE_MAP = new HashMap<>();
        SERVICE_MAP.put("IMessageCenterService", "kd.hrmp.hrobs.business.domain.service.process.impl.MessageCenterServiceImpl");
        SERVICE_MAP.put("IEmpInfoService", "kd.hrmp.hrobs.business.domain.service.portal.impl.EmpInfoServiceImpl");
        SERVICE_MAP.put("IPrivacyService", "kd.hrmp.hrobs.business.domain.service.portal.impl.PrivacyServiceImpl");
        SERVICE_MAP.put("IAppConfigService", "kd.hrmp.hrobs.business.domain.service.portal.impl.AppConfigServiceImpl");
        SERVICE_MAP.put("ICorporateCultureService", "kd.hrmp.hrobs.business.domain.service.corporateculture.impl.CorporateCultureServiceImpl");
        SERVICE_MAP.put("IConfigService", "kd.hrmp.hrobs.business.domain.service.config.impl.ConfigServiceImpl");
    }

    public static <T> T getService(Class<T> clazz) {
        // The unchecked cast holds only if the mapped class implements clazz; for example,
        // IConfigService.class gives the key "IConfigService" and returns the ConfigServiceImpl
        // singleton.
        return (T) getService(clazz.getSimpleName());
    }

    public static Object getService(String serviceName) {
        String className = SERVICE_MAP.get(serviceName);
        if (className == null)
            throw new RuntimeException(String.format(Locale.ROOT, ResManager.loadKDString("未找到“%s”对应的服务实现。", "ServiceFactory_0", "hrmp-hrobs-business", new Object[0]), serviceName));
        return TypesContainer.getOrRegisterSingletonInstance(className);
    }
}
