package kale.ui.uiblock;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the UiBlock library's manager (see UiBlock): puts blocks into an activity's views.
 */
public class UiBlockManager {

    private final Activity activity;

    public UiBlockManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates the block's layout into the container, then lets the block bind and set its views.
     */
    public void add(int containerId, UiBlock block) {
        ViewGroup container = activity.findViewById(containerId);
        View rootView = activity.getLayoutInflater().inflate(block.getLayoutResId(), container, false);
        container.addView(rootView);
        block.attach(activity, rootView);
    }
}
