package cn.gov.brinevo.gpcclient.ui.activity

/**
 * Events of a ZcyWebView's page for the activity that shows it.
 */
interface WebViewEvent {
    /** The page finished loading with this title. */
    fun onPageTitle(title: String?)
}
