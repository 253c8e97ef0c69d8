/*
 * Checks the person card and employee validation for different users, and the privacy flow of
 * query, read and sign. Each test reloads the data as user 1001 in zh_CN, then switches the user
 * or language to reach the other branches; the sign test depends on the statement id that
 * getPrivacy returns.
 */
package kd.hrmp.hrobs.business.domain.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.hrmp.hrobs.business.domain.TestData;
import kd.hrmp.hrobs.business.domain.service.portal.IEmpInfoService;
import kd.hrmp.hrobs.business.domain.service.portal.IPrivacyService;

public class EmpInfoPrivacyTest {

    @Before
    public void setUp() throws Exception {
        TestData.load();
    }

    @Test
    public void personCardComesFromThePrimaryFile() {
        // The card shows the data of user 1001, covering name, standard position and start date.
        Map<String, Object> card = IEmpInfoService.getInstance().getPersonInfo();
        assertEquals("Li Lei", card.get("name"));
        assertEquals("Analyst II", card.get("stdposition"));
        // Compared as a Date at the start of that day in the system default zone, so the stored
        // value must match local midnight.
        assertEquals(Date.from(LocalDate.of(2020, 3, 1).atStartOfDay(ZoneId.systemDefault()).toInstant()), card.get("startdate"));

        RequestContext.get().setCurrUserId(1003L);
        // User 1003 has no person record, so there is no card.
        assertNull(IEmpInfoService.getInstance().getPersonInfo());
    }

    @Test
    public void empValidateRejectsNonHrUsersAndUsersWhoLeft() {
        IEmpInfoService empInfo = IEmpInfoService.getInstance();
        // The result is a map whose "boolean" entry says if the user passes.
        assertEquals(Boolean.TRUE, empInfo.empValidate().get("boolean"));

        RequestContext.get().setCurrUserId(1002L);
        Map<String, Object> left = empInfo.empValidate();
        assertEquals(Boolean.FALSE, left.get("boolean"));
        // User 1002 has left; the "errMsg" text carries the message for a departed employee.
        assertTrue(left.get("errMsg").toString().contains("已离职"));

        RequestContext.get().setCurrUserId(1003L);
        Map<String, Object> nonHr = empInfo.empValidate();
        assertEquals(Boolean.FALSE, nonHr.get("boolean"));
        // User 1003 is not an HR person, and the message says so.
        assertTrue(nonHr.get("errMsg").toString().contains("非HR人员"));
    }

    @Test
    public void privacyIsQueriedReadAndSigned() {
        IPrivacyService privacy = IPrivacyService.getInstance();
        // item1 reports the query succeeded; item2 is a map whose "signed" entry is false before
        // signing.
        Tuple<Boolean, Object> before = privacy.queryPrivacy("queryPrivacy");
        assertTrue(before.item1);
        assertEquals(Boolean.FALSE, ((Map<?, ?>) before.item2).get("signed"));

        Map<String, Object> statement = privacy.getPrivacy("getPrivacy");
        assertEquals(Boolean.TRUE, statement.get("boolean"));
        assertEquals("We keep your data safe.", statement.get("content"));

        // Signing with the id from getPrivacy flips "signed" to true in the next query.
        assertTrue(privacy.signPrivacy((Long) statement.get("id")).item1);
        assertEquals(Boolean.TRUE, ((Map<?, ?>) privacy.queryPrivacy("queryPrivacy").item2).get("signed"));

        // An unknown statement id fails, and the message names that id.
        Tuple<Boolean, Object> unknown = privacy.signPrivacy(999L);
        assertFalse(unknown.item1);
        assertTrue(unknown.item2.toString().contains("999"));
    }

    @Test
    public void privacyFailsWithoutALanguage() {
        // No language row for fr_FR, so both calls fail. getPrivacy reports it under "errMessage",
        // not the "errMsg" key used by empValidate.
        RequestContext.get().setLang("fr_FR");
        assertFalse(IPrivacyService.getInstance().queryPrivacy("queryPrivacy").item1);
        Map<String, Object> failed = IPrivacyService.getInstance().getPrivacy("getPrivacy");
        assertEquals(Boolean.FALSE, failed.get("boolean"));
        assertEquals("The request names no language", failed.get("errMessage"));
    }
}
