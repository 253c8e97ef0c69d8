/*
 * Stand-in for the platform's AbstractTask: the base of scheduled tasks, which the platform's
 * scheduler runs through execute.
 */
package kd.bos.schedule.executor;

import java.util.Map;

import kd.bos.context.RequestContext;

public abstract class AbstractTask {

    public abstract void execute(RequestContext requestContext, Map<String, Object> map);
}
