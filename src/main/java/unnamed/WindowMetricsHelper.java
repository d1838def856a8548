/*
 * Static pass-throughs to WindowMetricsCalculator's companion: get the calculator and, for tests
 * only, install a decorator or reset it.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.window.core.ExperimentalWindowApi;
import androidx.window.layout.WindowMetricsCalculator;
import androidx.window.layout.WindowMetricsCalculatorDecorator;

public final class WindowMetricsHelper {
    static {
        // Reads the companion when this class is initialized.
        WindowMetricsCalculator.Companion companion = WindowMetricsCalculator.Companion;
    }

    public static WindowMetricsCalculator getCalculator() {
        return WindowMetricsCalculator.Companion.getOrCreate();
    }

    /**
     * Goes through the shared companion, so it changes what later getCalculator calls return until
     * resetCalculator.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    @ExperimentalWindowApi
    public static void overrideDecorator(WindowMetricsCalculatorDecorator decorator) {
        WindowMetricsCalculator.Companion.overrideDecorator(decorator);
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @ExperimentalWindowApi
    public static void resetCalculator() {
        // Undoes overrideDecorator for subsequent getCalculator calls.
        WindowMetricsCalculator.Companion.reset();
    }

}
