package cn.gov.brinevo.gpcclient.ui.activity

/**
 * What DocumentActivity does with a file: download it (and preview it when asked), or preview the downloaded copy.
 * BOTH comes first: an intent without the operation extra reads 0.
 */
enum class Type {
    BOTH, PREVIEW
}
