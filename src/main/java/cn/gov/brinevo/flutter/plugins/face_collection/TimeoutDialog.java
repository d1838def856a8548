/*
 * A centred dialog offering two choices after a timeout, retake or return, each forwarded to a
 * Listener. The layout is inflated in onCreate, which Dialog runs when the dialog is first shown.
 * The listener is read only at click time, so setListener may be called before or after show.
 */
package cn.gov.brinevo.flutter.plugins.face_collection;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.baidu.idl.face.platform.utils.DensityUtils;

public class TimeoutDialog extends Dialog implements View.OnClickListener {

    private Listener listener;
    private Context context;

    public TimeoutDialog(@NonNull Context context) {
        // Keeps the context so initView can inflate the layout with it later.
        super(context, R.style.DefaultDialog);
        this.context = context;
    }

    private void initView() {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_time_out, null);
        this.setContentView(inflate);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams attributes = window.getAttributes();
        int displayWidth = DensityUtils.getDisplayWidth(this.getContext());
        // Converts the display width to dp, subtracts 40 dp and converts back. The dialog is
        // therefore 40 dp narrower than the screen, about 20 dp on each side since it is centred
        // horizontally.
        attributes.width = DensityUtils.dip2px(this.getContext(),
                DensityUtils.px2dip(this.getContext(), displayWidth) - 40);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        ((Button) inflate.findViewById(R.id.btn_dialog_recollect)).setOnClickListener(this);
        ((Button) inflate.findViewById(R.id.btn_dialog_return)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click only notifies the listener and does not dismiss the dialog itself. With no
        // listener set, clicks do nothing and the dialog stays open.
        int id = view.getId();
        if (id == R.id.btn_dialog_recollect) {
            // 重拍
            if (listener != null) {
                listener.onRecollect();
            }
        } else if (id == R.id.btn_dialog_return) {
            // 返回
            if (listener != null) {
                listener.onReturn();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onRecollect();

        void onReturn();
    }
}
