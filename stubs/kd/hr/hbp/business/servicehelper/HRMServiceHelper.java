/*
 * Stand-in for the platform's HRMServiceHelper: calls another HR app's service by app, service and
 * method name. Those apps are not here; each service reached is a replacement (kd.hr.hrpi,
 * kd.hr.hspm, kd.hr.hrcs) registered below, and any other service throws.
 */
package kd.hr.hbp.business.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.hr.hrcs.HRCSPrivacyService;
import kd.hr.hrpi.HRPIService;
import kd.hr.hspm.HSPMService;

public class HRMServiceHelper {

    private static final Map<String, Object> SERVICES = new HashMap<>();

    static {
        HRPIService hrpi = new HRPIService();
        SERVICES.put("hrpi.IHRPIPersonService", hrpi);
        SERVICES.put("hrpi.IHRPIEmployeeService", hrpi);
        SERVICES.put("hspm.IHSPMService", new HSPMService());
        SERVICES.put("hrcs.IHRCSPrivacyService", new HRCSPrivacyService());
    }

    public static Object invokeHRService(String appId, String serviceName, String methodName, Object[] params) {
        Object service = SERVICES.get(appId + "." + serviceName);
        if (service == null) {
            throw new IllegalStateException("No service " + serviceName + " of app " + appId);
        }
        Method method = Arrays.stream(service.getClass().getMethods())
                .filter(candidate -> candidate.getName().equals(methodName) && candidate.getParameterCount() == params.length)
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No method " + methodName + " in " + serviceName));
        try {
            return method.invoke(service, params);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object invokeHRMPService(String appId, String serviceName, String methodName, Object[] params) {
        return invokeHRService(appId, serviceName, methodName, params);
    }
}
