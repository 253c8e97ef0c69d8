/*
 * Runs the module end to end on a local data file. It fills the store, puts a user and a language
 * into the shared RequestContext, seeds one schedule row on the sys route, then calls the services
 * and repositories in eleven numbered groups and prints each result through show. Later steps
 * depend on earlier ones: signing privacy needs the id just read, the layout lookups reuse the
 * card id and the matched scheme, and group 11 runs the form-update task before reading back the
 * app forms and the schedule row it may switch off.
 */
package kd.hrmp.hrobs.example;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.hrmp.hrobs.business.domain.repository.AppConfigRepository;
import kd.hrmp.hrobs.business.domain.repository.AppGroupRepository;
import kd.hrmp.hrobs.business.domain.repository.CardProcessRepository;
import kd.hrmp.hrobs.business.domain.repository.CardRepository;
import kd.hrmp.hrobs.business.domain.repository.LanguageRepository;
import kd.hrmp.hrobs.business.domain.repository.PortalSchemeLayoutRepository;
import kd.hrmp.hrobs.business.domain.repository.PortalSchemeRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowAppliedRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowHandledTaskRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToApplyRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToHandleTaskRepository;
import kd.hrmp.hrobs.business.domain.service.ServiceFactory;
import kd.hrmp.hrobs.business.domain.service.config.IConfigService;
import kd.hrmp.hrobs.business.domain.service.corporateculture.ICorporateCultureService;
import kd.hrmp.hrobs.business.domain.service.portal.IAppConfigService;
import kd.hrmp.hrobs.business.domain.service.portal.IEmpInfoService;
import kd.hrmp.hrobs.business.domain.service.portal.IPrivacyService;
import kd.hrmp.hrobs.business.domain.service.process.IMessageCenterService;
import kd.hrmp.hrobs.business.domain.task.AppFormIdUpdateTask;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * Does the host platform's part: loads a data file, signs a user in, creates the platform's
 * schedule table and calls each job of the module once, printing what it gives.
 * Arguments: the data file (default example/data.json) and a user id (default: the user of the
 * data's first hrpi_person row).
 */
public class PortalHostExample {

    /**
     * One route for both writing and reading the schedule table, so the status read in group 11 is
     * the row seeded in main.
     */
    private static final DBRoute SYS = new DBRoute("sys");

    /**
     * Any failure ends the run with an exception: a missing data file, a non-numeric user id, or
     * an entity with no rows passed to first.
     */
    public static void main(String[] args) throws Exception {
        // The stream is closed once loadData returns; every later read works on the loaded store,
        // not on the file.
        try (InputStream data = Files.newInputStream(Paths.get(args.length > 0 ? args[0] : "example/data.json"))) {
            HRBaseServiceHelper.loadData(data);
        }
        // The store must already be filled here, because the default user is read from it. A
        // second argument of "1001" sets user 1001; without it, the user field of the first
        // hrpi_person row is used.
        RequestContext.get().setCurrUserId(args.length > 1 ? Long.parseLong(args[1]) : first("hrpi_person").getLong("user"));
        // The language is the number of the first inte_language row; the tests show locale and
        // privacy lookups give null or fail when the language is not in the data.
        RequestContext.get().setLang(first("inte_language").getString("number"));
        // "if not exists" lets main run again without failing here, but the insert below runs on
        // each call, so if the table outlives a run, group 11 prints one line per inserted row.
        HRDBUtil.execute(SYS, "create table if not exists T_SCH_SCHEDULE (fid varchar(20), fstatus int)", new Object[0]);
        // Status 1 is the starting value; the task test shows AppFormIdUpdateTask sets it to 0
        // after writing forms and leaves it at 1 when there are no apps.
        HRDBUtil.execute(SYS, "insert into T_SCH_SCHEDULE (fid, fstatus) values (?, 1)", new Object[] {"3IDN1VO4IVQX"});

        // Printing only the simple class names shows which implementation each interface's
        // getInstance resolved to.
        show("1 service lookup", Arrays.asList(IConfigService.getInstance(), ICorporateCultureService.getInstance(),
                IMessageCenterService.getInstance(), IEmpInfoService.getInstance(), IPrivacyService.getInstance(),
                IAppConfigService.getInstance()).stream().map(service -> service.getClass().getSimpleName()).collect(Collectors.toList()));
        // The factory throws a RuntimeException for a name it does not know; catching it lets the
        // remaining groups still run.
        try {
            ServiceFactory.getService("IUnknownService");
        } catch (RuntimeException e) {
            show("1 unknown service", e.getMessage());
        }

        IConfigService configService = IConfigService.getInstance();
        // A null key asks for every config, reading only the listed fields.
        show("2 all configs", configService.getAllConfigs(null, "number,name,confval"));
        show("2 value of hrobs_portal_title", configService.getValueByKey("hrobs_portal_title"));
        // The default comes back when the key is missing or its value is empty, as the config test
        // shows.
        show("2 value of hrobs_missing with default", configService.getValueByKey("hrobs_missing", "default"));

        show("3 corporate culture", ICorporateCultureService.getInstance().getCorporateCulture());

        IMessageCenterService messageCenter = IMessageCenterService.getInstance();
        // Two terminals times four process types print eight count lines. The display form caps
        // large counts: 99 prints as "99" and 100 as "99+".
        for (TerminalEnum terminal : TerminalEnum.values()) {
            for (ProcessTypeEnum type : ProcessTypeEnum.values()) {
                int count = messageCenter.getTaskCountByType(type, terminal, null);
                show("4 " + type + " on " + terminal, count + " (shown as " + messageCenter.getDisplayCount(count) + ")");
            }
        }

        // Both filters are null, so the ids come only from the terminal rule; the tests show tasks
        // belonging only to the other terminal are left out.
        show("5 to-handle task ids on PC", WorkFlowToHandleTaskRepository.getRepository().getTaskIds(null, null, TerminalEnum.PC));
        // Each lookup below uses the id of the first row of the entity its repository reads.
        show("5 to-handle task by id", WorkFlowToHandleTaskRepository.getRepository().queryByPkValue(first("hrobs_tohandletask").get("id")));
        show("5 handled task by id", WorkFlowHandledTaskRepository.getRepository().queryByPkValue(first("wf_hitaskinst").get("id")));
        show("5 to-apply record by id", WorkFlowToApplyRepository.getRepository().queryByPkValue(first("wf_execution").get("id")));
        show("5 applied process by id", WorkFlowAppliedRepository.getRepository().queryByPkValue(first("wf_hiprocinst").get("id")));

        IEmpInfoService empInfo = IEmpInfoService.getInstance();
        show("6 person model ids", empInfo.getPersonModelId());
        show("6 person card", empInfo.getPersonInfo());
        show("6 employee validation", empInfo.empValidate());

        IPrivacyService privacy = IPrivacyService.getInstance();
        show("7 privacy query", privacy.queryPrivacy("queryPrivacy"));
        // The statement map carries the "id" that the signing call needs, so getPrivacy must come
        // before signPrivacy.
        Map<String, Object> statement = privacy.getPrivacy("getPrivacy");
        show("7 privacy statement", statement);
        show("7 privacy sign", privacy.signPrivacy((Long) statement.get("id")));
        // Querying again after signing shows the changed signed flag.
        show("7 privacy query after signing", privacy.queryPrivacy("queryPrivacy"));

        IAppConfigService appConfigService = IAppConfigService.getInstance();
        Long cardId = first("hrobs_card").getLong("id");
        // The layout id comes from the cardlayoutid field of an hrobs_cardlayoutapp row, not from
        // that row's own id.
        Long cardLayoutId = first("hrobs_cardlayoutapp").getLong("cardlayoutid");
        // The terminal is passed as its stored value ("pc"); the tests show disabled apps and URL
        // apps that are not link apps are dropped, and layout order is kept.
        List<Map<String, Object>> apps = appConfigService.getCardLayoutApps(TerminalEnum.PC.getValue(), cardId, cardLayoutId);
        show("8 card layout apps on PC", apps);
        show("8 card title", appConfigService.getCardTitle(cardId));
        // The id goes through toString and Long.valueOf, so a Long or a numeric string both work.
        // With two apps, this takes index 1; an empty list would throw here.
        Long appId = Long.valueOf(apps.get(apps.size() - 1).get("id").toString());
        show("8 custom params", appConfigService.getCustomParams(appId, TerminalEnum.PC.getValue()));
        show("8 app config by id", appConfigService.getAppConfigById(appId, TerminalEnum.PC.getValue()));
        // Asks for the last and the first app together; with a single app both ids are the same.
        show("8 app configs by ids", appConfigService.getAppConfigByIds(Arrays.asList(appId, Long.valueOf(apps.get(0).get("id").toString()))));
        show("8 HR app ids", appConfigService.getHrAppIds());

        // The tests show the match prefers a scheme named by the hrobs_rendering_ext_scheme config
        // and otherwise falls back to the preset scheme.
        DynamicObject scheme = PortalSchemeRepository.getRepository().matchPortalScheme();
        PortalSchemeLayoutRepository layouts = PortalSchemeLayoutRepository.getRepository();
        show("9 matched portal scheme", scheme);
        show("9 preset schemes", PortalSchemeRepository.getRepository().findIssyspreset());
        // A null field list is passed, as the tests also do; the tests show a user's own custom
        // layout wins over the scheme's layout.
        DynamicObject layout = layouts.findPortalSchemeLayout(TerminalEnum.PC, null);
        show("9 portal scheme layout on PC", layout);
        show("9 layouts with card " + cardId, layouts.findPortalSchemeLayoutByCardId(cardId));
        show("9 layouts of the matched scheme", layouts.findPortalSchemeLayoutBySchemeIds(Arrays.asList(scheme.getLong("id"))));
        // The first entry row's id of the layout found above is used as the card layout id, so the
        // next lookup should find at least that layout.
        long cardLayoutRowId = layout.getDynamicObjectCollection("entryentity").get(0).getLong("id");
        show("9 layouts with card layout " + cardLayoutRowId, layouts.findPortalSchemeLayoutByCardLayoutId(cardLayoutRowId));
        // Resolved from the language set at the top of main; null if that language has no locale.
        show("9 locale id", LanguageRepository.getInstance().getLocaleId());

        show("10 card processes on PC", CardProcessRepository.getRepository().queryByCardId(cardId, TerminalEnum.PC, "id,index"));
        // The tests show null when there are no app groups.
        show("10 largest app group index", AppGroupRepository.getRepository().queryMaxIndex());
        show("10 cards", CardRepository.getRepository().query("id,name", new QFilter[0]));

        // Runs with an empty parameter map; it rewrites the form field of app entries that have a
        // business object and may switch the schedule off.
        new AppFormIdUpdateTask().execute(RequestContext.get(), new HashMap<>());
        // Reading the configs back after the task prints, for each app and terminal entry, either
        // the written form id or the unchanged form.
        for (DynamicObject app : AppConfigRepository.getRepository().query(new QFilter[0])) {
            for (DynamicObject entry : app.getDynamicObjectCollection("entryentity")) {
                show("11 form of " + app.getString("number") + " on " + entry.getString("terminal"), entry.get("form"));
            }
        }
        // The connection and result set are closed when the loop ends, even if reading a row
        // throws.
        try (Connection connection = HRDBUtil.getConnection(SYS);
             ResultSet status = connection.createStatement().executeQuery("select fid, fstatus from T_SCH_SCHEDULE")) {
            while (status.next()) {
                show("11 schedule " + status.getString(1) + " status", status.getInt(2));
            }
        }
    }

    /**
     * An empty filter array means no condition, so this is whichever row the store returns first;
     * element 0 of an empty result throws, which stops main.
     */
    private static DynamicObject first(String entityName) {
        return new HRBaseServiceHelper(entityName).query(new QFilter[0])[0];
    }

    /**
     * Object arrays go through deepToString, so a DynamicObject[] prints its elements instead of
     * the array's type and hash; anything else is concatenated, so null prints as "null".
     */
    private static void show(String job, Object result) {
        System.out.println(job + ": " + (result instanceof Object[] ? Arrays.deepToString((Object[]) result) : result));
    }
}
