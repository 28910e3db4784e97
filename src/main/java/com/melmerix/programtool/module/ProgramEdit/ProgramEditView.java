/*
 * Hosts a JavaScript program editor, loaded from the app's assets in a WebView, and connects it to
 * the presenter in both directions. Java calls into the page by loading javascript: URLs
 * (interfaceLoadModel, interfaceSaveModel, interfaceSaveScript). The page answers through the
 * object registered as programEdit, whose exportProgramData and exportProgramScript hand the
 * page's content to the presenter. When the page finishes loading, the presenter loads the
 * program; saving or uploading first asks the page for its current model or script. Each device
 * operation shows the progress dialog before calling the presenter, and the matching done or fail
 * callback dismisses it and usually shows a toast.
 */
package com.melmerix.programtool.module.ProgramEdit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melmerix.programtool.R;
import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.domain.usecase.error.ConnectionError;
import com.melmerix.programtool.domain.usecase.error.OperateFail;
import com.melmerix.programtool.utils.ActivityConstant;
import com.melmerix.programtool.utils.LayoutUtils;
import com.melmerix.programtool.widget.InputDialog;
import com.melmerix.programtool.widget.ProgressDialog;
import com.melmerix.programtool.widget.ResourceDialog;

import java.util.List;

import kale.ui.uiblock.UiBlock;

public class ProgramEditView extends UiBlock implements ProgramEditContract.View {

    @NonNull
    private ProgramEditContract.Presenter mPresenter;
    private WebView web_program;
    private ProgressDialog progressDialog;
    @NonNull
    private CallBack callBack;
    @NonNull
    private Program editProgram;
    /**
     * Non-null only between onSaveInstanceState and the next onResume. exportProgramData checks it
     * to decide where the page's data goes.
     */
    private Bundle outState;

    private ResourceDialog resourceDialog;

    public ProgramEditView(@NonNull ProgramEditContract.Presenter presenter, @NonNull Program editProgram, @NonNull CallBack callBack) {
        mPresenter = presenter;
        this.editProgram = editProgram;
        this.callBack = callBack;

        // Registers this view with the presenter right away, because the presenter's callbacks
        // dereference its view and the page's first load already triggers a presenter call.
        attachPresenter();
    }

    public interface CallBack {
        void onProgramSaved(Program newProgram);

        void onProgramSaveCancel();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.uiblock_program_edit;
    }

    @Override
    protected void bindViews(View view) {
        web_program = (WebView) getView(R.id.web_program);
    }

