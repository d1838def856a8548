package unnamed;

/** Source reported to LifecycleListener. */
public class LoadSource {
}
