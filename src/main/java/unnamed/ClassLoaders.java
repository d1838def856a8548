/*
 * Returns the given class loader, or the system class loader when it is null.
 */
package unnamed;

public final class ClassLoaders {
    public static ClassLoader defaultIfNull(ClassLoader classLoader) {
        return classLoader == null
                ? ClassLoader.getSystemClassLoader()
                : classLoader;
    }
}
