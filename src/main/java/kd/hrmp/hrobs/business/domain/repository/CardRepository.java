/*
 * Holds one shared helper bound to the hrobs_card entity and adds no queries beyond the ones it
 * inherits.
 */
package kd.hrmp.hrobs.business.domain.repository;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class CardRepository extends HRBaseServiceHelper {

    private static final CardRepository REPOSITORY = new CardRepository("hrobs_card");

    public CardRepository(String entityName) {
        super(entityName);
    }

    public static CardRepository getRepository() {
        return REPOSITORY;
    }
}
