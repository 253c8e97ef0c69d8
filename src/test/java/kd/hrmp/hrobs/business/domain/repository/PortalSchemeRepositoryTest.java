/*
 * Checks the portal scheme and layout repositories, the locale lookup and the card, card-process
 * and app-group readers against the test data. setUp reloads the data and resets the user and
 * language before each test, so one test's changes never carry over: a new language, a new user, a
 * config value or an emptied store. The last two tests pin down the order used to choose a layout:
 * a user's custom layout before the default, and a config-named scheme before the preset one.
 */
package kd.hrmp.hrobs.business.domain.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.business.domain.TestData;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

public class PortalSchemeRepositoryTest {

    @Before
    public void setUp() throws Exception {
        // Several tests change the shared context or the store, so the reload must run before
        // every test, not once per class.
        TestData.load();
    }

    /**
     * Keeps the array's order, so each equality below checks order as well as content.
     */
    private static List<Long> ids(DynamicObject[] objects) {
        return Arrays.stream(objects).map(object -> object.getLong("id")).collect(Collectors.toList());
    }

    @Test
    public void schemeLayoutsAreFoundByCardSchemeAndCardLayout() {
        assertEquals(Collections.singletonList(1687103547591653376L), ids(PortalSchemeRepository.getRepository().findIssyspreset()));
        PortalSchemeLayoutRepository layouts = PortalSchemeLayoutRepository.getRepository();
        // Card 1 is placed in two layouts, 1201 and 1203, in that order.
        assertEquals(Arrays.asList(1201L, 1203L), ids(layouts.findPortalSchemeLayoutByCardId(1L)));
        // Scheme 1100 owns only layout 1203; the last test relies on this.
        assertEquals(Collections.singletonList(1203L), ids(layouts.findPortalSchemeLayoutBySchemeIds(Collections.singletonList(1100L))));
        assertEquals(Collections.singletonList(1202L), ids(layouts.findPortalSchemeLayoutByCardLayoutId(12021L)));
        // An unknown card layout id gives an empty array, not null.
        assertEquals(0, layouts.findPortalSchemeLayoutByCardLayoutId(99L).length);
    }

    @Test
    public void localeIdFollowsTheRequestLanguage() {
        // zh_CN from TestData maps to locale id 10; a language missing from the data gives null
        // instead of throwing.
        assertEquals(Long.valueOf(10L), LanguageRepository.getInstance().getLocaleId());
        RequestContext.get().setLang("fr_FR");
        assertNull(LanguageRepository.getInstance().getLocaleId());
    }

    @Test
    public void cardsProcessesAndGroupsAreRead() throws Exception {
        CardProcessRepository cardProcesses = CardProcessRepository.getRepository();
        // PC gives rows 1302 then 1301, while 1303 appears only for MOBILE, so the terminal
        // filters rows.
        assertEquals(Arrays.asList(1302L, 1301L), ids(cardProcesses.queryByCardId(1L, TerminalEnum.PC, "id,index")));
        // A null field list still returns both rows.
        assertEquals(2, cardProcesses.queryByCardId(1L, TerminalEnum.PC, null).length);
        assertEquals(Collections.singletonList(1303L), ids(cardProcesses.queryByCardId(1L, TerminalEnum.MOBILE, "id")));
        assertEquals(Integer.valueOf(7), AppGroupRepository.getRepository().queryMaxIndex());
        assertEquals("News", CardRepository.getRepository().queryOne("name", new QFilter("id", "=", 2L)).getString("name"));
        // Loading "{}" replaces the whole store, so there are no groups left and the largest index
        // becomes null.
        HRBaseServiceHelper.loadData(new ByteArrayInputStream("{}".getBytes(StandardCharsets.UTF_8)));
        assertNull(AppGroupRepository.getRepository().queryMaxIndex());
    }

    @Test
    public void userCustomLayoutComesBeforeTheDefaultSchemeLayout() {
        assertEquals(1687103547591653376L, PortalSchemeRepository.getRepository().matchPortalScheme().getLong("id"));
        PortalSchemeLayoutRepository layouts = PortalSchemeLayoutRepository.getRepository();
        // User 1001 gets layout 1201; switching to user 1002 gives 1202, the custom layout the
        // test name refers to, and a field list does not change which layout is chosen.
        assertEquals(1201L, layouts.findPortalSchemeLayout(TerminalEnum.PC, null).getLong("id"));
        RequestContext.get().setCurrUserId(1002L);
        assertEquals(1202L, layouts.findPortalSchemeLayout(TerminalEnum.PC, "id").getLong("id"));
    }

    @Test
    public void configNumberedSchemeComesBeforeTheDefault() {
        ConfigRepository configs = ConfigRepository.getRepository();
        // Pointing hrobs_rendering_ext_scheme at "scheme_sales" and saving it makes the match
        // return scheme 1100, and the PC layout then follows that scheme to 1203 instead of 1201.
        DynamicObject config = configs.loadDynamicObject(new QFilter("number", "=", "hrobs_rendering_ext_scheme"));
        config.set("confval", "scheme_sales");
        configs.update(new DynamicObject[] {config});

        assertEquals(1100L, PortalSchemeRepository.getRepository().matchPortalScheme().getLong("id"));
        assertEquals(1203L, PortalSchemeLayoutRepository.getRepository().findPortalSchemeLayout(TerminalEnum.PC, null).getLong("id"));
    }
}
