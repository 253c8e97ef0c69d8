/*
 * Checks that the service factory gives one shared instance per interface and rejects unknown
 * names, that config values fall back to a default when empty or missing, and how the corporate
 * culture slogan is formatted or left out. Data is reloaded before each test, so disabling the
 * slogans affects only the test that does it.
 */
package kd.hrmp.hrobs.business.domain.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.business.domain.TestData;
import kd.hrmp.hrobs.business.domain.service.config.IConfigService;
import kd.hrmp.hrobs.business.domain.service.config.impl.ConfigServiceImpl;
import kd.hrmp.hrobs.business.domain.service.corporateculture.ICorporateCultureService;
import kd.hrmp.hrobs.business.domain.service.corporateculture.impl.CorporateCultureServiceImpl;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;
import kd.hrmp.hrobs.business.domain.service.portal.IEmpInfoService;
import kd.hrmp.hrobs.business.domain.service.portal.IPrivacyService;
import kd.hrmp.hrobs.business.domain.service.portal.impl.AppConfigServiceImpl;
import kd.hrmp.hrobs.business.domain.service.portal.impl.EmpInfoServiceImpl;
import kd.hrmp.hrobs.business.domain.service.portal.impl.PrivacyServiceImpl;
import kd.hrmp.hrobs.business.domain.service.process.IMessageCenterService;
import kd.hrmp.hrobs.business.domain.service.process.impl.MessageCenterServiceImpl;

public class PortalConfigTest {

    @Before
    public void setUp() throws Exception {
        TestData.load();
    }

    @Test
    public void serviceFactoryGivesOneImplementationPerInterfaceAndRejectsUnknownNames() {
        assertTrue(IMessageCenterService.getInstance() instanceof MessageCenterServiceImpl);
        assertTrue(IEmpInfoService.getInstance() instanceof EmpInfoServiceImpl);
        assertTrue(IPrivacyService.getInstance() instanceof PrivacyServiceImpl);
        assertTrue(IAppConfigService.getInstance() instanceof AppConfigServiceImpl);
        assertTrue(ICorporateCultureService.getInstance() instanceof CorporateCultureServiceImpl);
        assertTrue(IConfigService.getInstance() instanceof ConfigServiceImpl);
        // The same object comes back by interface and by name, which the
        // one-instance-per-class-name registry guarantees.
        assertSame(IConfigService.getInstance(), ServiceFactory.getService("IConfigService"));
        try {
            ServiceFactory.getService("IUnknownService");
            // AssertionError is an Error, not a RuntimeException, so this catch does not swallow
            // it and the test fails if no exception comes.
            throw new AssertionError("no exception");
        } catch (RuntimeException e) {
            // The message is also the assertion text, so a failure shows what the factory said.
            assertTrue(e.getMessage(), e.getMessage().contains("IUnknownService"));
        }
    }

    @Test
    public void configsAreReadByKeyWithTheDefaultForEmptyOrMissingValues() {
        IConfigService configService = IConfigService.getInstance();
        List<Map<String, Object>> all = configService.getAllConfigs(null, "number,confval");
        // The data holds three configs, and hrobs_title comes back third.
        assertEquals(3, all.size());
        assertEquals("hrobs_title", all.get(2).get("number"));
        assertEquals(1, configService.getAllConfigs("hrobs_title", null).size());
        // A key with no config gives null, not an empty list.
        assertNull(configService.getAllConfigs("hrobs_missing", null));

        assertEquals("HR Portal", configService.getValueByKey("hrobs_title"));
        // Without a default, a missing key gives null. With a default, both the blank and the
        // missing key give "fallback", while a set value wins over it.
        assertNull(configService.getValueByKey("hrobs_missing"));
        assertEquals("fallback", configService.getValueByKey("hrobs_blank", "fallback"));
        assertEquals("fallback", configService.getValueByKey("hrobs_missing", "fallback"));
        assertEquals("HR Portal", configService.getValueByKey("hrobs_title", "fallback"));
    }

    @Test
    public void corporateCultureQuotesAnEnabledSloganAndIsNullWithoutOne() {
        // The enabled slogan is wrapped in curly quotes with a space inside each.
        assertEquals("“ Grow together ”", ICorporateCultureService.getInstance().getCorporateCulture());

        // Setting every slogan's enable to "0" and saving leaves no enabled slogan, so the result
        // becomes null.
        HRBaseServiceHelper cultures = new HRBaseServiceHelper("hrobs_corporateculture");
        DynamicObject[] slogans = cultures.query(new QFilter[0]);
        for (DynamicObject slogan : slogans) {
            slogan.set("enable", "0");
        }
        cultures.update(slogans);
        assertNull(ICorporateCultureService.getInstance().getCorporateCulture());
    }
}
