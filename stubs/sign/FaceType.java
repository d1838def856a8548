// Stand-in for the liveness SDK's sign package (no registry serves it): the members the screen and its detector layer use.
package sign;

/** Face states in the engine's code order (code n is ordinal n). */
public enum FaceType {
    HS_FACE_TYPE_NULL, HS_FACE_TYPE_VALID, HS_FACE_TYPE_MULTI, HS_FACE_TYPE_CLOSE, HS_FACE_TYPE_FAR,
    HS_FACE_TYPE_OUTSIDE, HS_FACE_TYPE_YAW, HS_FACE_TYPE_PITCH, HS_FACE_TYPE_ROLL, HS_FACE_TYPE_BLUR,
    HS_FACE_TYPE_LIGHT, HS_FACE_TYPE_MASK, HS_FACE_TYPE_OCCLUSION, HS_FACE_TYPE_GLASSES, HS_FACE_TYPE_MOVING,
    HS_FACE_TYPE_MOUTH_OPEN, HS_FACE_TYPE_EYES_CLOSE
}
