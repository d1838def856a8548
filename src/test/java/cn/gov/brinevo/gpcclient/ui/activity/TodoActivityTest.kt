package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.ui.fragments.ZcyWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TodoActivityTest {
    @Test
    fun aTodoPushOpensTheTodoPageThatHearsLaterOperatorIds() {
        // The legacy web host's page listens for pushes.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("url", "http://localhost:8080/m")).setup().get()
        // The fragment is looked up by the tag MainActivity adds it under.
        val fragment = main.supportFragmentManager.findFragmentByTag("ZcyWebViewFragment") as ZcyWebViewFragment
        fragment.onTodoMessage(main, "m1", "todo", "{\"operatorIds\":\"42\"}")
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(TodoActivity::class.java.name, started.component!!.className)
        assertEquals("http://localhost:8080/m/todo/index.html?operatorId=42", started.getStringExtra("url"))

        // The controller is kept so newIntent can deliver a later id to this same activity.
        val todo = Robolectric.buildActivity(TodoActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // A copy of the start intent carrying arguments 43. The page must receive it as a quoted
        // string argument.
        todo.newIntent(Intent(started).putExtra("arguments", "43"))
        shadowOf(Looper.getMainLooper()).idle()
        val webView = todo.get().findViewById<ViewGroup>(R.id.container)!!.getChildAt(0) as WebView
        assertEquals("javascript:handleOperatorId(\"43\")", shadowOf(webView).lastEvaluatedJavascript)
    }
}
