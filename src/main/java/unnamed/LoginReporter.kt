package unnamed

import android.util.Log

/**
 * Tells of a sign-in or sign-out made in a web page. The service that collects these is not part of the app: the
 * report is written to the log.
 */
class LoginReporter {
    fun report(userId: Long?, deviceId: String?, accessToken: String?, appVersion: String?, osVersion: String?) {
        Log.i("LoginReporter", "login userId=$userId deviceId=$deviceId appVersion=$appVersion os=$osVersion")
    }

    fun report(deviceId: String?) {
        Log.i("LoginReporter", "logout deviceId=$deviceId")
    }
}
