/*
 * Hosts a Flutter platform view that shows a white FrameLayout and answers a method channel about
 * files. The constructor reads the path, the optional file name and the license key from the
 * creation parameters, and stores the key in TbsConfig. It then builds the container, registers
 * the channel handler and calls prepareFile last. The handler's one supported call,
 * openByOtherApp, checks the given path, turns it into a content or file URI depending on SDK
 * level, types it with getMimeType, and starts an app chooser. prepareFile makes sure a temp
 * directory exists, initializes TbsConfig, and gathers the path, temp path and extension into a
 * Bundle.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.util.Map;

public class FilePreviewPlatformView implements PlatformView {

    /**
     * Read from the "path" parameter once in the constructor and passed, wrapped in a File, to
     * prepareFile. openByOtherApp does not use it and takes its path from the call arguments
     * instead.
     */
    private String filePath;
    /**
     * Null when the parameter is absent. When non-empty, it rather than the path supplies the
     * extension in prepareFile.
     */
    private final String fileName;
    private final Context context;
    private final FrameLayout container;
    /**
     * The channel name is fixed and does not include the view id. The Dart side must open a
     * channel with the same literal to reach this handler.
     */
    private final MethodChannel channel;

    private final String logTag = "PreviewPlatformView";


    /**
     * Expects a non-null params map, since every key is read from it directly. Missing keys are
     * tolerated, but a null map throws NullPointerException at the first get.
     */
    public FilePreviewPlatformView(final Context context, final BinaryMessenger messenger, int id, Map<String, Object> params) {

        // String.valueOf turns an absent path into the text "null"; an absent file name stays null.
        filePath = String.valueOf(params.get("path"));
        fileName = params.get("fileName") == null ? null : String.valueOf(params.get("fileName"));
        // String.valueOf also turns a missing key into the text "null" here. The key is stored in
        // a static field before the closing prepareFile call reaches TbsConfig.initialize.
        TbsConfig.licenseKey = String.valueOf(params.get("tbsLicenseKey"));

        this.context = context;
        // The same container is returned by every getView call. It gets a white background and no
        // children here.
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.WHITE);

        channel
                = new MethodChannel(messenger, "FilePreviewFlutterPlatformView");

        // Registered before prepareFile runs, so the channel answers even when prepareFile only
        // logs errors.
        channel.setMethodCallHandler(
                new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(
                            @NonNull MethodCall call,
                            @NonNull MethodChannel.Result result) {
                        // Only "openByOtherApp" is acted on; other method names are reported as not implemented.
                        if (!call.method.equals("openByOtherApp")) {
                            result.notImplemented();
                        } else {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            // The path comes from the call's "filePath" argument, independent of
                            // the path the view was created with. call.argument returns null when
                            // the key is missing.
                            String path = call.argument("filePath");
                            // A missing or empty path, or a file that does not exist, returns
                            // an error.
                            if (path == null || path.isEmpty()) {
                                result.error("INVALID_PATH", "filePath is missing", null);
                                return;
                            }
                            File file = new File(path);  //文件地址
                            if (!file.exists()) {
                                result.error("FILE_NOT_FOUND", "file does not exist: " + path, null);
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= 24) {
                                // The read grant lets the receiving app open the content URI
                                // without holding storage permission itself.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri uri2 = FileProvider.getUriForFile(context,
                                        context.getApplicationContext().getPackageName() + ".zcy.app.fileprovider",
                                        file);
                                intent.setDataAndType(uri2, getMimeType(path));
                            } else {
                                // Below API 24 a plain file URI can still be passed to receivers.
                                Uri uri = Uri.fromFile(file);
                                intent.setDataAndType(uri, getMimeType(path));
                            }
                            // Wrapping the intent in a chooser makes the system list the matching
                            // apps each time instead of reusing a remembered default.
                            Intent chooser = Intent.createChooser(intent, "请选择对应的软件打开该附件！");
                            // The chooser is the intent actually started, so it needs its own
                            // NEW_TASK flag. Starting an activity from a non-Activity context
                            // requires that flag on the launched intent.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(chooser);
                            // Success is reported once the chooser has been launched, not when a
                            // target app opens the file.
                            result.success(null);
                        }
                    }
                });


        // Runs last, after the fields and channel are set. When no path was given, filePath is the
        // text "null". new File("null") is non-empty, so prepareFile treats it as an ordinary path
        // and logs it as missing.
        prepareFile(new File(filePath));
    }

    /**
     * Picks a MIME type from the text after the last dot of the given path. When no case matches,
     * it falls back to the wildcard type.
     */
    private String getMimeType(String url) {
        String type = "*/*";
        // The regex splits on literal dots and drops trailing empty pieces. "a/Report.PDF" gives
        // "pdf", and "file." gives ["file"] and so "file". A name without a dot yields the whole
        // path, and "/x.d/notes" yields "d/notes"; both end in the default.
        String[] str = url.split("\\.");
        String suffix = str[str.length - 1].toLowerCase();


        // Only the final suffix counts, so "backup.tar.gz" maps to the gzip type, not the tar
        // type.
        switch (suffix) {

            case "torrent":
                type = "application/x-bittorrent";                                   // .torrent
                break;
            case "z":
                type = "application/x-compress";                                     // .z
                break;
            case "gz":
                type = "application/x-gzip";                                         // .gz
                break;
            case "tgz":
                type = "application/x-compressed";                                   // .tgz
                break;
            case "tar":
                type = "application/x-tar";                                          // .tar
                break;
            case "gtar":
                type = "application/x-gtar";                                         // .gtar
                break;
            case "zip":
                type = "application/x-zip-compressed";                               // .zip
                break;
            case "pdf":
                type = "application/pdf";                                            // .pdf
                break;
            case "bin":
            case "exe":
            case "class":
                type = "application/octet-stream";
                break;
            case "jar":
                type = "application/java-archive";                                   // .jar
                break;
            case "js":
                type = "application/x-javascript";                                   // .js
                break;
            case "java":
            case "cpp":
            case "c":
            case "h":
            case "rc":
            case "sh":
                type = "text/plain";                                                 // .java.cpp.c.h.rc.sh
                break;
            case "gpx":
                type = "application/gpx+xml";                                        // .gpx
                break;
            case "kml":
                type = "application/vnd.google-earth.kml+xml";                       // .kml
                break;
            case "html":
            case "htm":
                type = "text/html";                                                  // .html与.htm
                break;

            // Config, log, property and XML files are all typed text/plain, like the source-file
            // group above. These separate cases return the same value.
            case "conf":
                type = "text/plain";
                break;
            case "txt":
            case "log":
                type = "text/plain";       // .txt
                break;
            case "prop":
                type = "text/plain";        // .prop
                break;
            case "xml":
                type = "text/plain";                                                 // .xml
                break;
            case "msg":
                type = "application/vnd.ms-outlook";                                 // .msg
                break;
            case "wps":
                type = "application/vnd.ms-works";                                   // .wps
                break;
            case "gif":
                type = "image/gif";                                                  // .gif
                break;
            case "jpg":
            case "jpeg":
                type = "image/jpeg";                                                 // .jpg与.jpeg
                break;
            case "bmp":
                type = "image/bmp";                                                  // .bmp
                break;
            case "png":
                type = "image/png";                                                  // .png
                break;
            case "3gp":
                type = "video/3gpp";                                                 // .3gp
                break;
            case "asf":
                type = "video/x-ms-asf";                                             // .asf
                break;
            case "avi":
                type = "video/x-msvideo";                                            // .avi
                break;
            case "m4u":
                type = "video/vnd.mpegurl";                                          // .m4u
                break;
            case "m4v":
                type = "video/x-m4v";                                                // .m4v
                break;
            case "mov":
                type = "video/quicktime";                                            // .mov
                break;
            case "mp4":
            case "mpg4":
                type = "video/mp4";                                                  // .mp4与.mpg4
                break;
            case "mp2":
            case "mp3":
                type = "audio/x-mpeg";                                               // .mp2与.mp3
                break;
            case "mpga":
                type = "audio/mpeg";                                                 // .mpga
                break;
            case "ogg":
                type = "audio/ogg";
                break;
            case "wav":
                type = "audio/x-wav";                                                // .wav
                break;
            case "wma":
                type = "audio/x-ms-wma";                                             // .wma
                break;
            case "wmv":
                type = "audio/x-ms-wmv";                                             // .wmv
                break;
            case "rmvb":
                type = "audio/x-pn-realaudio";                                       // .rmvb
                break;
            case "doc":
                type = "application/msword";                                         // .doc
                break;
            case "docx":
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";//.docx
                break;
            case "xls":
                type = "application/vnd.ms-excel";                                   // .xls
                break;
            case "xlsx":
                type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";////.xlsx
                break;
            // CSV gets the same type as .xls.
            case "csv":
                type = "application/vnd.ms-excel";                                      // .csv
                break;
            case "ppt":
            case "pps":
                type = "application/vnd.ms-powerpoint";                              // .ppt与.pps
                break;
            case "pptx":
                type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";// .pptx
                break;
            case "rtf":
                type = "application/rtf";                                            // .rtf
                break;
            case "mpeg":
            case "mpe":
            case "mpg":
                type = "video/mpeg";                                                 // .mpeg,.mpe与.mpg
                break;
            case "m4a":
            case "m4b":
            case "m4p":
                type = "audio/mp4a-latm";                                            // .m4a,.m4b,.m4p
                break;
            case "m3u":
                type = "audio/x-mpegurl";                                            // .m3u
                break;
            case "mpc":
                type = "application/vnd.mpohun.certificate";                         // .mpc
                break;
            default:
                type = "*/*";
                break;
        }
        return type;
    }

    /**
     * Logs rather than throws on every problem. A null or empty path stops it early. A temp
     * directory it cannot create, or a missing file, is only logged, and it still goes on to build
     * the bundle and initialize TbsConfig.
     */
    private void prepareFile(File file) {
        if (null == file || TextUtils.isEmpty(file.toString())) {
            Log.e(logTag, "文件路径无效！");
        } else {
            // Creates the directory at a fixed absolute path. The tempPath entry below is derived
            // from Environment.getExternalStorageDirectory() instead.
            String tbsReaderTemp = "/storage/emulated/0/TbsReaderTemp";
            File bsReaderTemp = new File(tbsReaderTemp);
            if (!bsReaderTemp.exists()) {
                Log.d(logTag, "准备创建/storage/emulated/0/TbsReaderTemp！！");
                // mkdir creates only the last path level, so this fails if the parent is absent or
                // not writable. The failure is only logged.
                if (!bsReaderTemp.mkdir()) {
                    Log.e(logTag, "创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
                }
            }

            // A missing file is logged but not fatal; the bundle is still built with its path.
            if (!file.exists()) {
                Log.e(logTag, "文件不存在，" + file.getPath());
            }

            Bundle bundle = new Bundle();
            bundle.putString("filePath", file.getPath());
            Log.e(logTag, (String) bundle.get("filePath"));
            bundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");
            Log.e(logTag, (String) bundle.get("tempPath"));
            // Runs after the constructor has stored the license key, and runs on every view
            // creation that reaches this branch.
            TbsConfig.initialize(context);
            String fileExt;
            // A non-empty file name wins, so a path without an extension can still get one from
            // the name. Otherwise the extension comes from the path string.
            if (fileName != null && fileName.length() > 0) {
                fileExt = FileNameUtil.extensionOf(fileName);
            } else {
                fileExt = FileNameUtil.extensionOf(file.toString());
            }

            bundle.putString("fileExt", fileExt);

        }
    }

    @Override
    @Nullable
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        // Removes any child views from the container; the container itself stays referenced by
        // this view.
        container.removeAllViews();
    }

}
