/*
 * Declares callbacks for lifecycle steps (prepare, start, pause, resume, stop, release, reset) and
 * for load sources and requests being added, removed, updated or selected.
 */
package unnamed;

public interface LifecycleListener {

  void onSourceAdded(LoadSource source);

  void onStart();

  void onSourceRemoved(LoadSource source);

  void onStop();

  void onPause();

  void onSourceUpdated(LoadSource source);

  void onRequestAdded(LoadRequest<?, ?> request);

  void onResume();

  void onRequestRemoved(LoadRequest<?, ?> request);

  void onSourceSelected(LoadSource source);

  void onPrepare();

  void onRelease();

  void onReset();

}
