/*
 * Stand-in for the SDK's portal scheme extension point: no extension plug-in is installed here,
 * so no scheme id is given and the caller goes on to its own rules.
 */
package kd.sdk.hr.hrmp.hrobs.extpoint;

import java.util.Map;

public class PortalSchemeExtCommon {

    public static Long matchPortalSchemeId(Map<String, Long> personModelId) {
        return null;
    }
}
