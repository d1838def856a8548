/*
 * Holds one process-wide map from request URL (without query) to local file path, and turns
 * matches into WebResourceResponse objects streamed from disk. updateWebResourceMapping replaces
 * the map and getWebResourceResponse reads it. Both lock this instance, so a lookup never sees the
 * map between clear and putAll.
 */
package io.flutter.plugins.webviewflutter.zcy;

import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebResourceManager {

    /**
     * 存储一份本地资源路径映射
     */
    private Map<String, String> mWebResourceMapping = new HashMap<>();

    private static volatile WebResourceManager sWebResource;

    private WebResourceManager() {
    }

    /**
     * 获取单例对象
     *
     * @return WebResourceManager
     */
    public static WebResourceManager getInstance() {
        // Double-checked locking: the volatile field makes the unlocked read see a fully built
        // instance, and the second null check inside the lock stops two threads from creating
        // separate instances.
        if (sWebResource != null) {
            return sWebResource;
        }
        synchronized (WebResourceManager.class) {
            if (sWebResource == null) {
                sWebResource = new WebResourceManager();
            }
        }
        return sWebResource;
    }


    /**
     * 获取资源文件
     *
     * @param url 请求的地址
     * @return 本地文件的响应，无映射或文件不存在时返回 null
     */
    @Nullable
    public WebResourceResponse getWebResourceResponse(String url) {
        //url 中可能带有参数，去掉查询参数后再查找映射
        String result = url.split("\\?")[0];
        boolean contains;
        String mappedPath;
        synchronized (this) {
            contains = mWebResourceMapping.containsKey(result);
            mappedPath = mWebResourceMapping.get(result);
        }
        if (!contains) return null;
        try {
            InputStream localCopy;
            //映射到的本地文件路径
            String localPath = mappedPath;
            Log.i("resources local:", localPath+"");
            File file = new File(localPath);
            // Null is returned when the path is mapped but no regular file exists there, and also
            // after an IOException.
            if (file.exists() && file.isFile()) {
                //本地资源
                localCopy = new URL("file://" + localPath).openConnection().getInputStream();
                //获取文件后缀 根据后缀获取 mimeType
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                // The extension comes from the requested URL, not the local path, and an unknown
                // extension leaves mimeType null.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mimeType != null) Log.i("resource mimeType:", mimeType);
                return new WebResourceResponse(
                        mimeType, "UTF-8", localCopy
                );
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新离线资源
     * @param resMap 资源map
     */
    public synchronized void updateWebResourceMapping(Map<String, String> resMap){
        // A null or empty map is ignored and the old mapping stays; otherwise the whole mapping is
        // replaced, not merged.
        if (resMap==null||resMap.isEmpty()){
            return;
        }
        mWebResourceMapping.clear();
        Log.i("resources", resMap.toString());
        mWebResourceMapping.putAll(resMap);
    }

}
