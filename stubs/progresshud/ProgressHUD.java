// Stand-in for the liveness SDK's ProgressHUD (a KProgressHUD fork, not served): a dialog holding one of the
// app/widget indicator views on com.dravelin.ivs.easy.view.BackgroundLayout. Called members only.
package progresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import app.widget.LinearProgressView;
import app.widget.PieProgressView;
import app.widget.RingProgressView;
import app.widget.RotatingImageView;

import com.dravelin.ivs.easy.view.BackgroundLayout;

public class ProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE
    }

    public Context context;
    public Dialog dialog;
    public int indicatorMode;
    public boolean dismissed = true;

    public ProgressHUD(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public ProgressHUD setStyle(Style style) {
        View indicator;
        switch (style) {
            case PIE_DETERMINATE:
                indicator = new PieProgressView(context);
                break;
            case ANNULAR_DETERMINATE:
                indicator = new RingProgressView(context);
                break;
            case BAR_DETERMINATE:
                indicator = new LinearProgressView(context);
                break;
            default:
                indicator = new RotatingImageView(context);
        }
        BackgroundLayout background = new BackgroundLayout(context);
        background.addView(indicator);
        dialog.setContentView(background);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }
}
