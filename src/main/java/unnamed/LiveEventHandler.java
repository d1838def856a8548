package unnamed;

import sign.ActionResult;
import sign.ActionType;
import sign.DetectState;
import sign.LightColor;

/**
 * Detection callbacks of a liveness session, delivered on the main thread.
 */
public interface LiveEventHandler {

    void update(FrameResult result, DetectState state);

    void readyLight(LightColor color);

    void beginAction(ActionType action);

    void endAction(ActionType action, ActionResult result);
}
