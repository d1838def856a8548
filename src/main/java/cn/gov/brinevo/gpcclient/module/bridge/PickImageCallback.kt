package cn.gov.brinevo.gpcclient.module.bridge

import com.dalnotra.android.photo.a
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

/** Answers the page's pickImage with the picked image ({code:0,data:uri}) or {code:-2,msg} when none was picked. */
class PickImageCallback(private val completionHandler: CompletionHandler<Any>) : a.Callback {
    override fun onPicked(uri: String?) {
        completionHandler.complete(
            if (uri != null) JSONObject().put("code", 0).put("data", uri)
            else JSONObject().put("code", -2).put("msg", "未选择图片")
        )
    }
}
