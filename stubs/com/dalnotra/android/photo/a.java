// Stand-in for the app maker's photo picker (com.dalnotra.android.photo, obfuscated, served by no registry): lets the
// user pick one image with the system picker and hands its content URI to the callback (null when none was picked).
package com.dalnotra.android.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import unnamed.ActivityResultHelper;

public final class a {
    public interface Callback {
        void onPicked(String uri);
    }

    private a() {
    }

    public static void a(Context context, Callback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        ActivityResultHelper.INSTANCE.launch((FragmentActivity) context, intent, 0x1ea6, (requestCode, resultCode, data) -> {
            callback.onPicked(resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? data.getData().toString() : null);
            return kotlin.Unit.INSTANCE;
        });
    }
}
