/*
 * Returns the WrapperHolder stored in a thread-local slot, or a new one when none is stored, and
 * builds its wrapper object lazily on the first getWrapper call.
 */
package unnamed;

public class WrapperHolder {

    private freemarker.ext.beans.f wrapper;
    private static final ThreadLocal<Object> instances = new ThreadLocal<>();

    public static WrapperHolder getInstance() {
        Object instance = instances.get();
        return instance != null ? (WrapperHolder) instance : new WrapperHolder();
    }

    public freemarker.ext.beans.f getWrapper() {
        if (wrapper == null) {
            wrapper = new freemarker.ext.beans.f(freemarker.template.a_2.G0);
        }
        return wrapper;
    }
}
