/*
 * Replacement for the hspm app's IHSPMService, which HRMServiceHelper reaches. It answers from the
 * store's hspm_ermanfile rows: id, person, isprimary and the card fields, startdate as yyyy-MM-dd.
 */
package kd.hr.hspm;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class HSPMService {

    private static final String[] CARD_FIELDS = {"name", "headsculpture", "company", "adminorg", "position", "job",
            "stdposition", "apositiontype"};

    private final HRBaseServiceHelper files = new HRBaseServiceHelper("hspm_ermanfile");

    /**
     * The person's primary file, or null.
     */
    public DynamicObject getPrimaryErmanfFile(Long person) {
        return files.queryOne("id", new QFilter[] {new QFilter("person", "=", person), new QFilter("isprimary", "=", true)});
    }

    /**
     * One map of card fields per file found.
     */
    public List<Map<String, Object>> getCardFields(List<Object> fileIds) {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (DynamicObject file : files.query(String.join(",", CARD_FIELDS), new QFilter[] {new QFilter("id", "in", fileIds)})) {
            Map<String, Object> card = new HashMap<>();
            for (String field : CARD_FIELDS) {
                card.put(field, file.get(field));
            }
            String startDate = file.getString("startdate");
            card.put("startdate", startDate == null ? null
                    : Date.from(LocalDate.parse(startDate).atStartOfDay(ZoneId.systemDefault()).toInstant()));
            cards.add(card);
        }
        return cards;
    }
}
