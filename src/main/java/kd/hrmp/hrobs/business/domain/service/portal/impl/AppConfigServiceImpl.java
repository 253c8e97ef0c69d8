/*
 * Reads card, card layout and app configuration records through the platform's business data
 * services and shapes them into maps for the portal. getCardLayoutApps does the main work. It
 * loads the layout's app links and collects their app ids, then reloads only the enabled configs
 * that have an entry for the requested terminal. From these it builds one map per config whose
 * terminal entry points to a form or, for app source "1", to a URL, and returns the maps sorted by
 * the layout's index. The other lookups each run a single query, except getHrAppIds, which chains
 * two queries to map HR cloud apps to business app ids.
 */
package kd.hrmp.hrobs.business.domain.service.portal.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hrmp.hrobs.business.domain.repository.AppConfigRepository;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ObjectUtils;

/**
 * description:应用配置信息 服务
 *
 */
public class AppConfigServiceImpl implements IAppConfigService {

    private static final Log LOGGER = LogFactory.getLog(AppConfigServiceImpl.class);

    private static final String APP = "app";

    private static final String INDEX = "index";

    private static final String CARDLAYOUTID = "cardlayoutid";

    /**
     * Dotted path to the id of the app referenced by a hbss_cloud_app record.
     */
    private static final String APP_ID = "app.id";

    /**
     * 获取卡片集排序后应用
     *
     * @param terminal
     * @param cardId
     * @param cardLayoutId
     * @return
     */
    @Override
    public List<Map<String, Object>> getCardLayoutApps(String terminal, Long cardId, Long cardLayoutId) {
        DynamicObject[] hrobsCardLayoutApp = getHrobsCardLayoutApp(cardLayoutId);
        // This string-based sort compares index values as text, so "10" comes before "9". It only
        // affects the order of the id list and the log output; the returned order comes from the
        // integer sort at the end.
        List<DynamicObject> cardLayoutApps = Arrays.stream(hrobsCardLayoutApp)
                .sorted(Comparator.comparing(e -> e.get(INDEX).toString()))
                .collect(Collectors.toList());
        // Layout rows with an empty app reference are dropped here, so no id of theirs reaches the
        // config query.
        List<DynamicObject> appConfigs = cardLayoutApps.stream().filter(Objects::nonNull).map(entity -> entity.getDynamicObject(APP)).collect(Collectors.toList());
        List<Long> appConfigIds = appConfigs.stream().filter(Objects::nonNull).map(entity -> entity.getLong("id")).collect(Collectors.toList());
        LOGGER.info("getCardLayoutApps.appConfigIds: {}", appConfigIds);
        // Only configs that are enabled and have an entry for this terminal come back, in query
        // order rather than layout order.
        DynamicObject[] appConfigsByIds = getAppConfigsByIds(appConfigIds, terminal);
        LOGGER.info("getCardLayoutApps.appConfigsByIds: {}", appConfigsByIds);

        List<Map<String, Object>> appConfigMapList = new ArrayList<>();
        for (DynamicObject appConfig : appConfigsByIds) {
            Map<String, Object> appConfigMap = new HashMap<>(16);
            // Finds the layout row that links this config so its index can be copied; ids are
            // compared with equals on the raw values.
            Optional<DynamicObject> layoutApp = Arrays.stream(hrobsCardLayoutApp)
                    .filter(Objects::nonNull).filter(a -> a.getDynamicObject(APP) != null && a.getDynamicObject(APP).get("id").equals(appConfig.get("id")))
                    .findFirst();
            if (layoutApp.isPresent()) {
                appConfigMap.put(INDEX, layoutApp.get().get(INDEX));
            } else {
                // A config with no matching layout row gets index 0, which places it ahead of any
                // positive index in the final sort.
                appConfigMap.put(INDEX, 0);
            }
            appConfigMap.put("number", appConfig.get("number"));
            appConfigMap.put("id", appConfig.get("id"));
            appConfigMap.put("name", appConfig.get("name"));
            appConfigMap.put("appsource", appConfig.get("appsource"));
            appConfigMap.put("systemicon", appConfig.get("systemicon"));
            // Only the first entry whose terminal matches is used; a config without one adds no
            // map at all.
            Optional<DynamicObject> optional = appConfig.getDynamicObjectCollection("entryentity").stream()
                    .filter(entity -> StringUtils.equals(entity.getString("terminal"), terminal)).findFirst();
            if (optional.isPresent()) {
                DynamicObject entryentity = optional.get();
                if (StringUtils.isEmpty(entryentity.getString("businessobjecttype"))) {
                    // An empty business object type is normalized to "0".
                    appConfigMap.put("businessobjecttype", "0");
                } else {
                    appConfigMap.put("businessobjecttype", entryentity.getString("businessobjecttype"));
                }
                DynamicObject form = (DynamicObject) entryentity.get("form");
                // Without a form, an app is kept only if its source is "1" and the entry has a
                // non-blank url, and its own number then serves as formId. Otherwise the app is
                // left out of the result.
                if (ObjectUtils.isEmpty(form)) {
                    LOGGER.info("form is null ,appInfo:{}", appConfigMap);
                    if (appConfig.get("appsource").equals("1") && StringUtils.isNotBlank(entryentity.getString("url"))) {
                        appConfigMap.put("formId", appConfig.get("number"));
                        appConfigMapList.add(appConfigMap);
                    }
                } else {
                    // With a form, formId is the form's number, and the entry's params_tag and the
                    // form's model type are passed along.
                    appConfigMap.put("formId", form.get("number"));
                    appConfigMap.put("entryentity.params_tag", entryentity.get("params_tag"));
                    String modelType = form.getString("modeltype");
                    appConfigMap.put("modeltype", modelType);
                    appConfigMapList.add(appConfigMap);
                }
            }
        }
        LOGGER.warn("getCardLayoutApps.hrobsAppList: {}", appConfigMapList);
        // The cast to int requires every index value to be an Integer; it is either copied from
        // the layout row or the default 0, and ties keep their earlier order.
        return appConfigMapList
                .stream()
                .sorted(Comparator.comparing(appConfigMap -> (int) appConfigMap.get(INDEX)))
                .collect(Collectors.toList());
    }

