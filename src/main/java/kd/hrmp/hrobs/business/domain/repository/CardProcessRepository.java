/*
 * Looks up card process rows in hrobs_cardprocess for one card and one terminal, through a shared
 * instance built once when the class loads.
 */
package kd.hrmp.hrobs.business.domain.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

public class CardProcessRepository extends HRBaseServiceHelper {

    private static final CardProcessRepository REPOSITORY = new CardProcessRepository("hrobs_cardprocess");

    public CardProcessRepository(String entityName) {
        super(entityName);
    }

    public static CardProcessRepository getRepository() {
        return REPOSITORY;
    }

    /**
     * Both filters must match, and terminal must not be null because its value is read. With a
     * null selectProperties full objects are loaded with no sort, otherwise only the named fields
     * come back sorted by index.
     */
    public DynamicObject[] queryByCardId(Long cardId, TerminalEnum terminal, String selectProperties) {
        QFilter[] filters = {
                new QFilter("card", "=", cardId),
                new QFilter("terminal", "=", terminal.getValue())
        };

        return (selectProperties == null) ?
                REPOSITORY.loadDynamicObjectArray(filters) :
                REPOSITORY.query(selectProperties, filters, "index");
    }
}
