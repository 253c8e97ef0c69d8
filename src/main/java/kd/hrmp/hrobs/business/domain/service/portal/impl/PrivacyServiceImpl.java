/*
 * Wraps the hrcs privacy service for the mobile portal home page: it queries the current user's
 * privacy record for the current locale and signs a record. queryPrivacy and getPrivacy build the
 * same request: the current user id as a string, system=true, and a group map from the page key
 * hrobs_mob_portalhome to the current locale id. Both pass the caller's method name through as the
 * remote method, and they differ only in how they wrap the result. In all three methods, success
 * means responseCode equals the string "200", and only the first element of the data list is
 * returned.
 */
package kd.hrmp.hrobs.business.domain.service.portal.impl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hrmp.hrobs.business.domain.repository.LanguageRepository;
import kd.hrmp.hrobs.business.domain.service.portal.IPrivacyService;

/**
 * description: portal 隐私service
 *
 */
public class PrivacyServiceImpl implements IPrivacyService {

	private static final Log LOGGER = LogFactory.getLog(PrivacyServiceImpl.class);

	private static final String CODE_200 = "200";

	private static final String RESPONSE_CODE = "responseCode";

	private static final String HROBS_MOB_PORTALHOME = "hrobs_mob_portalhome";

	private static final String GROUP = "group";

	private static final String SYSTEM = "system";

	private static final String USER = "user";

	private static final String DATA = "data";

	private static final String ERR_MESSAGE = "errMessage";

	private static final String BOOLEAN = "boolean";

	private static final String MODIFY_TIME = "modifyTime";

	/**
	 * Returns a Tuple of a success flag and a payload. On success the payload is the first data
	 * map, or null if data is empty. On failure it is the response's errMessage, or null when
	 * there was no response.
	 */
	@Override
	public Tuple<Boolean, Object> queryPrivacy(String method) {
		//请求参数
		Map<String, Object> requestMap = new HashMap<>(16);
		// 当前用户id
		requestMap.put(USER, String.valueOf(RequestContext.get().getCurrUserId()));
		requestMap.put(SYSTEM, true);
		Map<String, Set<Long>> group = new HashMap<>(16);
		// hrobs_mob_portalhome标识
		String page = HROBS_MOB_PORTALHOME;
		// The set holds one locale id, so the service is asked about this page in a single
		// language.
		Set<Long> localeSet = new HashSet<>();
		// 当前语言id
		localeSet.add(LanguageRepository.getInstance().getLocaleId());
		group.put(page, localeSet);
		requestMap.put(GROUP, group);
		Map<String, Object> responseMap = (Map<String, Object>) HRMServiceHelper
				.invokeHRMPService("hrcs",
						"IHRCSPrivacyService", method, new Object[]{requestMap});
		LOGGER.info(MessageFormat.format("PrivacyServiceImpl.queryPrivacy,response:{0}", responseMap));
		// The code must be the String "200", because String.equals never matches a numeric value.
		if (responseMap != null && CODE_200.equals(responseMap.get(RESPONSE_CODE))) {
			List<Map<String, Object>> data = (List<Map<String, Object>>) responseMap.get(DATA);
			Map<String, Object> dataMap = CollectionUtils.isEmpty(data) ? null : data.get(0);
			return new Tuple(Boolean.TRUE, dataMap);
		}
		return new Tuple(Boolean.FALSE, responseMap == null ? null : responseMap.get(ERR_MESSAGE));
	}

	/**
	 * Sends the same request as queryPrivacy but returns a single map. On success, the first data
	 * map, or a new empty map if data is empty, gets boolean=true put into it, and this changes
	 * the map the service returned.
	 */
	@Override
	public Map<String, Object> getPrivacy(String method) {
		//请求参数
		Map<String, Object> requestMap = new HashMap<>(16);
		// 当前用户id
		requestMap.put(USER, String.valueOf(RequestContext.get().getCurrUserId()));
		requestMap.put(SYSTEM, true);
		Map<String, Set<Long>> group = new HashMap<>(16);
		// hrobs_mob_portalhome标识
		String page = HROBS_MOB_PORTALHOME;
		Set<Long> localeSet = new HashSet<>();
		// 当前语言id
		localeSet.add(LanguageRepository.getInstance().getLocaleId());
		group.put(page, localeSet);
		requestMap.put(GROUP, group);
		Map<String, Object> responseMap = (Map<String, Object>) HRMServiceHelper
				.invokeHRMPService("hrcs",
						"IHRCSPrivacyService", method, new Object[]{requestMap});
		LOGGER.info(MessageFormat.format("PrivacyServiceImpl.queryPrivacy,response:{0}", responseMap));
		if (responseMap != null && CODE_200.equals(responseMap.get(RESPONSE_CODE))) {
			List<Map<String, Object>> data = (List<Map<String, Object>>) responseMap.get(DATA);
			Map<String, Object> dataMap = CollectionUtils.isEmpty(data) ? null : data.get(0);
			dataMap = dataMap == null ? new HashMap<>(8) : dataMap;
			dataMap.put(BOOLEAN, Boolean.TRUE);
			return dataMap;
		}
		// On failure the request map itself is returned. The caller therefore gets user, system
		// and group alongside errMessage and boolean=false.
		requestMap.put(ERR_MESSAGE, responseMap == null ? null : responseMap.get(ERR_MESSAGE));
		requestMap.put(BOOLEAN, Boolean.FALSE);
		return requestMap;
	}

	/**
	 * Signs one record. The request carries the user, system=true, the record id and the current
	 * time as modifyTime, and is wrapped in a one-element list because the remote method receives
	 * a list. The result Tuple has the same shape as in queryPrivacy.
	 */
	@Override
	public Tuple<Boolean, Object> signPrivacy(Long id) {
		Map<String, Object> requestMap = new HashMap<>(16);
		// 当前用户id
		requestMap.put(USER, String.valueOf(RequestContext.get().getCurrUserId()));
		requestMap.put(SYSTEM, true);
		//具体实体id
		requestMap.put("id", id);
		//变动时间
		requestMap.put(MODIFY_TIME, new Date());
		List<Map<String, Object>> list = new ArrayList<>(16);
		list.add(requestMap);
		Map<String, Object> responseMap = (Map<String, Object>) HRMServiceHelper
				.invokeHRMPService("hrcs",
						"IHRCSPrivacyService", "signPrivacy", new Object[]{list});
		LOGGER.info(MessageFormat.format("PrivacyServiceImpl.signPrivacy,response:{0}", responseMap));
		if (responseMap != null && CODE_200.equals(responseMap.get(RESPONSE_CODE))) {
			List<Map<String, Object>> data = (List<Map<String, Object>>) responseMap.get(DATA);
			Map<String, Object> dataMap = CollectionUtils.isEmpty(data) ? null : data.get(0);
			return new Tuple(Boolean.TRUE, dataMap);
		}
		return new Tuple(Boolean.FALSE, responseMap == null ? null : responseMap.get(ERR_MESSAGE));
	}
}