    /**
     * 获取启用应用
     *
     * @param appConfigIds 应用
     * @return 应用配置
     */
    private DynamicObject[] getAppConfigsByIds(List<Long> appConfigIds, String terminal) {
        String entityName = "hrobs_appconfig";
        // Selects header fields and the entry fields needed by getCardLayoutApps, filtered by the
        // enabled flag, the terminal entry and the id list.
        String selectProperties = String.join(",", "entryentity.params_tag", "number", "name",
                "appsource", "systemicon", "form", "terminal", "businessobjecttype", "entryentity.url");
        QFilter eFilter = new QFilter("enable", "=", "1");
        QFilter iFilter = new QFilter("id", "in", appConfigIds);
        QFilter tFilter = new QFilter("entryentity.terminal", "=", terminal);
        return BusinessDataServiceHelper.load(entityName, selectProperties, new QFilter[]{eFilter, tFilter, iFilter});
    }

    /**
     * 获取卡片集应用
     *
     * @param cardLayoutId 卡片集
     * @return 应用集卡片信息
     */
    private DynamicObject[] getHrobsCardLayoutApp(Long cardLayoutId) {
        String selectProperties = String.join(",", CARDLAYOUTID, APP, INDEX);
        String entityName = "hrobs_cardlayoutapp";
        // cardLayoutId must not be null, because it is converted with toString before the query is
        // built.
        QFilter filter = new QFilter(CARDLAYOUTID, "=", cardLayoutId.toString());
        return BusinessDataServiceHelper.load(entityName, selectProperties, new QFilter[]{filter});
    }

    @Override
    public String getCardTitle(Long cardId) {
        String entityName = "hrobs_card";
        // Only the name is selected, and the existing null check covers a missing card.
        String selectProperties = String.join(",", "name");
        QFilter filter = new QFilter("id", "=", cardId);
        DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load(entityName, selectProperties, new QFilter[]{filter});
        // A card that no longer exists has no title.
        return dynamicObjects.length == 0 ? null : dynamicObjects[0].get("name").toString();
    }


    /**
     * 获取个性化参数
     *
     * @param appConfigId
     * @param terminal
     * @return Map
     */
    @Override
    public Map<String, Object> getCustomParams(Long appConfigId, String terminal) {
        String entityName = "hrobs_appconfig";
        // Unlike getAppConfigById, this query has no enabled filter, so a disabled config still
        // yields its parameters.
        String selectProperties = String.join(",", "entryentity.params_tag", "number", "entryentity.terminal");
        QFilter iFilter = new QFilter("id", "=", appConfigId);
        DynamicObject dynamicObject = BusinessDataServiceHelper.loadSingle(entityName, selectProperties, new QFilter[]{iFilter});
        if (ObjectUtils.isNotEmpty(dynamicObject)) {
            // Returns null when the config is missing, has no entry for the terminal, or has empty
            // params_tag; otherwise params_tag is converted from JSON into a map.
            Optional<DynamicObject> entryentityOptional = dynamicObject.getDynamicObjectCollection("entryentity").stream()
                    .filter(entity -> StringUtils.equals(entity.getString("terminal"), terminal)).findFirst();
            if (!entryentityOptional.isPresent()) {
                return null;
            }
            DynamicObject entryentity = entryentityOptional.get();
            if (ObjectUtils.isNotEmpty(entryentity.get("params_tag"))) {
                return HRJSONUtils.convertJSONObjectToMap(entryentity.get("params_tag"));
            }
        }
        return null;

    }

