/*
 * Declares a state contract made of boolean flags, a generation, a job count, a timeout and two
 * untyped objects. The state is changed through setters and exported as a JSONObject by toJson.
 * Two members are deprecated.
 */
package unnamed;

import org.json.JSONObject;

public interface ConfigState {
  boolean isJourneyActive();

  boolean isTimeLimited();

  boolean isActive();

  boolean isReady();

  boolean isAutoPlay();

  int getGeneration();

  boolean isValid();

  boolean isWritable();

  boolean isCrossWalk();

  @Deprecated
  boolean isUpgraded();

  @Deprecated
  int getMode();

  void setTimeout(int milliseconds);

  void setJobEnabled(boolean paused);

  void setTimeoutEnabled(boolean timeout);

  int getJobCount();

  void setJobCount(int count);

  Object getExtras();

  Object getPayload();

  int getTimeout();

  JSONObject toJson();
}
