/*
 * Checks that the editor's WebChromeClient answers the page's alert, confirm and prompt with
 * native dialogs. Each JsResult is released only when the user presses a button, with the pressed
 * choice and any typed text.
 */
package com.melmerix.programtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.melmerix.programtool.module.ProgramEdit.ProgramEditActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class EditorPageTest extends AppTest {

    @Test
    public void pageDialogsReleaseThePage() throws Exception {
        ProgramEditActivity editor = openNewProgram();
        WebView page = webView(editor);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        final List<JsResult> released = new ArrayList<>();
        // Every JsResult the client confirms or cancels lands in released.
        JsResult.ResultReceiver receiver = released::add;

        // The alert pass and the confirm pass run the same checks on their own message.
        for (boolean alert : new boolean[]{true, false}) {
            JsResult result = new JsResult(receiver);
            if (alert) {
                assertTrue(chrome.onJsAlert(page, "", "Done", result));
            } else {
                assertTrue(chrome.onJsConfirm(page, "", "Sure?", result));
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(alert ? "Done" : "Sure?", shadowOf(dialog).getMessage().toString());
            // While the dialog is open, nothing is released, so the page stays blocked until a
            // button is pressed.
            assertTrue(released.isEmpty());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, released.size());
            // The positive button confirms, so the single released result reports true.
            assertTrue(released.remove(0).getResult());
        }

        // A prompt opens the app's own input dialog rather than an AlertDialog. Its default "5" is
        // replaced by the typed "7", which OK returns.
        JsPromptResult typed = new JsPromptResult(receiver);
        assertTrue(chrome.onJsPrompt(page, "", "Speed?", "5", typed));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.InfoEdit)).setText("7");
        input.findViewById(R.id.InfoOK).performClick();
        assertTrue(typed.getResult());
        assertEquals("7", typed.getStringResult());

        JsPromptResult cancelled = new JsPromptResult(receiver);
        chrome.onJsPrompt(page, "", "Speed?", "5", cancelled);
        // The NO button cancels, so the result is false and no text comes back.
        ShadowDialog.getLatestDialog().findViewById(R.id.InfoNO).performClick();
        assertFalse(cancelled.getResult());
        assertNull(cancelled.getStringResult());
    }
}
