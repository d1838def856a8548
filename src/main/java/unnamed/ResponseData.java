package unnamed;

/** User info handed to StatusListener.onUserInfo. */
public class ResponseData {
}
