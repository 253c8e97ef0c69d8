/*
 * Stand-in for the platform's ResManager: no translations are installed here, so each text is
 * given as it is passed.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String description, String resourceId, String systemType, Object... args) {
        return description;
    }
}
