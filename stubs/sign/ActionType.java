// Stand-in for the liveness SDK's sign package (no registry serves it): the members the screen and its detector layer use.
package sign;

/** Liveness actions; the ordinals are the action codes of the detection engine. */
public enum ActionType {
    Idle, Still, Nod, Shake, Blink, OpenMouth, LookUp, LookDown, LookLeft, LookRight, MoveNear, MoveFar, FaceGuide
}
