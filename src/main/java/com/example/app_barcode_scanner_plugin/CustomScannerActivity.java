/*
 * Runs a full-screen barcode scanning screen built on the ZXing embedded library. onCreate
 * inflates the layout, finds the scanner, viewfinder and torch switch views, then gives the
 * barcode view to a CaptureManager that reads the launching intent and starts decoding. Every
 * lifecycle, key and permission callback is passed on to that manager or view, so onCreate must
 * run before any of them. The torch switch works as a loop: switchFlashlight asks the barcode view
 * to change the torch, and the view reports back through onTorchOn and onTorchOff, which set the
 * label that switchFlashlight reads on the next tap.
 */
package com.example.app_barcode_scanner_plugin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.Random;

public class CustomScannerActivity extends Activity implements DecoratedBarcodeView.TorchListener {

        private DecoratedBarcodeView barcodeView;

        private ViewfinderView viewfinder;
        private View flashlightSwitchView;
        private TextView flashlightText;
        private ImageView flashlightHand;

        /**
         * Created in onCreate and used by every lifecycle and permission callback below, which all
         * assume it is non-null.
         */
        private CaptureManager captureManager;

        /**
         * Checks the system feature list for a camera flash; onCreate uses the answer to hide the
         * torch switch on devices that have none.
         */
        private boolean hasFlashlight() {
            return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        }

        // Shows the switch in its "turn on" state.
        @Override
        public void onTorchOff() {
            flashlightText.setText(R.string.turn_on_flashlight);
            flashlightHand.setBackgroundResource(R.drawable.electric_hand);
        }

        // Shows the switch in its "turn off" state.
        @Override
        public void onTorchOn() {
            flashlightText.setText(R.string.turn_off_flashlight);
            flashlightHand.setBackgroundResource(R.drawable.electric_hand_on);
        }

        /**
         * Picks a random RGB colour with each channel from 0 to 255 and a fixed alpha of 100 out
         * of 255, so the mask stays partly see-through; the view argument is unused, which lets
         * onCreate call this with null.
         */
        public void changeMaskColor(View view) {
            Random rnd = new Random();
            int color = Color.argb(100, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
            viewfinder.setMaskColor(color);
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // 隐藏状态栏
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            // 隐藏actionBar
            if (getActionBar() != null) {
                getActionBar().hide();
            }

            // The layout must be set before the findViewById calls below, or those lookups return
            // null.
            setContentView(R.layout.activity_custom_scanner);

            barcodeView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
            // Registering this activity is what makes onTorchOn and onTorchOff run, which keeps
            // the switch label in step with the real torch.
            barcodeView.setTorchListener(this);

            flashlightSwitchView = findViewById(R.id.switch_flashlight);
            flashlightText = (TextView) flashlightSwitchView.findViewById(R.id.switch_flashlight_button);
            flashlightHand = (ImageView) flashlightSwitchView.findViewById(R.id.iv_electric_hand);
            // Start with the off-state image, the same one onTorchOff() sets.
            flashlightHand.setBackgroundResource(R.drawable.electric_hand);

            viewfinder = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);

            // if the device does not have flashlight in its camera,
            // then remove the switch flashlight button...
            if (!hasFlashlight()) {
                flashlightSwitchView.setVisibility(View.GONE);
            }

            //  自定义
            captureManager = new CaptureManager(this, barcodeView);
            // Takes scan settings from the launching intent and restores state from
            // savedInstanceState; decode then starts the scan, and CaptureManager handles the
            // result.
            captureManager.initializeFromIntent(getIntent(), savedInstanceState);
            captureManager.setShowMissingCameraPermissionDialog(false);
            captureManager.decode();

            changeMaskColor(null);
            setLaserVisible(true);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Each lifecycle event is passed to CaptureManager so it can manage the camera along
            // with the activity.
            captureManager.onDestroy();
        }

        @Override
        protected void onPause() {
            super.onPause();
            captureManager.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            captureManager.onResume();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            captureManager.onSaveInstanceState(outState);
        }

        public void switchFlashlight(View view) {
            // The label text is the only record of the torch state. Before onTorchOff() or onTorchOn() has run, the
            // text comes from the layout, so the layout must show the turn-on string for the first
            // tap to take this branch.
            if (getString(R.string.turn_on_flashlight).contentEquals(flashlightText.getText())) {
                barcodeView.setTorchOn();
            } else {
                barcodeView.setTorchOff();
            }
        }

        public void back(View view) {
            finish();
        }

        public void setLaserVisible(boolean visible) {
            viewfinder.setLaserVisibility(visible);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The barcode view gets each key first; only keys it does not consume fall through to
            // the default handling.
            return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // CaptureManager makes the camera permission request, so the result goes back to it.
            captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
