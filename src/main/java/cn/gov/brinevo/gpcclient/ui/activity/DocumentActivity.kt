/*
 * Shows a document inside the app with the TBS reader, downloading it first when needed. start
 * packs the name, type, path, preview flag and operation type ordinal into intent extras.
 * onExtrasReady copies them into fields, and onContentReady reads those fields after asking for
 * external storage write permission. For PREVIEW the path must already name a local file, which is
 * resolved and opened directly; any other type goes through FileManager.download, whose completion
 * opens the file when previewFile is set and closes the screen otherwise. When the reader cannot
 * handle the type, a tappable tip offers to open the file in another app.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.utils.OpenFileUtils
import cn.gov.brinevo.gpcclient.utils.PermissionUtils

import com.tencent.smtt.sdk.TbsReaderView

import java.util.Locale

import unnamed.DownloadTask
import unnamed.FileManager
import unnamed.ImageFileUtils

class DocumentActivity : BaseActivity() {

    /**
     * Held as an ordinal because it travels through the Bundle as an Int, so it is compared
     * against Type ordinals rather than enum values.
     */
    private var operationType: Int = Type.BOTH.ordinal

    private var previewFile = false
    private var downloadPath: String = ""
    private var fileName: String? = null
    private var fileType: String? = null

    private var tbsReaderView: TbsReaderView? = null
    private var downloadTask: DownloadTask? = null

    companion object LAUNCHER {
        fun start(context: Context,
                  downloadPath: String?,
                  fileName: String?,
                  fileType: String?,
                  previewFile: Boolean,
                  operationType: Type) {
            val bundle = Bundle()
            bundle.putString("FILE_NAME", fileName)
            bundle.putString("FILE_TYPE", fileType)
            bundle.putString("FILE_DOWNLOAD_PATH", downloadPath)
            bundle.putBoolean("PREVIEW_FILE", previewFile)
            bundle.putInt("FILE_OPERATION_TYPE", operationType.ordinal)
            val intent = Intent(context, DocumentActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the reader and cancelling the download keep them from working on a destroyed
        // screen.
        tbsReaderView?.onStop()
        downloadTask?.cancel()
    }

    override fun onExtrasReady(bundle: Bundle) {
        fileName = bundle.getString("FILE_NAME")
        fileType = bundle.getString("FILE_TYPE")
        // A missing extra reads as 0, the first constant's ordinal, not the BOTH default set on
        // the field.
        operationType = bundle.getInt("FILE_OPERATION_TYPE")
        previewFile = bundle.getBoolean("PREVIEW_FILE")
        downloadPath = bundle.getString("FILE_DOWNLOAD_PATH") ?: ""
    }

    override fun onContentReady() {
        findViewById<TextView>(R.id.header_title_tv)!!.text = fileName ?: ""
        findViewById<View>(R.id.back_tv)!!.setOnClickListener({ finish() })
        PermissionUtils.requestPermissions(this, object : PermissionUtils.Callback {
            override fun onResult(all: Boolean) {
                if (all) {
                    if (operationType == Type.PREVIEW.ordinal) {
                        // Preview mode never downloads: the file must already be stored at
                        // downloadPath, and fileType must be non-null for the path lookup below.
                        if (!FileManager.isFileExists(downloadPath, fileType)) {
                            Toast.makeText(this@DocumentActivity, "文件不存在", Toast.LENGTH_SHORT).show()
                            finish()
                            return
                        }
                        downloadPath = FileManager.getFilepath(downloadPath, fileType!!)
                        if (!openInReader(downloadPath)) {
                            showUnsupportedTips(downloadPath)
                        }
                    } else {
                        loadDocument(downloadPath, fileName, fileType, previewFile)
                    }
                } else {
                    Toast.makeText(this@DocumentActivity, "没有权限", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun showUnsupportedTips(filePath: String) {
        val disableTipsTv = findViewById<TextView>(R.id.disable_tips_tv)!!
        disableTipsTv.visibility = View.VISIBLE
        // The formatted text is rendered through Html.fromHtml, so markup in the resource string
        // is honoured.
        val tips = String.format(Locale.getDefault(), resources.getString(R.string.not_support_tips), "很抱歉，该文件格式不支持预览，是否尝试用", "系统应用程序打开?")
        disableTipsTv.text = Html.fromHtml(tips)
        disableTipsTv.setOnClickListener {
            val intent = OpenFileUtils.getOpenFileIntent(this@DocumentActivity, filePath)
            // Starting only when some activity resolves the intent avoids an
            // ActivityNotFoundException; otherwise the tap does nothing.
            if (intent != null && intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    private fun loadDocument(
        fileUrl: String?, fileName: String?, fileType: String?, previewFile: Boolean
    ) {
        // The task is kept so onDestroy can cancel it.
        downloadTask = FileManager.download(this, fileUrl, fileName, fileType, object : DownloadTask.Callback {
            override fun onStart() {
                findViewById<View>(R.id.spin_kit)?.visibility = View.VISIBLE
            }

            override fun onProgress(progress: Float) {}

            override fun onError(msg: String?) {
                Toast.makeText(this@DocumentActivity, "$msg", Toast.LENGTH_SHORT).show()
            }

            override fun onComplete(filePath: String?) {
                // The download can finish after the screen has closed, so the callback returns
                // before touching any views.
                if (!cn.gov.brinevo.gpcclient.utils.ActivityUtils.isActivityAlive(this@DocumentActivity)) {
                    return
                }
                findViewById<View>(R.id.spin_kit)?.visibility = View.GONE
                if (previewFile) {
                    if (!ImageFileUtils.pathExists(filePath)) {
                        Toast.makeText(this@DocumentActivity, "文件不存在", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!openInReader(filePath!!)) {
                        showUnsupportedTips(filePath)
                    }
                } else {
                    // Without previewFile the screen exists only to download, so it closes once
                    // the download is done.
                    finish()
                }
            }

        })
    }

    /**
     * 尝试通过 reader 打开文件
     */
    private fun openInReader(filePath: String): Boolean {
        // A new reader view is created and added on every call, and it stays in content_fl even
        // when preOpen refuses the file.
        tbsReaderView = TbsReaderView(this) { _, _, _ -> }
        val content = findViewById<ViewGroup>(R.id.content_fl)!!
        content.addView(tbsReaderView)
        // preOpen decides support from the fileType field, not from the extension of filePath.
        val canOpen = tbsReaderView?.preOpen(fileType, false) ?: false
        if (canOpen) {
            val bundle = Bundle()
            bundle.putString("filePath", filePath)
            bundle.putString("tempPath", Environment.getExternalStorageDirectory().path)
            tbsReaderView?.openFile(bundle)
        }
        return canOpen
    }

}
