package unnamed;

/** Request reported to LifecycleListener. */
public class LoadRequest<K, V> {
}
