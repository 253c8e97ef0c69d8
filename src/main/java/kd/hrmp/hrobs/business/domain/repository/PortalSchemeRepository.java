/*
 * Picks the portal scheme in hrobs_portalscheme that applies to the current person and lists
 * preset schemes. matchPortalScheme tries three sources in order: first the id the extension point
 * returns for the person's model ids, then a scheme number stored in the
 * hrobs_rendering_ext_scheme config row, then a fixed default id.
 */
package kd.hrmp.hrobs.business.domain.repository;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.business.domain.service.portal.IEmpInfoService;
import kd.sdk.hr.hrmp.hrobs.extpoint.PortalSchemeExtCommon;

/**
 * 门户整理方案
 */
public class PortalSchemeRepository extends HRBaseServiceHelper {
    private static final Long DEFAULT_ID = 1687103547591653376L;

    private static final PortalSchemeRepository REPOSITORY = new PortalSchemeRepository("hrobs_portalscheme");
    private static final Log LOGGER = LogFactory.getLog(PortalSchemeLayoutRepository.class);

    public PortalSchemeRepository(String entityName) {
        super(entityName);
    }

    public static PortalSchemeRepository getRepository() {
        return REPOSITORY;
    }

    public DynamicObject matchPortalScheme() {
        LOGGER.info("matchPortalScheme().start=====================");

        // 获取人员的属性
        Map<String, Long> personModelId = IEmpInfoService.getInstance().getPersonModelId();

        // 获取到扩展的PortalSchemeId
        Long portalSchemeId = PortalSchemeExtCommon.matchPortalSchemeId(personModelId);

        LOGGER.info("matchPortalScheme().portalSchemeId:{}", portalSchemeId);

        // A null or zero id from the extension counts as no match, so the config lookup runs next.
        if(portalSchemeId != null && portalSchemeId != 0){
            return REPOSITORY.queryOne(portalSchemeId);
        }

        QFilter filter = new QFilter("number", "=", "hrobs_rendering_ext_scheme");
        // The config row is read whole, and its confval holds a scheme number rather than an id;
        // an empty value falls through to the default scheme.
        DynamicObject dynamicObject = ConfigRepository.getRepository().loadDynamicObject(filter);
        String confval = dynamicObject.getString("confval");

        if (HRStringUtils.isNotEmpty(confval)) {
            return REPOSITORY.loadDynamicObject(new QFilter("number", "=", confval));
        }

        return REPOSITORY.queryOne(DEFAULT_ID);
    }

    public DynamicObject[] findIssyspreset() {
        QFilter filter = new QFilter("issyspreset", "=", true);
        return getRepository().query(new QFilter[] {filter});
    }
}
