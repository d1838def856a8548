package com.alnerel.hxcertcore.webview;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the certificate pages.
 */
public class HXWebChromeClient extends WebChromeClient {
}
