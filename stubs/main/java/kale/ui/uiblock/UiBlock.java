package kale.ui.uiblock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the UiBlock library, which no registry serves: written from this app's calls.
 * A block is a part of a screen with a layout of its own; UiBlockManager.add puts it in place.
 */
public abstract class UiBlock {

    private Activity activity;

    private View rootView;

    protected abstract int getLayoutResId();

    protected abstract void bindViews(View rootView);

    protected abstract void setViews();

    void attach(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        bindViews(rootView);
        setViews();
    }

    public Activity getActivity() {
        return activity;
    }

    public View getView(int id) {
        return rootView.findViewById(id);
    }

    public boolean isVisibleToUser() {
        return rootView != null && rootView.isShown();
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
