/*
 * Declares portal queries over app configurations. These cover the ordered apps of a card layout,
 * a card's title, per-terminal custom parameters, one config by id, bulk loading by ids, and the
 * business app ids behind HR cloud apps. getInstance resolves the implementation through
 * ServiceFactory.
 */
package kd.hrmp.hrobs.business.domain.service.portal;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hrmp.hrobs.business.domain.service.ServiceFactory;

public interface IAppConfigService {

    static IAppConfigService getInstance(){
        return ServiceFactory.getService(IAppConfigService.class);
    }

    List<Map<String, Object>> getCardLayoutApps(String terminal, Long cardId, Long cardLayoutId);

    String getCardTitle(Long cardId);

    Map<String, Object> getCustomParams(Long appId, String terminal);

    Map<String, Object> getAppConfigById(Long appId, String terminal);

    DynamicObject[] getAppConfigByIds(List<Long> appConfigIds);

    List<String> getHrAppIds();
}
