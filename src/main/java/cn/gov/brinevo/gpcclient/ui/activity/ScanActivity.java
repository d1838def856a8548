/*
 * Barcode capture screen built on the ZXing embedded library. It swaps in the app's own layout,
 * with a fixed header title and a back button that closes the screen.
 */
package cn.gov.brinevo.gpcclient.ui.activity;

import android.view.View;
import android.widget.TextView;

import cn.gov.brinevo.gpcclient.R;

import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ScanActivity extends CaptureActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    // Always uses this app's own scan layout, whatever layout is requested
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_scan);
        TextView headerTitle = (TextView) this.findViewById(R.id.header_title_tv);
        // Both views are looked up with null checks, so a layout lacking the header or the back
        // view still loads.
        if (headerTitle != null) {
            headerTitle.setText("扫描二维码");
        }
        View viewBack = this.findViewById(R.id.back_tv);
        if (viewBack != null) {
            viewBack.setOnClickListener((v)->{finishOnClick(this, v);});
        }
    }

    private static final void finishOnClick(ScanActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }
}
