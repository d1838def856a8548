// Stand-in for the liveness SDK's sign package (no registry serves it): the members the screen and its detector layer use.
package sign;

public enum ActionResult {
    ActionPass, ActionMutex, ActionTimeout, ActionWait
}
