package com.example.config

import android.content.Context
import com.example.config.model.AppBuildModel
import com.google.gson.Gson

/**
 * The app's build config, read once from the settings file that ships in assets.
 */
object APPConfig {
    const val FILE = "app_build_config.json"

    lateinit var buildConfig: AppBuildModel
        private set

    fun init(context: Context) {
        context.assets.open(FILE).reader().use {
            buildConfig = Gson().fromJson(it, AppBuildModel::class.java)
        }
    }
}
