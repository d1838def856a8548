/*
 * Contract for writing Sentry scope data: transaction, screen, user, request, environment,
 * contexts and trace. setTag and setExtra take single String pairs, while setTags takes a String
 * map and setExtras an Object map. addBreadcrumb takes one Breadcrumb, and setBreadcrumbs takes a
 * collection.
 */
package unnamed;

import io.sentry.Breadcrumb;
import io.sentry.IScope;
import io.sentry.SpanContext;
import io.sentry.protocol.Contexts;
import io.sentry.protocol.Request;
import io.sentry.protocol.User;

import java.util.Collection;
import java.util.Map;

public interface ScopeWriter {
    void setTransaction(String transaction);

    void setScreen(String screen);

    void setTag(String key, String value);

    void setExtra(String key, String value);

    void setUser(User user);

    void setRequest(Request request);

    void setTags(Map<String, String> tags);

    void setBreadcrumbs(Collection<Breadcrumb> breadcrumbs);

    void setTrace(SpanContext traceContext, IScope traceScope);

    void setContexts(Contexts contexts);

    void setExtras(Map<String, Object> extras);

    void setEnvironment(String environment);

    void addBreadcrumb(Breadcrumb breadcrumb);
}
