package unnamed;

/** Instance made by Instantiable.createInstance. */
public class CreatedInstance {
}
