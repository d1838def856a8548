/*
 * Registry of RegistryItem entries that passes false to BaseRegistry's constructor.
 */
package unnamed;

public final class ItemRegistry extends BaseRegistry<RegistryItem> {
  public ItemRegistry() {
    super(false);
  }
}
