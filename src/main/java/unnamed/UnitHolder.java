/*
 * Stateless singleton; the private constructor keeps INSTANCE as the only instance the class
 * creates.
 */
package unnamed;

public final class UnitHolder {
  public static final UnitHolder INSTANCE = new UnitHolder();

  private UnitHolder() {
  }
}
