/*
 * Wraps a Window.Callback and forwards every callback to it unchanged, returning the delegate's
 * result where one exists. A subclass can override single methods to observe or alter window
 * events such as touches, keys and menu panels, and call super to keep the original behavior; the
 * wrapper holds no state beyond the delegate.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WindowCallbackWrapper implements Window.Callback {
    @NotNull
    public final Window.Callback delegate;

    public WindowCallbackWrapper(Window.Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onSearchRequested() {
        return this.delegate.onSearchRequested();
    }

    @Override
    @Nullable
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // A null from the delegate lets the system start its default action mode.
        return this.delegate.onWindowStartingActionMode(callback);
    }

    /**
     * This overload and the two-argument onWindowStartingActionMode exist only from API level 23;
     * the annotation silences lint's NewApi check on the delegate calls.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return this.delegate.onSearchRequested(searchEvent);
    }
    
    @SuppressLint("NewApi")
    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return this.delegate.onWindowStartingActionMode(callback, type);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        // For dispatch methods the returned boolean says whether the event was consumed, so
        // passing the delegate's value on keeps its decision.
        return this.delegate.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return this.delegate.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent motionEvent) {
        // The event may be null per the annotation and is handed on as is.
        return this.delegate.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return this.delegate.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public void onActionModeFinished(ActionMode actionMode) {
        this.delegate.onActionModeFinished(actionMode);
    }

    @Override
    public void onActionModeStarted(ActionMode actionMode) {
        this.delegate.onActionModeStarted(actionMode);
    }

    @Override
    public void onAttachedToWindow() {
        this.delegate.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        this.delegate.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, @NotNull Menu menu) {
        // Returning the delegate's value keeps its choice of whether the panel menu is shown.
        return this.delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    @Nullable
    public View onCreatePanelView(int featureId) {
        return this.delegate.onCreatePanelView(featureId);
    }

    @Override
    public void onDetachedFromWindow() {
        this.delegate.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, @NotNull MenuItem menuItem) {
        return this.delegate.onMenuItemSelected(featureId, menuItem);
    }

    @Override
    public boolean onMenuOpened(int featureId, @NotNull Menu menu) {
        return this.delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, @NotNull Menu menu) {
        this.delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, @Nullable View view, @NotNull Menu menu) {
        // A false from the delegate keeps the panel from being displayed.
        return this.delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        this.delegate.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are passed on untouched, so a subclass overriding this must call super to
        // keep the delegate informed.
        this.delegate.onWindowFocusChanged(hasFocus);
    }
}
