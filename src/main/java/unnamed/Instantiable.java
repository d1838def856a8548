/*
 * Contract for named, ranked entries that build a CreatedInstance from a dependency list, passing
 * reflection exceptions through.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface Instantiable {
    String getName();

    int getRank();

    CreatedInstance createInstance(List<? extends Instantiable> dependencies)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException;
}
