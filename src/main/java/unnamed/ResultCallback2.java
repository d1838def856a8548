/*
 * Callback pair that reports either a ResultData on success or the Exception that caused a
 * failure.
 */
package unnamed;

public interface ResultCallback2 {

    void onSuccess(ResultData result);

    void onFailure(Exception e);
}
