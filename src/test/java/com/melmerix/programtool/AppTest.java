/*
 * Shared Robolectric base for the app's tests. Before each test it drops the repository
 * singletons, and it lets tests set the reported Wi-Fi network and write program files where the
 * app reads them. It opens the list and editor screens from the intents the app itself sends, and
 * drives the editor's WebView by hand. Use cases run on a pool but post their answers to the main
 * looper, so the helpers keep idling that looper while they wait.
 */
package com.melmerix.programtool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melmerix.programtool.data.ProgramLocalConstant;
import com.melmerix.programtool.data.program.ProgramRepository;
import com.melmerix.programtool.data.program.local.LocalProgramDataSource;
import com.melmerix.programtool.module.ProgramEdit.ProgramEditActivity;
import com.melmerix.programtool.module.ProgramManage.ProgramManageActivity;
import com.melmerix.programtool.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * What the tests share: fresh storage for each test, the robot's Wi-Fi, the screens as the app
 * opens them, and the page's side of the editor (the WebView runs no JavaScript here).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    /**
     * Runs before every test. ProgramStorageTest also calls it mid-test to mimic the app's process
     * being started again.
     */
    @Before
    public void freshStorage() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the singletons keep the previous test's context and cache
        ProgramRepository.destroyInstance();
        // The static field is set with a null receiver, so the next use builds a fresh data source
        // with the current application.
        Field instance = LocalProgramDataSource.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main thread until the condition holds; use cases finish on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds. Each pass sleeps 10 ms of real time so pool threads can
        // progress, then advances the main looper by 100 ms so the results they posted get
        // delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Android reports a named network's SSID in double quotes, so callers pass it quoted, such as
     * "\"HiiBot_5A3F\"".
     */
    protected static void joinWifi(Context context, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * The file goes to the root path plus /lbkj/program/data/ as name.pgm. editDate, in
     * milliseconds, becomes its modification time. The tests expect later times to list first, for
     * example 1000000 above 500000.
     */
    protected File storeProgram(String name, String text, long editDate) {
        FileUtils.writeTxtToFile(text, name + ".pgm", ProgramLocalConstant.getRootPath(app), "/lbkj", "/program", "/data/");
        File file = new File(ProgramLocalConstant.getProgramDataFileAbsolutePath(app, name));
        file.setLastModified(editDate);
        return file;
    }

    protected ProgramManageActivity openList() throws Exception {
        // setup() creates, starts and resumes the list. The list's content arrives from a use
        // case, so this waits until the adapter holds at least one tile.
        final ProgramManageActivity list = Robolectric.buildActivity(ProgramManageActivity.class).setup().get();
        waitFor(() -> recycler(list).getAdapter().getItemCount() > 0);
        return list;
    }

    protected static RecyclerView recycler(ProgramManageActivity list) {
        return list.findViewById(R.id.recycleview_program);
    }

    /** The names on the tiles, in their order on screen. */
    protected static List<String> tileNames(ProgramManageActivity list) {
        RecyclerView recycler = recycler(list);
        List<String> names = new ArrayList<>();
        // Only attached child views are read, so a tile scrolled off screen is not counted.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    protected static void tapTile(ProgramManageActivity list, String name) {
        RecyclerView recycler = recycler(list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View tile = recycler.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_name)).getText().toString())) {
                // The click goes to rv_all inside the tile, the view that takes taps.
                tile.findViewById(R.id.rv_all).performClick();
                return;
            }
        }
        // The failure message lists the names actually on screen, to show what was there instead.
        fail("no tile " + name + " in " + tileNames(list));
    }

    protected ProgramEditActivity openNewProgram() throws Exception {
        ProgramManageActivity list = openList();
        tapTile(list, app.getString(R.string.title_new_program));
        return openEditor(list);
    }

    /** Opens the editor that the list asked for, and lets its page load. */
    protected static ProgramEditActivity openEditor(ProgramManageActivity list) {
        return editorController(list).get();
    }

    protected static ActivityController<ProgramEditActivity> editorController(ProgramManageActivity list) {
        // Robolectric starts no activity on its own, so the intent the list passed to
        // startActivityForResult is taken from its shadow and replayed.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<ProgramEditActivity> controller = Robolectric.buildActivity(ProgramEditActivity.class, intent).setup();
        ProgramEditActivity editor = controller.get();
        WebView page = webView(editor);
        String url = shadowOf(page).getLastLoadedUrl();
        // The shadow WebView loads nothing, so the client's page callbacks are called by hand.
        // Idling between them lets whatever onPageStarted posted run before onPageFinished.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        return controller;
    }

    protected static WebView webView(ProgramEditActivity editor) {
        return editor.findViewById(R.id.web_program);
    }

    protected static String lastPageCall(ProgramEditActivity editor) {
        // Idling first lets calls posted to the main thread reach loadUrl. The app talks to the
        // page with javascript: URLs, so the last one is the last call.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(editor)).getLastLoadedUrl();
    }

    /** Calls window.programEdit as the page does. */
    protected static void pageCalls(ProgramEditActivity editor, String method, String text) throws Exception {
        // Fetches the object registered under "programEdit" and calls its one-String method by
        // name. setAccessible covers a class that is not public.
        Object programEdit = shadowOf(webView(editor)).getJavascriptInterface("programEdit");
        Method call = programEdit.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(programEdit, text);
    }
}
