package unnamed;

import io.sentry.protocol.Contexts;

import java.util.Collection;
import java.util.Map;

/**
 * Write side of a scope: addBreadcrumb adds one breadcrumb, while setBreadcrumbs takes a whole
 * collection.
 */
public interface ScopeWriter {
    void setTransaction(String transaction);

    void setScreen(String screen);

    void setTag(String key, String value);

    void setExtra(String key, String value);

    void setUser(UserInfo user);

    void setRequest(RequestInfo request);

    void setTags(Map<String, String> tags);

    void setBreadcrumbs(Collection<io.sentry.c_2> breadcrumbs);

    void setTrace(io.sentry.p1 traceContext, io.sentry.o traceScope);

    void setContexts(Contexts contexts);

    void setExtras(Map<String, Object> extras);

    void setEnvironment(String environment);

    void addBreadcrumb(io.sentry.c_2 breadcrumb);
}
