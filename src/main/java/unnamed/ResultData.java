package unnamed;

/** Result handed to Callback2 and ResultCallback2. */
public class ResultData {
}
