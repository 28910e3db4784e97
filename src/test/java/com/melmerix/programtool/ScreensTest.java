package com.melmerix.programtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerix.programtool.module.ProgramEdit.ProgramEditActivity;
import com.melmerix.programtool.module.ProgramManage.ProgramManageActivity;
import com.melmerix.programtool.module.StartActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends AppTest {

    @Test
    public void splashOpensProgramListAfterTwoSeconds() throws Exception {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View splash = start.findViewById(android.R.id.content);
        assertTrue(splash.isShown());
        assertNull(shadowOf(start).getNextStartedActivity());

        waitFor(start::isFinishing);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ProgramManageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listShowsProgramsAndFoldsLowerArea() throws Exception {
        storeProgram("Program_0", "a", 1000000L);
        storeProgram("Dance", "b", 2000000L);
        ProgramManageActivity list = openList();

        assertEquals(app.getString(R.string.app_name), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList(app.getString(R.string.title_new_program), "Dance", "Program_0"), tileNames(list));

        ImageButton arrow = list.findViewById(R.id.btn_up_down);
        View lower = list.findViewById(R.id.rv_space2);
        arrow.performClick();
        assertEquals(View.GONE, lower.getVisibility());
        assertEquals(R.drawable.down_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        arrow.performClick();
        assertEquals(View.VISIBLE, lower.getVisibility());
        assertEquals(R.drawable.up_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newProgramTakesFirstFreeNumber() throws Exception {
        storeProgram("Program_0", "a", 1000000L);
        storeProgram("Program_1", "b", 2000000L);
        storeProgram("Program_3", "c", 3000000L);
        ProgramEditActivity editor = openNewProgram();
        assertEquals("Program_2", ((TextView) editor.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void tappingProgramShowsMenu() throws Exception {
        storeProgram("Dance", "b", 2000000L);
        ProgramManageActivity list = openList();

        tapTile(list, "Dance");
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        assertEquals(4, items.getCount());
        assertEquals(Arrays.asList(app.getString(R.string.dialog_rename_program), app.getString(R.string.dialog_edit_program),
                app.getString(R.string.dialog_delete_program), app.getString(R.string.dialog_cancel)),
                Arrays.asList(items.getItemAtPosition(0), items.getItemAtPosition(1), items.getItemAtPosition(2), items.getItemAtPosition(3)));
    }
}
