/*
 * Finds the portal layout rows in hrobs_schemelayout that decide what a user's portal shows. The
 * main lookup first asks PortalSchemeRepository for the scheme that applies to the current person.
 * It then prefers that user's own custom layout for the given terminal and falls back to the
 * scheme's shared default layout. Other lookups fetch layouts by card, by a card layout entry id
 * or by a list of scheme ids.
 */
package kd.hrmp.hrobs.business.domain.repository;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * 人员信息页签方案
 */
public class PortalSchemeLayoutRepository extends HRBaseServiceHelper {
    private static final Log LOGGER = LogFactory.getLog(PortalSchemeLayoutRepository.class);

    private static final PortalSchemeLayoutRepository REPOSITORY = new PortalSchemeLayoutRepository("hrobs_schemelayout");

    public PortalSchemeLayoutRepository(String entityName) {
        super(entityName);
    }

    public static PortalSchemeLayoutRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * Runs at most two queries. The first looks for a custom layout matching scheme, current user,
     * terminal and iscustomlayout true. The second looks for a default layout matching scheme,
     * terminal and iscustomlayout false, and runs only when the first finds nothing. The result
     * can still be empty when neither exists. A null selectProperties loads full objects,
     * otherwise both queries read only the named fields.
     */
    public DynamicObject findPortalSchemeLayout(TerminalEnum terminal, String selectProperties) {
        DynamicObject portalScheme = PortalSchemeRepository.getRepository().matchPortalScheme();
        // The scheme id read here keys both layout queries, so the scheme match must happen before
        // either filter is built.
        long portalSchemeId = portalScheme.getLong("id");
        LOGGER.info("PortalSchemeLayoutRepository_matchPortalScheme_portalSchemeId :{}", portalSchemeId);
        long userId = RequestContext.get().getCurrUserId();

        // 根据门户方案+当前用户+终端类型筛选个性化布局
        QFilter[] filters = new QFilter[] {
                new QFilter("portalscheme", "=", portalSchemeId),
                new QFilter("user", "=", userId),
                new QFilter("terminal", "=", terminal.getValue()),
                new QFilter("iscustomlayout", "=", true)
        };

        DynamicObject portalSchemeLayout = (selectProperties == null) ?
                REPOSITORY.loadDynamicObject(filters) :
                REPOSITORY.queryOne(selectProperties, filters);

        LOGGER.info("user custom portalSchemeId :{}", portalSchemeLayout);

        if(HRObjectUtils.isEmpty(portalSchemeLayout)){
            // 根据门户方案+终端类型筛选默认布局
            filters = new QFilter[] {
                    new QFilter("portalscheme", "=", portalSchemeId),
                    new QFilter("terminal", "=", terminal.getValue()),
                    new QFilter("iscustomlayout", "=", false)
            };

            portalSchemeLayout = (selectProperties == null) ?
                    REPOSITORY.loadDynamicObject(filters) :
                    REPOSITORY.queryOne(selectProperties, filters);

            LOGGER.info("default_portalSchemeId :{}", portalSchemeLayout);
        }

        LOGGER.info("PortalSchemeLayoutRepository_portalSchemeLayout :{}", portalSchemeLayout);

        return portalSchemeLayout;
    }

    /**
     * 根据卡片ID获取门户整理方案
     */
    public DynamicObject[] findPortalSchemeLayoutByCardId(Long cardId) {
        // Matches layouts whose entry rows reference the card, so a layout that has the card in
        // any entry is returned whole.
        QFilter filter = new QFilter("entryentity.card", "=", cardId);
        return REPOSITORY.loadDynamicObjectArray(new QFilter[] {filter});
    }

    /**
     * 根据门户方案ID获取布局
     */
    public DynamicObject[] findPortalSchemeLayoutBySchemeIds(List<Long> schemeIds) {
        QFilter sfilter = new QFilter("portalscheme", "in", schemeIds);
        return getRepository().query(new QFilter[] {sfilter});
    }

    /**
     * 根据卡片布局ID判断是否有对应整理方案
     */
    public DynamicObject[] findPortalSchemeLayoutByCardLayoutId(Long cardlayoutid) {
        QFilter sfilter = new QFilter("entryentity.id", "=", cardlayoutid);
        return getRepository().query(new QFilter[] {sfilter});
    }
}
