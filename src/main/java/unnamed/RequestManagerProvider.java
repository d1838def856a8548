/*
 * Exposes a non-null set of Glide RequestManager instances to callers.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import java.util.Set;

public interface RequestManagerProvider {
  @NonNull
  Set<RequestManager> getRequestManagers();
}
