/*
 * Builds the current user's portal person card and decides whether that user may use HR
 * self-service, by calling remote HR services through HRMServiceHelper. getPersonModelId fetches a
 * map of model ids for the current account. getPersonInfo takes its "person" entry, looks up a
 * primary file in the hspm service, then reads that file's card fields. empValidate takes its
 * "employee" entry and asks the hrpi employee service for that employee's status. When a step
 * yields nothing, the chain stops early: getPersonInfo returns null, and empValidate returns a map
 * whose "boolean" entry is false with an "errMsg".
 */
package kd.hrmp.hrobs.business.domain.service.portal.impl;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hrmp.hrobs.business.domain.service.portal.IEmpInfoService;

public class EmpInfoServiceImpl implements IEmpInfoService {

	private static final Log LOGGER = LogFactory.getLog(EmpInfoServiceImpl.class);

	private static final String EMPLOYEE = "employee";

	private static final String IHSPM_SERVICE = "IHSPMService";

	private static final String GET_PRIMARY_ERMANF_FILE = "getPrimaryErmanfFile";

	private static final String IHRPI_EMPLOYEE_SERVICE = "IHRPIEmployeeService";

	private static final String CHECK_EMPLOYEE_STATUS = "checkEmployeeStatus";

	private static final String GET_PERSON_MODEL_ID = "getPersonModelId";

	private static final String DATA = "data";

	private static final String HSPM = "hspm";

	private static final String GET_CARD_FIELDS = "getCardFields";

	/**
	 * Makes three remote calls in order: model ids, then the primary file for the "person" id,
	 * then card fields for that file's id. It returns null if the model map is null, the file is
	 * null or the card list is empty, and otherwise returns a new map built from the first card.
	 */
	@Override
	public Map<String, Object> getPersonInfo() {
		//获取人员模型id
		Map<String, Long> personModel = getPersonModelId();
		//如果人员id为空，则直接返回空
		if (personModel == null) {
			LOGGER.info("EmpInfoService,personModelId is null");
			return null;
		}

		// The timing covers only the two hspm calls, and the log shows the elapsed milliseconds.
		Long startTime = System.currentTimeMillis();
		DynamicObject ermanFileDy = (DynamicObject) HRMServiceHelper.invokeHRService(HSPM, IHSPM_SERVICE,
				GET_PRIMARY_ERMANF_FILE, new Object[]{personModel.get("person")});
		if (ermanFileDy == null) {
			LOGGER.info("EmpInfoService,ermanFileDy is null");
			return null;
		}
		// Card fields are requested for a one-element list of file ids, so only the first entry of
		// the result is read below.
		List<Map<String, Object>> cardFieldsList = (List<Map<String, Object>>) HRMServiceHelper
				.invokeHRService(HSPM, IHSPM_SERVICE,
						GET_CARD_FIELDS, new Object[]{Collections.singletonList(ermanFileDy.get("id"))});
		Long endTime = System.currentTimeMillis();
		LOGGER.info("PcEmpInfoPlugin_hspm total time : {}", (endTime - startTime));

		// An empty card list gives the caller null, the same result as the earlier missing steps.
		if (cardFieldsList.size() < 1) {
			LOGGER.info("EmpInfoService,ermanInfo is null");
			return null;
		}

		Map<String, Object> cardFields = cardFieldsList.get(0);

		// Exactly these nine keys are copied. A key absent from the card is still put, with a null
		// value. startdate must be a Date or the cast fails.
		Map<String, Object> personInfoMap = new HashMap<>(16);
		Date startDate = (Date) cardFields.get("startdate");
		personInfoMap.put("name", cardFields.get("name"));
		personInfoMap.put("headsculpture", cardFields.get("headsculpture"));
		personInfoMap.put("startdate", startDate);
		personInfoMap.put("company", cardFields.get("company"));
		personInfoMap.put("adminorg", cardFields.get("adminorg"));
		personInfoMap.put("position", cardFields.get("position"));
		personInfoMap.put("job", cardFields.get("job"));
		personInfoMap.put("stdposition", cardFields.get("stdposition"));
		personInfoMap.put("apositiontype", cardFields.get("apositiontype"));

		return personInfoMap;
	}

	/**
	 * Starts with boolean=true and switches it to false, with a localized message, in two cases.
	 * The first case is no usable employee id: a null map, or an "employee" entry that is null or
	 * 0, gives the non-HR message. For example, {"employee": 0} gets that message and the status
	 * call is skipped. The second case is a status check that returns false, which gives the
	 * resigned message.
	 */
	@Override
	public Map<String, Object> empValidate() {
		Map<String, Long> personModelId = this.getPersonModelId();
		Map<String, Object> map = new HashMap<>(16);
		map.put("boolean", Boolean.TRUE);
		//如果账号没有对应的人员或者 账号是non-employee 无法访问
		if (personModelId == null || personModelId.get(EMPLOYEE) == null || personModelId.get(EMPLOYEE) == 0) {
			LOGGER.info("empInfoValidate======personModelId.get(EMPLOYEE):{}",
					personModelId == null ? null : personModelId.get(EMPLOYEE));
			// 非HR人员,无法使用HR自助服务
			String errMsg = ResManager.loadKDString("当前用户为“非HR人员”，无法正常使用HR自助服务。",
					"EmpInfoServiceImpl_0", "hrmp-hrobs-business");
			map.put("boolean", Boolean.FALSE);
			map.put("errMsg", errMsg);
			return map;
		}
		// Only reached with a non-null, non-zero employee id.
		Boolean isEmployee = this.isEmployee(personModelId.get(EMPLOYEE));
		if (!isEmployee) {
			// 当前用户已离职,无法正常使用HR自助服务。
			String errMsg = ResManager.loadKDString("当前用户已离职，无法正常使用HR自助服务。",
					"EmpInfoServiceImpl_1", "hrmp-hrobs-business");
			map.put("boolean", Boolean.FALSE);
			map.put("errMsg", errMsg);
		}
		return map;
	}

	/**
	 * The remote call takes no arguments. The "data" entry of the response is cast to a map from
	 * key to id, and the other methods read its "person" and "employee" keys. A null response
	 * gives null, which both callers treat as having no person.
	 */
	@Override
	public Map<String, Long> getPersonModelId() {
		Map<String, Object> personModelIdMap = (Map<String, Object>) HRMServiceHelper
				.invokeHRMPService("hrpi", "IHRPIPersonService",
						GET_PERSON_MODEL_ID, new Object[]{});
		Map<String, Long> personInfo = personModelIdMap == null ?
				null : (Map<String, Long>) personModelIdMap.get(DATA);
		LOGGER.info(MessageFormat.format("EmpInfoService====getPersonId,personInfo = {0}", personInfo));

		return personInfo;
	}

	/**
	 * Asks the status service about a single id of type "employee" and reads back the entry stored
	 * under that same Long id, so the returned map must use Long keys for the lookup to match.
	 */
	private Boolean isEmployee(Long employeeId) {
		Map<Long, Object> empAppMap = (Map) HRMServiceHelper
				.invokeHRMPService("hrpi", IHRPI_EMPLOYEE_SERVICE,
						CHECK_EMPLOYEE_STATUS, new Object[]{Collections.singletonList(employeeId), EMPLOYEE});
		LOGGER.info("empInfoValidate======isEmployee: {}", empAppMap);
		return (Boolean) empAppMap.get(employeeId);
	}
}
