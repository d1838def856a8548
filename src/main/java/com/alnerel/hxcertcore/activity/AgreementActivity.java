/*
 * Shows the agreement page whose address is in ConstantConfig.faceAgreementUrl inside a WebView,
 * and closes the activity when the quit control is tapped.
 */
package com.alnerel.hxcertcore.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alnerel.hxcertcore.R;
import com.alnerel.hxcertcore.config.ConstantConfig;

/**
 * description：hxCertCore   ---   AgreementActivity （活体声明）
 */
public class AgreementActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        WebView faceAgreeWeb = findViewById(R.id.face_agree_web);

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        faceAgreeWeb.setWebViewClient(new WebViewClient());

        String url = ConstantConfig.faceAgreementUrl;

        // 跳转协议页
        faceAgreeWeb.loadUrl(url);

        // Finishing returns the user to the activity that opened this page.
        findViewById(R.id.agreement_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
