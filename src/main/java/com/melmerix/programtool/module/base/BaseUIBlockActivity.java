package com.melmerix.programtool.module.base;

import android.app.Activity;
import android.os.Bundle;

import kale.ui.uiblock.UiBlockManager;

/**
 * Sets the subclass's content view, then lets it add its blocks, so that the subclass's own
 * onCreate finds every view right after super.onCreate.
 */
public abstract class BaseUIBlockActivity extends Activity {

    private UiBlockManager uiBlockManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResourceId());
        initUIBlock();
    }

    protected abstract int getContentViewResourceId();

    protected abstract void initUIBlock();

    public UiBlockManager getUiBlockManager() {
        if (uiBlockManager == null) {
            uiBlockManager = new UiBlockManager(this);
        }
        return uiBlockManager;
    }
}