    @Override
    protected void setViews() {
        progressDialog = new ProgressDialog(getActivity());
        resourceDialog = new ResourceDialog(getActivity());
        resourceDialog.setScreenSizeInfo(LayoutUtils.screenSizeInfo(getActivity(), LayoutUtils.SCREEN_LANDSCAPE));

        web_program.getSettings().setJavaScriptEnabled(true);
        web_program.setWebViewClient(new WebViewClient() {
            // Every link is loaded inside this same WebView rather than being handed to another
            // app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog stays up until the presenter answers with
                // onLoadProgramDataDone or onLoadProgramDataError.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setText(getActivity().getString(R.string.progress_load_program));
                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Loading the program only after the page has finished means the page exists
                // before interfaceLoadModel is called on it.
                mPresenter.loadProgramData(editProgram);
            }
        });
        web_program.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_Fullscreen);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_Fullscreen);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                InputDialog inputDialog = new InputDialog(getActivity());
                inputDialog.setListener(new InputDialog.InputListener() {
                    @Override
                    public void onInputOK(String msg) {
                        result.confirm(msg);
                    }

                    @Override
                    public void onInputCancel() {
                        result.cancel();
                    }

                    @Override
                    public void onInputLengthError() {

                    }
                });
                inputDialog.show(message, "", defaultValue, 10);
                return true;
            }

        });
        // Page scripts reach exportProgramData, exportProgramScript and log through the global
        // object named programEdit. The WebView calls these methods on its own background thread,
        // not the UI thread.
        web_program.addJavascriptInterface(ProgramJsInterface(), "programEdit");
        web_program.loadUrl("file:///android_asset/ProgramTool/code/index.html");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle itself is kept, so an export that arrives after this call is written into the
        // state being saved.
        this.outState = outState;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing it here sends later exports back to the presenter's save path.
        outState = null;
    }

    @Override
    public void handleProgramSave() {
        // A program saved for the first time is named first. The name is set on editProgram before
        // the page is asked for its model, and cancelling the name dialog ends the save through
        // callBack.onProgramSaveCancel.
        if (editProgram.isFirstEdit()) {
            InputDialog inputDialog = new InputDialog(getActivity());
            inputDialog.setListener(new InputDialog.InputListener() {
                @Override
                public void onInputOK(String name) {
                    editProgram.setName(name);
                    interfaceGetProgramData();
                }

                @Override
                public void onInputCancel() {
                    callBack.onProgramSaveCancel();
                }

                @Override
                public void onInputLengthError() {
                    Toast.makeText(getActivity(), "名字过长", Toast.LENGTH_SHORT).show();
                }
            });
            inputDialog.show("保存编程", editProgram.getName(), "", 16);
        } else
            interfaceGetProgramData();
    }

    @Override
    public void handleScanDeviceResource() {
        progressDialog.setText(getActivity().getString(R.string.progress_scan_resource));
        progressDialog.show();
        mPresenter.scanDeviceSource();
    }

    @Override
    public void handleStartScript() {
        progressDialog.setText(getActivity().getString(R.string.progress_start_script));
        progressDialog.show();
        mPresenter.startProgramScript();
    }

    @Override
    public void handleStopScript() {
        progressDialog.setText(getActivity().getString(R.string.progress_stop_script));
        progressDialog.show();
        mPresenter.stopProgramScript();
    }

    @Override
    public void handleUploadScript() {
        progressDialog.setText(getActivity().getString(R.string.progress_upload_script));
        progressDialog.show();
        // The page is asked for its script. The dialog shown here is dismissed when the
        // presenter's chain ends in onScriptUploadDone or onScriptUploadFail.
        interfaceProgramScript();
    }

    @Override
    public void interfaceProgramScript() {
        // new Handler() binds to the Looper of the calling thread, so the caller must be on a
        // thread that has one. Posting defers the javascript: call until after the current
        // message.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                web_program.loadUrl("javascript:interfaceSaveScript()");
            }
        });
    }

    @Override
    public void interfaceLoadProgramData(String data) {
        // escape the data so it stays a single JS string literal
        String escaped = data == null ? "" : data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are doubled before quotes and line breaks are escaped, so the backslashes
        // added later aren't doubled again. For example, the data it's followed by a newline
        // becomes interfaceLoadModel('it\'s\n'), with backslash-n as two characters. Null data
        // loads an empty string.
        final String call = "javascript:interfaceLoadModel('" + escaped + "')";
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                web_program.loadUrl(call);
            }
        });
    }

    @Override
    public void onLoadProgramDataDone() {
        // The check is needed because this can arrive twice for one load, once from the fetch's
        // onSuccess and once after the fetch is scheduled.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void interfaceGetProgramData() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The page answers by calling exportProgramData, which saves the data, or stores it
                // in outState while the editor is in the background.
                web_program.loadUrl("javascript:interfaceSaveModel()");
            }
        });
    }

    @Override
    public void onLoadProgramDataError() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onProgramSaved(Program program) {
        // The saved program replaces editProgram, so later saves and isFirstEdit checks use the
        // stored copy.
        editProgram = program;
        callBack.onProgramSaved(program);
    }

    @Override
    public void onProgramDataError() {

    }

    @Override
    public void onProgramSaveFail() {

    }

    @Override
    public void onScriptUploadDone() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(getActivity(), R.string.toast_done_upload_script, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onScriptUploadFail(Error error) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // A connection error gets one of two toasts, chosen by whether its message equals
        // CONNECT_NOT_HIIBOT. An OperateFail shows a toast only for the empty-script message, and
        // any other error just closes the dialog.
        if (error instanceof ConnectionError) {
            if (ConnectionError.CONNECT_NOT_HIIBOT.equals(error.getMessage()))
                Toast.makeText(getActivity(), R.string.toast_error_connect_not_hiibot, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), R.string.toast_error_connect_fail, Toast.LENGTH_SHORT).show();
        }
        if (error instanceof OperateFail) {
            if (error.getMessage() != null) {
                switch (error.getMessage()) {
                    case OperateFail.ERROR_EMPTY_SCRIPT:
                        Toast.makeText(getActivity(), R.string.toast_error_script_empty, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    @Override
    public void onStartScriptDone() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(getActivity(), R.string.toast_done_start_script, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStartScriptFail(Error error) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (error instanceof ConnectionError) {
            if (ConnectionError.CONNECT_NOT_HIIBOT.equals(error.getMessage()))
                Toast.makeText(getActivity(), R.string.toast_error_connect_not_hiibot, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), R.string.toast_error_connect_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStopScriptDone() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(getActivity(), R.string.toast_done_stop_script, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStopScriptFail(Error error) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (error instanceof ConnectionError) {
            if (ConnectionError.CONNECT_NOT_HIIBOT.equals(error.getMessage()))
                Toast.makeText(getActivity(), R.string.toast_error_connect_not_hiibot, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), R.string.toast_error_connect_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResourceScanDone(List<String> resources) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        resourceDialog.show(resources);
    }

    @Override
    public void onResourceScanFail(Error error) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        if (error instanceof ConnectionError) {
            if (ConnectionError.CONNECT_NOT_HIIBOT.equals(error.getMessage()))
                Toast.makeText(getActivity(), R.string.toast_error_connect_not_hiibot, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), R.string.toast_error_connect_fail, Toast.LENGTH_SHORT).show();
        } else if (error instanceof OperateFail) {
            // String.valueOf turns a null message into "null" so the switch cannot throw. With
            // only a default branch, every OperateFail shows the generic scan failure toast,
            // including the empty-message one from a rejected scan result.
            switch (String.valueOf(error.getMessage())) {

                default:
                    Toast.makeText(getActivity(), R.string.toast_error_scan_resource_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public boolean isActive() {
        // Active means the block is currently visible to the user.
        return isVisibleToUser();
    }

    @Override
    public void attachPresenter() {
        mPresenter.attachView(this);
    }

    private Object ProgramJsInterface() {
        return new Object() {
            // Called on the WebView's bridge thread when the page answers interfaceSaveModel.
            @JavascriptInterface
            public void exportProgramData(String programData) {
                if (outState != null) {
                    // Between onSaveInstanceState and the next onResume, an export goes into that
                    // bundle under "program" instead of being saved through the presenter.
                    editProgram.setData(programData);
                    outState.putParcelable(ActivityConstant.KEY_PROGRAM, editProgram);
                } else
                    mPresenter.saveProgramData(programData);
            }

            // The page's answer to interfaceSaveScript; the script enters the presenter's chain of
            // status query, upload and start.
            @JavascriptInterface
            public void exportProgramScript(String programScript) {
                mPresenter.uploadProgramScript(programScript);
            }

            // Lets page scripts write to the Android log at error level under the tag js.
            @JavascriptInterface
            public void log(String msg) {
                Log.e("js", msg);
            }
        };
    }
}
