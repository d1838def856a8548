package unnamed;

import java.lang.reflect.Method;

/**
 * Predicate over reflected methods; implementations decide which ones are kept.
 */
public interface MethodFilter {

    /**
     * Returns true if the method is accepted by this filter.
     * @param m A java.lang.reflect.Method Object
     */
    public boolean accept(final Method m);
}
