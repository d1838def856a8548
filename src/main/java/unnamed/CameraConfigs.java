/*
 * Helpers for combining CameraX configs: a priority equality test, and a merge that lays one
 * config's options over a mutable copy of the other and returns the result as an OptionsBundle.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

public final class CameraConfigs {
  public static boolean isSamePriority(
      @NonNull Config.OptionPriority priority,
      @NonNull Config.OptionPriority otherPriority) {
    // Only a matching ALWAYS_OVERRIDE pair or a matching REQUIRED pair gives true, so two OPTIONAL
    // priorities give false, as does any mixed pair.
    return (priority == Config.OptionPriority.ALWAYS_OVERRIDE
        && otherPriority == Config.OptionPriority.ALWAYS_OVERRIDE)
        || (priority == Config.OptionPriority.REQUIRED
        && otherPriority == Config.OptionPriority.REQUIRED);
  }

  /** Copies configToMerge and inserts every option of baseConfig into the copy. */
  @NonNull
  public static Config mergeConfigs(@Nullable Config baseConfig, @Nullable Config configToMerge) {
    // When both are null the result is the empty bundle. When only one is null, the result holds
    // that other config's options alone.
    if (baseConfig == null && configToMerge == null) {
      return OptionsBundle.emptyBundle();
    }

    MutableOptionsBundle mergedOptions = configToMerge != null
        ? MutableOptionsBundle.from(configToMerge)
        : MutableOptionsBundle.create();

    if (baseConfig != null) {
      for (Config.Option optionToMerge : baseConfig.listOptions()) {
        Config.OptionPriority priority = baseConfig.getOptionPriority(optionToMerge);
        Object opt = baseConfig.retrieveOption(optionToMerge);

        // Each base option keeps its own priority, so any clash with an option copied from
        // configToMerge is settled by the bundle's priority handling, not simply by order.
        mergedOptions.insertOption(optionToMerge, priority, opt);
      }
    }

    return OptionsBundle.from(mergedOptions);
  }
}
