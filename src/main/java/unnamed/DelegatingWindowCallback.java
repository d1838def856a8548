/*
 * Passes each Window.Callback method straight to a wrapped callback and returns its answer,
 * keeping no state beyond that reference. Because the class is not final, a subclass can override
 * single callbacks and still reach the rest through delegate. Every method checks the delegate for
 * null first. With no delegate, boolean methods return false, the panel-view method and both
 * action-mode methods return null, and void methods simply return. No call order is needed between
 * the methods.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * 窗口回调，将所有事件转发给被包装的回调
 */
public class DelegatingWindowCallback implements Window.Callback {

    /**
     * Public and final, so subclasses and other code can call the wrapped callback directly. It is
     * fixed for the life of the wrapper but may be null.
     */
    public final Window.Callback delegate;

    /**
     * Accepts null without complaint; every method then falls back to its no-op result instead of
     * throwing.
     */
    public DelegatingWindowCallback(Window.Callback delegate) {
        this.delegate = delegate;
    }

    /**
     * Like the other dispatch methods, returning false when there is no delegate reports the event
     * as not consumed.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (null == delegate) {
            return false;
        }
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (null == delegate) {
            return false;
        }
        return delegate.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        if (null == delegate) {
            return false;
        }
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (null == delegate) {
            return false;
        }
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (null == delegate) {
            return false;
        }
        return delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        if (null == delegate) {
            return false;
        }
        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (null == delegate) {
            return;
        }
        delegate.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (null == delegate) {
            return;
        }
        delegate.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        if (null == delegate) {
            return;
        }
        delegate.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        if (null == delegate) {
            return;
        }
        delegate.onContentChanged();
    }

    /**
     * Returning false when there is no delegate means no panel menu is created or shown.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        if (null == delegate) {
            return false;
        }
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    /**
     * Null is the platform's signal to build the default panel view, so a missing delegate leaves
     * the default behaviour in place.
     */
    @Override
    public View onCreatePanelView(int featureId) {
        if (null == delegate) {
            return null;
        }
        return delegate.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        if (null == delegate) {
            return;
        }
        delegate.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (null == delegate) {
            return false;
        }
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (null == delegate) {
            return false;
        }
        return delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (null == delegate) {
            return;
        }
        delegate.onPanelClosed(featureId, menu);
    }

    /**
     * NewApi is suppressed because this callback, and the one it forwards to, exist only on newer
     * platform levels. The same applies to the other annotated overrides.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        if (null == delegate) {
            return;
        }
        delegate.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Returning false when there is no delegate keeps the panel from being shown.
     */
    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        if (null == delegate) {
            return false;
        }
        return delegate.onPreparePanel(featureId, view, menu);
    }

    @SuppressLint("NewApi")
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (null == delegate) {
            return;
        }
        delegate.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    /**
     * With no delegate, false reports that no search was started.
     */
    @Override
    public boolean onSearchRequested() {
        if (null == delegate) {
            return false;
        }
        return delegate.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (null == delegate) {
            return;
        }
        delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (null == delegate) {
            return;
        }
        delegate.onWindowFocusChanged(hasFocus);
    }

    /**
     * With no delegate, null lets the system create the action mode itself rather than a custom
     * one.
     */
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if (null == delegate) {
            return null;
        }
        return delegate.onWindowStartingActionMode(callback);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        if (null == delegate) {
            return false;
        }
        return delegate.onSearchRequested(searchEvent);
    }

    /**
     * Forwards the typed variant with the type value unchanged.
     */
    @SuppressLint("NewApi")
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (null == delegate) {
            return null;
        }
        return delegate.onWindowStartingActionMode(callback, type);
    }
}
