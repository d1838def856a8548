package unnamed;

/** Marker implemented by NoOpMarker. */
public interface Marker {
}
