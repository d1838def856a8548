package unnamed;

import kotlin.Function;

/**
 * A function type with eight parameter types and a result type.
 *
 * @param <P1> the type of parameter 1 of the function
 * @param <P2> the type of parameter 2 of the function
 * @param <P3> the type of parameter 3 of the function
 * @param <P4> the type of parameter 4 of the function
 * @param <P5> the type of parameter 5 of the function
 * @param <P6> the type of parameter 6 of the function
 * @param <P7> the type of parameter 7 of the function
 * @param <P8> the type of parameter 8 of the function
 * @param <R> the type of the result of the function
 */
public interface OctaryFunction<P1, P2, P3, P4, P5, P6, P7, P8, R> extends Function<R> {
	
}
