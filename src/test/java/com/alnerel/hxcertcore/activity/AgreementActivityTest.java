/*
 * Checks that AgreementActivity, on start, loads ConstantConfig.faceAgreementUrl into its
 * face_agree_web WebView, and that clicking agreement_quit finishes it.
 */
package com.alnerel.hxcertcore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alnerel.hxcertcore.R;
import com.alnerel.hxcertcore.config.ConstantConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void showsTheAgreementAndQuitCloses() {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.face_agree_web);
        // The expected url is read from the config itself, so changing it does not break this
        // test.
        assertEquals(ConstantConfig.faceAgreementUrl, shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.agreement_quit).performClick();
        assertTrue(activity.isFinishing());
    }
}
