package unnamed

import android.content.Intent
import com.example.config.APPConfig

object LauncherDispatcher {
    /** The page a web host opens: the intent's "url", else the app's web home. */
    fun getDispatchTarget(intent: Intent?): String =
        intent?.getStringExtra("url") ?: "${APPConfig.buildConfig.host}/m"
}
