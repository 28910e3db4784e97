/*
 * End-to-end tests of how programs are stored. They cover tile order by modification time, loading
 * a file into the editor's page, and saving what the page exports. They also cover naming a new
 * program, renaming and deleting from the list, and saving after the editor is backgrounded or
 * rebuilt in a new process.
 */
package com.melmerix.programtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.melmerix.programtool.data.ProgramLocalConstant;
import com.melmerix.programtool.domain.program.GetProgram;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.common.UseCaseHandler;
import com.melmerix.programtool.domain.usecase.error.DataNotAvailableError;
import com.melmerix.programtool.module.ProgramEdit.ProgramEditActivity;
import com.melmerix.programtool.module.ProgramManage.ProgramManageActivity;
import com.melmerix.programtool.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProgramStorageTest extends AppTest {

    /**
     * Positions of the actions in the menu that tapping a stored program's tile opens.
     */
    private static final int MENU_RENAME = 0, MENU_EDIT = 1, MENU_DELETE = 2;

    /**
     * Works on whichever dialog opened last, which is the name input.
     */
    private static void typeAndPress(String text, int button) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.InfoEdit)).setText(text);
        input.findViewById(button).performClick();
    }

    /** Opens a stored program's menu on the list, and picks an item. */
    private ProgramManageActivity choose(String name, int item) throws Exception {
        ProgramManageActivity list = openList();
        tapTile(list, name);
        // A stored program's tile opens an AlertDialog list, and item selects the action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return list;
    }

    /** Edits a stored program, once its text is in the page. */
    private ProgramEditActivity editStored(String name, String text) throws Exception {
        // Stored at time 1000000 ms.
        storeProgram(name, text, 1000000L);
        return edit(name).get();
    }

    private ActivityController<ProgramEditActivity> edit(String name) throws Exception {
        final ActivityController<ProgramEditActivity> editor = editorController(choose(name, MENU_EDIT));
        // The editor reads the file through a use case, so this waits until it has pushed the text
        // into the page with interfaceLoadModel.
        waitFor(() -> lastPageCall(editor.get()).startsWith("javascript:interfaceLoadModel"));
        return editor;
    }

    private void saveAs(ProgramEditActivity editor, String text) throws Exception {
        // The page returns the program through exportProgramData. A successful save finishes the
        // editor with result code 101.
        pageCalls(editor, "exportProgramData", text);
        waitFor(editor::isFinishing);
        assertEquals(101, shadowOf(editor).getResultCode());
    }

    private String stored(String name) {
        // Null when the file is missing, because readFileContent returns null for a path that is
        // not a file.
        return FileUtils.readFileContent(ProgramLocalConstant.getProgramDataFileAbsolutePath(app, name));
    }

    @Test
    public void editPushesStoredProgramIntoPage() throws Exception {
        // The text holds a quote, a doubled quote, \n, \r\n and a backslash. In the expected call
        // each is escaped for a single-quoted JavaScript string: ' becomes \', a line feed becomes
        // \n, a carriage return becomes \r, and \ becomes \\.
        ProgramEditActivity editor = editStored("Dance", "say('it''s')\nturn(90)\r\nend \\o/");
        assertEquals("javascript:interfaceLoadModel('say(\\'it\\'\\'s\\')\\nturn(90)\\r\\nend \\\\o/')", lastPageCall(editor));
    }

    @Test
    public void newProgramIsNamedThenSavedAndListedFirst() throws Exception {
        storeProgram("Old", "x", 1000000L);
        final ProgramEditActivity editor = openNewProgram();

        editor.findViewById(R.id.btn_edit).performClick();
        // "A_name_of_17_char" is 17 characters long and is refused with a toast. A shorter name is
        // then accepted.
        typeAndPress("A_name_of_17_char", R.id.InfoOK);
        assertEquals("名字过长", ShadowToast.getTextOfLatestToast());
        typeAndPress("Square", R.id.InfoOK);
        // Once named, the editor asks the page for the program with interfaceSaveModel.
        assertEquals("javascript:interfaceSaveModel()", lastPageCall(editor));
        saveAs(editor, "forward(10)\nturn(90)");
        assertEquals("forward(10)\nturn(90)", stored("Square"));
        // The new-program tile stays first. Square, written just now, comes before Old, dated
        // 1000000 ms.
        assertEquals(Arrays.asList(app.getString(R.string.title_new_program), "Square", "Old"), tileNames(openList()));
    }

    @Test
    public void cancellingTheNameEndsWithoutWriting() throws Exception {
        ProgramEditActivity editor = openNewProgram();

        editor.findViewById(R.id.btn_edit).performClick();
        // Pressing NO ends the editor with result 102, and no data directory is ever created.
        typeAndPress("Square", R.id.InfoNO);
        assertTrue(editor.isFinishing());
        assertEquals(102, shadowOf(editor).getResultCode());
        assertFalse(new File(ProgramLocalConstant.getProgramDataDirAbsolutePath(app)).exists());
    }

    @Test
    public void programViewedWithoutSavingKeepsItsPlaceAndIsSavedWithoutQuestion() throws Exception {
        storeProgram("Dance", "dance()", 500000L);
        // Leaving with back writes nothing, so Lamp keeps its 1000000 ms time and stays above
        // Dance's 500000.
        editStored("Lamp", "led(1)").onBackPressed();
        assertEquals(Arrays.asList(app.getString(R.string.title_new_program), "Lamp", "Dance"), tileNames(openList()));

        ProgramEditActivity editor = edit("Lamp").get();
        editor.findViewById(R.id.btn_edit).performClick();
        // A program that already has a name is saved straight away, with no name dialog first.
        assertEquals("javascript:interfaceSaveModel()", lastPageCall(editor));
        saveAs(editor, "led(0)");
        assertEquals("led(0)", stored("Lamp"));
    }

    @Test
    public void saveWorksAfterTheEditorWasInTheBackground() throws Exception {
        storeProgram("Lamp", "led(1)", 1000000L);
        ActivityController<ProgramEditActivity> editor = edit("Lamp");
        // A full trip to the background and back, including saved instance state, after which
        // saving must still work.
        editor.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        editor.get().findViewById(R.id.btn_edit).performClick();
        saveAs(editor.get(), "led(0)");
        assertEquals("led(0)", stored("Lamp"));
    }

    @Test
    public void editorRestartedInANewProcessSavesAndTheListStaysWhole() throws Exception {
        storeProgram("Dance", "dance()", 500000L);
        storeProgram("Lamp", "led(1)", 1000000L);
        ProgramManageActivity list = choose("Lamp", MENU_EDIT);
        // Dropping the singletons after the list sent its intent, but before the editor exists,
        // leaves the editor only the intent, as after a new process.
        freshStorage();
        final ProgramEditActivity editor = editorController(list).get();
        waitFor(() -> lastPageCall(editor).startsWith("javascript:interfaceLoadModel"));
        editor.findViewById(R.id.btn_edit).performClick();
        saveAs(editor, "led(0)");
        // Both programs are still listed, in time order, after the rebuilt editor saved.
        assertEquals(Arrays.asList(app.getString(R.string.title_new_program), "Lamp", "Dance"), tileNames(openList()));
    }

    @Test
    public void missingProgramIsReportedNotAvailable() throws Exception {
        final List<Error> errors = new ArrayList<>();
        // Runs GetProgram directly with a name that has no file. The answer must come through
        // onError.
        UseCaseHandler.getInstance().execute(Injection.provideGetProgram(app), new GetProgram.RequestValues("Missing"),
                new UseCase.UseCaseCallback<GetProgram.ResponseValue>() {
                    @Override
                    public void onSuccess(GetProgram.ResponseValue response) {
                        fail("loaded " + response.getProgram());
                    }

                    @Override
                    public void onError(Error error) {
                        errors.add(error);
                    }
                });
        // The error is posted to the main looper, so waitFor has to idle it.
        waitFor(() -> !errors.isEmpty());
        assertTrue(errors.get(0) instanceof DataNotAvailableError);
    }

    @Test
    public void emptyPageSavesNothingAndStays() throws Exception {
        ProgramEditActivity editor = editStored("Dance", "old");
        editor.findViewById(R.id.btn_edit).performClick();
        // Empty text must save nothing. The sleep gives any background work time to post back
        // before the looper is idled.
        pageCalls(editor, "exportProgramData", "");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        assertEquals("old", stored("Dance"));
    }

    @Test
    public void renameRenamesFileAndTile() throws Exception {
        storeProgram("Dance", "d", 1000000L);
        final ProgramManageActivity list = choose("Dance", MENU_RENAME);
        // Types the new name into the rename input and confirms.
        typeAndPress("Waltz", R.id.InfoOK);

        // The rename happens in the background, so this waits for the tile. The file then holds
        // the old contents under the new name only.
        waitFor(() -> tileNames(list).contains("Waltz"));
        assertFalse(tileNames(list).contains("Dance"));
        assertNull(stored("Dance"));
        assertEquals("d", stored("Waltz"));
    }

    @Test
    public void deleteRemovesFileAndTileAndLaterTilesActOnWhatTheyShow() throws Exception {
        // Times of 3, 2 and 1 million ms put the tiles in the order Dance, Jump, Walk.
        storeProgram("Dance", "d", 3000000L);
        storeProgram("Jump", "j", 2000000L);
        storeProgram("Walk", "w", 1000000L);
        final ProgramManageActivity list = choose("Dance", MENU_DELETE);
        // Confirms the delete question.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> !tileNames(list).contains("Dance"));
        assertNull(stored("Dance"));
        assertEquals("j", stored("Jump"));
        // the tiles behind the removed one are not bound again
        List<String> names = tileNames(list);
        String last = names.get(names.size() - 1);
        // The rename input is expected to show the same name as the tapped tile. This proves a
        // tile acts on the entry it displays rather than a shifted one.
        tapTile(list, last);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(MENU_RENAME);
        assertEquals(last, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.InfoEdit)).getText().toString());
    }
}
