/*
 * Declares a two-step contract on an Activity: a canHandle check and an onAttach hook.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {

  boolean canHandle(Activity activity);

  void onAttach(Activity activity);

}