    @Override
    public Map<String, Object> getAppConfigById(Long appConfigId, String terminal) {
        String entityName = "hrobs_appconfig";
        String selectProperties = String.join(",", "entryentity", "entryentity.params_tag", "number", "name",
                "appsource", "systemicon", "entryentity.url", "terminal", "url");
        QFilter eFilter = new QFilter("enable", "=", "1");
        QFilter tFilter = new QFilter("entryentity.terminal", "=", terminal);
        QFilter iFilter = new QFilter("id", "=", appConfigId);
        // Returns null unless the id matches an enabled config that has an entry for the terminal.
        DynamicObject appConfigDy = BusinessDataServiceHelper.loadSingle(entityName, selectProperties, new QFilter[]{eFilter, tFilter, iFilter});
        if (appConfigDy == null) {
            return null;
        }
        // The entry for this terminal is picked again from the loaded record, and the first match
        // wins.
        Optional<DynamicObject> optional = appConfigDy.getDynamicObjectCollection("entryentity").stream()
                .filter(entity -> StringUtils.equals(entity.getString("terminal"), terminal)).findFirst();
        if (!optional.isPresent()) {
            return null;
        }
        DynamicObject entryentity = optional.get();
        Map<String, Object> appConfigMap = new HashMap<>(16);
        // The url and params_tag keys use the same dotted names as in the maps built by
        // getCardLayoutApps.
        appConfigMap.put("entryentity.url", entryentity.get("url"));
        appConfigMap.put("entryentity.params_tag", entryentity.get("params_tag"));
        appConfigMap.put("number", appConfigDy.get("number"));
        appConfigMap.put("name", appConfigDy.get("name"));
        appConfigMap.put("appsource", appConfigDy.get("appsource"));
        appConfigMap.put("systemicon", appConfigDy.get("systemicon"));
        return appConfigMap;
    }

    @Override
    public DynamicObject[] getAppConfigByIds(List<Long> ids) {
        // Passes the id list unchanged to AppConfigRepository and returns its records as they are.
        return AppConfigRepository.getRepository().query(ids);
    }

    /**
     * 获取HR云应用对应的业务应用ids，按masterid或id映射
     *
     * @return
     */
    @Override
    public List<String> getHrAppIds() {
        HRBaseServiceHelper appServiceHelper = new HRBaseServiceHelper("hbss_cloud_app");
        // An empty filter array applies no condition, so every hbss_cloud_app record is loaded.
        DynamicObject[] apps = appServiceHelper.loadDynamicObjectArray(new QFilter[]{});
        if (apps.length == 0) {
            LOGGER.info("apps is empty");
            return new ArrayList<>(0);
        }
        // Cloud apps without a linked app are skipped, and each linked id is turned into a string.
        List<String> bizAppIds = Arrays.stream(apps).filter(app -> ObjectUtils.isNotEmpty(app.get(APP_ID))).map(e -> String.valueOf(e.get(APP_ID))).collect(Collectors.toList());
        LOGGER.info("appIds:{}", bizAppIds);
        // When no cloud app links an app, the empty list is returned without the second query.
        if (!CollectionUtils.isEmpty(bizAppIds)) {
            HRBaseServiceHelper bizAppServiceHelper = new HRBaseServiceHelper("bos_devportal_bizapp");
            // A linked id may be either a master id or an actual id, so both columns are matched
            // and actual ids are returned. For example, a link to master id 100 yields the ids of
            // every bizapp row whose masterid is 100.
            DynamicObject[] bizApps = bizAppServiceHelper.query("id", new QFilter[]{new QFilter("masterid", "in", bizAppIds).or(new QFilter("id", "in", bizAppIds))});
            bizAppIds = Arrays.stream(bizApps).map(e -> String.valueOf(e.get("id"))).collect(Collectors.toList());
            LOGGER.info("bizAppIds:{}", bizAppIds);
        }
        return bizAppIds;
    }


}
