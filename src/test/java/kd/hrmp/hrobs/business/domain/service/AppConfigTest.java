/*
 * Checks how the app-config service builds a card layout's app list for each terminal and reads
 * single apps by id and terminal. Every test starts from freshly loaded data as user 1001, so the
 * lists and ids asserted here come straight from the test data.
 */
package kd.hrmp.hrobs.business.domain.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.hrmp.hrobs.business.domain.TestData;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

public class AppConfigTest {

    /**
     * One service instance serves every test method; the data behind it is reloaded in setUp.
     */
    private final IAppConfigService appConfigService = IAppConfigService.getInstance();

    @Before
    public void setUp() throws Exception {
        TestData.load();
    }

    @Test
    public void cardLayoutAppsKeepFormAppsAndLinkedUrlAppsInLayoutOrder() {
        List<Map<String, Object>> apps = appConfigService.getCardLayoutApps(TerminalEnum.PC.getValue(), 1L, 90L);
        // app_nolink has a url but is not a link app (appsource 0), app_off is disabled.
        assertEquals(Arrays.asList("app_link", "hrobs_leave_form"),
                apps.stream().map(app -> app.get("formId")).collect(Collectors.toList()));
        // The link app is typed "0" and the form app "1"; only the form app carries a model type.
        assertEquals("0", apps.get(0).get("businessobjecttype"));
        assertEquals("1", apps.get(1).get("businessobjecttype"));
        assertEquals("BillFormModel", apps.get(1).get("modeltype"));

        // The same card and layout on MOBILE give a single app, typed "0".
        List<Map<String, Object>> mobileApps = appConfigService.getCardLayoutApps(TerminalEnum.MOBILE.getValue(), 1L, 90L);
        assertEquals(1, mobileApps.size());
        assertEquals("hrobs_leave_mob", mobileApps.get(0).get("formId"));
        assertEquals("0", mobileApps.get(0).get("businessobjecttype"));
    }

    @Test
    public void appConfigsAreReadByIdAndTerminal() {
        assertEquals("My apps", appConfigService.getCardTitle(1L));
        // Custom params depend on both id and terminal: app 801 has them on pc, but not on mobile,
        // and an unknown id gives null.
        assertEquals(Collections.singletonMap("tab", "apply"), appConfigService.getCustomParams(801L, "pc"));
        assertNull(appConfigService.getCustomParams(801L, "mobile"));
        assertNull(appConfigService.getCustomParams(999L, "pc"));

        Map<String, Object> appConfig = appConfigService.getAppConfigById(802L, "pc");
        assertEquals("app_link", appConfig.get("number"));
        // The URL comes back under the flattened key "entryentity.url".
        assertEquals("https://handbook.example/", appConfig.get("entryentity.url"));
        assertNull(appConfigService.getAppConfigById(999L, "pc"));
        // Of three ids, unknown 999 is skipped without error, leaving two configs.
        assertEquals(2, appConfigService.getAppConfigByIds(Arrays.asList(801L, 802L, 999L)).length);
    }

    @Test
    public void hrAppIdsMatchBusinessAppsByIdOrMasterId() {
        // The ids come back in this order; per the test name, a business app can match by id or by
        // master id.
        assertEquals(Arrays.asList("a1", "a2"), appConfigService.getHrAppIds());
    }
}
