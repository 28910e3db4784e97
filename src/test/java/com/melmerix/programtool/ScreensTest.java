/*
 * Drives the app's screens under Robolectric and checks what each one shows. The helpers inherited
 * from AppTest do most of the work: storeProgram saves programs, openList opens the program list,
 * and tapTile and openEditor move between screens. The splash test builds two StartActivity
 * instances and checks each one separately. The list tests compare tile names in adapter order,
 * where the new-program tile always comes first. The menu test reads the dialog Robolectric last
 * recorded.
 */
package com.melmerix.programtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melmerix.programtool.module.ProgramEdit.ProgramEditActivity;
import com.melmerix.programtool.module.ProgramManage.ProgramManageActivity;
import com.melmerix.programtool.module.StartActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreensTest extends AppTest {

    @Test
    public void splashOpensProgramListAfterTwoSeconds() throws Exception {
        // This first splash is left with Back and then torn down, so the last assertion can show
        // that leaving early starts nothing.
        ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View splash = start.findViewById(android.R.id.content);
        assertTrue(splash.isShown());
        // Right after setup the splash is visible and has not yet moved on to another screen.
        assertNull(shadowOf(start).getNextStartedActivity());

        // The splash finishes itself only after it has started the list screen, so once it is
        // finishing the next intent can be read.
        waitFor(start::isFinishing);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ProgramManageActivity.class.getName(), next.getComponent().getClassName());
        // the splash left with Back opens nothing
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void listShowsProgramsAndFoldsLowerArea() throws Exception {
        storeProgram("Program_0", "a", 1000000L);
        storeProgram("Dance", "b", 2000000L);
        ProgramManageActivity list = openList();

        assertEquals(app.getString(R.string.app_name), ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // The third value passed to storeProgram orders the tiles, largest first: Dance (2000000)
        // comes before Program_0 (1000000).
        assertEquals(Arrays.asList(app.getString(R.string.title_new_program), "Dance", "Program_0"), tileNames(list));

        ImageButton arrow = list.findViewById(R.id.btn_up_down);
        View lower = list.findViewById(R.id.rv_space2);
        // The arrow toggles the area below: the first click hides it and shows the down arrow, and
        // the second click brings both back.
        arrow.performClick();
        assertEquals(View.GONE, lower.getVisibility());
        assertEquals(R.drawable.down_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        arrow.performClick();
        assertEquals(View.VISIBLE, lower.getVisibility());
        assertEquals(R.drawable.up_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void manyProgramsListNewestFirstAndNewOneTakesFirstFreeNumber() throws Exception {
        List<Integer> numbers = new ArrayList<>();
        // Builds the numbers 0 to 44 without 17, which is 44 programs, leaving exactly one gap for
        // the new program to fill.
        for (int i = 0; i <= 44; i++) {
            if (i != 17) {
                numbers.add(i);
            }
        }
        // A fixed seed keeps the storing order random yet the same on every run.
        Collections.shuffle(numbers, new Random(7));
        List<String> newestFirst = new ArrayList<>();
        for (int k = 0; k < numbers.size(); k++) {
            // Each program gets a value 1000 larger than the one before, so the last one stored is
            // listed first; prepending to newestFirst mirrors that order.
            storeProgram("Program_" + numbers.get(k), "x", 1000000L + k * 1000L);
            newestFirst.add(0, "Program_" + numbers.get(k));
        }
        newestFirst.add(0, app.getString(R.string.title_new_program));
        ProgramManageActivity list = openList();
        assertEquals(newestFirst, allTileNames(list));

        tapTile(list, app.getString(R.string.title_new_program));
        // A new program is named after the lowest unused number, here 17, not after the highest
        // number plus one.
        assertEquals("Program_17", ((TextView) openEditor(list).findViewById(R.id.tv_title)).getText().toString());
    }

    /** Every tile's name, bound by the list's adapter, including those off screen. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> allTileNames(ProgramManageActivity list) {
        // With 45 tiles most of them lie off screen, so the names are read from the adapter
        // instead of the views on screen.
        RecyclerView.Adapter adapter = recycler(list).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder of view type 0, which needs no layout
            // pass by the RecyclerView.
            RecyclerView.ViewHolder tile = adapter.createViewHolder(recycler(list), 0);
            adapter.bindViewHolder(tile, i);
            names.add(((TextView) tile.itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void tappingProgramShowsMenu() throws Exception {
        storeProgram("Dance", "b", 2000000L);
        ProgramManageActivity list = openList();

        tapTile(list, "Dance");
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        // A stored program's menu has exactly four entries, in this order: rename, edit, delete
        // and cancel.
        assertEquals(4, items.getCount());
        assertEquals(Arrays.asList(app.getString(R.string.dialog_rename_program), app.getString(R.string.dialog_edit_program),
                app.getString(R.string.dialog_delete_program), app.getString(R.string.dialog_cancel)),
                Arrays.asList(items.getItemAtPosition(0), items.getItemAtPosition(1), items.getItemAtPosition(2), items.getItemAtPosition(3)));
    }
}
