package androidx.appcompat.view;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * Stand-in for androidx.appcompat.view.SupportActionModeWrapper: a framework ActionMode passing
 * every call to the support action mode it wraps (wrapped).
 */
public class SupportActionModeWrapper extends android.view.ActionMode {
    public final ActionMode wrapped;
    private final Context context;

    public SupportActionModeWrapper(Context context, ActionMode wrapped) {
        this.context = context;
        this.wrapped = wrapped;
    }

    @Override
    public void setTitle(CharSequence title) {
        wrapped.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        wrapped.setTitle(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        wrapped.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        wrapped.setSubtitle(resId);
    }

    @Override
    public void setCustomView(View view) {
        wrapped.setCustomView(view);
    }

    @Override
    public void invalidate() {
        wrapped.invalidate();
    }

    @Override
    public void finish() {
        wrapped.finish();
    }

    @Override
    public Menu getMenu() {
        // Returns the wrapped mode's menu as it is, and the context is never read, whereas the
        // library wraps that menu in a MenuWrapperICS built with the context.
        return wrapped.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        return wrapped.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return wrapped.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return wrapped.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return wrapped.getMenuInflater();
    }
}
