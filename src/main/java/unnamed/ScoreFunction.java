/*
 * Single-method interface that maps a value of type V to an int score.
 */
package unnamed;

public interface ScoreFunction<V> {
    int score(V v);
}
