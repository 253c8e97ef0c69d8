package kd.hrmp.hrobs.business.domain;

import java.io.IOException;
import java.io.InputStream;

import kd.bos.context.RequestContext;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Loads test_data.json into the store and signs in as user 1001 in zh_CN, as the host would.
 */
public final class TestData {

    private TestData() {
    }

    public static void load() throws IOException {
        try (InputStream data = TestData.class.getResourceAsStream("/test_data.json")) {
            HRBaseServiceHelper.loadData(data);
        }
        RequestContext.get().setCurrUserId(1001L);
        RequestContext.get().setLang("zh_CN");
    }
}
