/*
 * Splash screen: shows activity_start, waits TIME_START_SEC seconds on an RxJava timer, then opens
 * ProgramManageActivity and finishes itself.
 */
package com.melmerix.programtool.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melmerix.programtool.R;
import com.melmerix.programtool.module.ProgramManage.ProgramManageActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class StartActivity extends Activity {

    /** 开始页显示时间 **/
    private static final int TIME_START_SEC = 2;

    /**
     * Held so onDestroy can cancel the pending timer.
     */
    private Subscription timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The timer emits once after TIME_START_SEC, 2 seconds. Only then does the program list
        // open, unless the page was left before.
        timer = Observable.timer(TIME_START_SEC, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        startMainActivity();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a timer that has not yet fired; after it has fired, this has nothing
        // left to cancel.
        timer.unsubscribe();
    }

    private void startMainActivity(){
        startActivity(new Intent(this, ProgramManageActivity.class));
        // Finishing removes the splash from the back stack, so pressing back in the program list
        // does not return here.
        finish();
    }
}
