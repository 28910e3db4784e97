/*
 * Shows the programs in a vertical grid whose column count comes from the screen width. Tapping an
 * empty placeholder starts a new program with a generated name. Tapping a real program offers
 * rename, edit, delete or cancel. The programs list is shared with ProgramAdapter, so presenter
 * callbacks change it in place and then notify the adapter. Layout is computed in setViews before
 * the adapter is attached, and onResume asks the presenter to reload.
 */
package com.melmerix.programtool.module.ProgramManage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melmerix.programtool.R;
import com.melmerix.programtool.application.LayoutConstants;
import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.data.program.ProgramIndexComparator;
import com.melmerix.programtool.module.apapter.ProgramAdapter;
import com.melmerix.programtool.utils.LayoutUtils;
import com.melmerix.programtool.widget.InputDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kale.ui.uiblock.UiBlock;

public class ProgramManageView extends UiBlock implements ProgramManageContract.View, ProgramAdapter.onClickListener {

    /**
     * ProgramAdapter receives this same list instance, so it must never be reassigned. Refreshes
     * clear and refill it instead.
     */
    private List<Program> programs = new ArrayList<>();
    private RecyclerView recyclerView_program;
    private RelativeLayout rv_space_1;
    private RelativeLayout rv_space_2;
    private ImageButton btn_up_down;
    private RelativeLayout rv_background;

    private ProgramAdapter recyclerViewAdapter;

    /**
     * Set in setViewsSizeAndPos; it stays 0 until then.
     */
    private int eachLineCountForProgramItem;

    @NonNull
    private final ProgramManageContract.Presenter mPresenter;

    @NonNull
    private final CallBack callBack;

    public ProgramManageView(@NonNull ProgramManageContract.Presenter presenter, @NonNull CallBack callBack) {
        mPresenter = presenter;
        // The view is attached to the presenter right away, before any resume can trigger a load
        // callback.
        attachPresenter();
        this.callBack = callBack;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.uiblock_program_manage;
    }

    @Override
    protected void bindViews(View rootView) {
        recyclerView_program = (RecyclerView) getView(R.id.recycleview_program);
        btn_up_down = (ImageButton) getView(R.id.btn_up_down);
        rv_space_1 = (RelativeLayout) getView(R.id.rv_space1);
        rv_space_2 = (RelativeLayout) getView(R.id.rv_space2);
        rv_background = (RelativeLayout) getView(R.id.rv_background);
    }
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    protected void setViews() {
        // This must run first: it creates the adapter and computes the column count the
        // GridLayoutManager needs on the next line. GridLayoutManager requires at least one
        // column.
        setViewsSizeAndPos();
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), eachLineCountForProgramItem);
        recyclerView_program.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView_program.setAdapter(recyclerViewAdapter);
        btn_up_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as collapsed. VISIBLE or INVISIBLE both lead to hiding the
                // space and showing the down arrow.
                if (View.GONE == rv_space_2.getVisibility()) {
                    rv_space_2.setVisibility(View.VISIBLE);
                    btn_up_down.setImageResource(R.drawable.up_arrow);
                } else {
                    rv_space_2.setVisibility(View.GONE);
                    btn_up_down.setImageResource(R.drawable.down_arrow);
                }
            }
        });
    }

    @Override
    public void refreshProgramList(List<Program> programs) {
        // The list is cleared and refilled, not replaced, because the adapter keeps a reference to
        // this exact list.
        this.programs.clear();
        for (Program item : programs) {
            this.programs.add(item);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgramDeleted(Program oldItem) {
        int pos = -1;
        for (int i = 0; i < programs.size(); i++) {
            Program item = programs.get(i);
            // Rows are matched by index, not by equals, and only the first row with that index is
            // removed.
            if (item.getIndex() == oldItem.getIndex()) {
                pos = i;
                break;
            }
        }
        // If no row has that index, nothing is removed and the adapter is not notified.
        if (-1 < pos) {
            programs.remove(pos);
            recyclerViewAdapter.notifyItemRemoved(pos);
        }
    }

    @Override
    public void onProgramRenamed(Program oldItem, Program newItem) {
        int pos = -1;
        for (int i = 0; i < programs.size(); i++) {
            Program item = programs.get(i);
            // Rows are matched by equals against the program the presenter echoes back. If no row
            // matches, the rename is not shown.
            if (item.equals(oldItem)) {
                pos = i;
                break;
            }
        }
        if (-1 < pos) {
            // Replacing the row in place keeps its position, so only that one cell redraws.
            programs.set(pos, newItem);
            recyclerViewAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void showEditNewNameDialog(final Program program) {
        InputDialog inputDialog = new InputDialog(getActivity());
        inputDialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onInputOK(String strInput) {
                // The entered name is forwarded as is. The list changes only when the presenter
                // reports success.
                mPresenter.handleProgramRename(program, strInput);
            }

            @Override
            public void onInputCancel() {

            }

            // Called by InputDialog when the entry fails its length check; it only shows a short
            // toast.
            @Override
            public void onInputLengthError() {
                Toast.makeText(getActivity(), "名称过长!", Toast.LENGTH_SHORT).show();
            }
        });
        // The program's current name is passed to the dialog along with its title.
        inputDialog.show("重命名", "", program.getName(), 16);
    }

    @Override
    public void showDeleteDialog(final Program program) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_Fullscreen);
        builder.setMessage("确认删除［" + program.getName() + "]?");
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the request. The row disappears later, only if
                // the delete succeeds.
                dialog.dismiss();
                mPresenter.handleProgramDelete(program);
            }
        });
        builder.setCancelable(true);
        builder.create().show();

    }

    @Override
    public void attachPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public void onItemClick(final Program program, int index) {
        // The empty placeholder has no menu; tapping it goes straight to creating a new program.
        if (program.isEmptyProgram()) {
            toProgramCreate();
        } else {
            final CharSequence titleEdit = getActivity().getString(R.string.dialog_edit_program);
            final CharSequence titleDelete = getActivity().getString(R.string.dialog_delete_program);
            final CharSequence titleRename = getActivity().getString(R.string.dialog_rename_program);
            final CharSequence titleCancel = getActivity().getString(R.string.dialog_cancel);

            final CharSequence[] items = {titleRename, titleEdit, titleDelete, titleCancel};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The choice is identified by comparing the chosen label's text with each
                    // title, not by position. If two titles had the same text, the earlier branch
                    // would win. Cancel, or any label that matches nothing, just closes the
                    // dialog.
                    if (items[i].equals(titleEdit)) {
                        ProgramManageView.this.toProgramEdit(program);
                    } else if (items[i].equals(titleRename)) {
                        ProgramManageView.this.showEditNewNameDialog(program);
                    } else if (items[i].equals(titleDelete)) {
                        ProgramManageView.this.showDeleteDialog(program);
                    } else if (items[i].equals(titleCancel)) {

                    }
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }

    }

    private void toProgramCreate() {
        // The new name is the default prefix followed by the number from getEditName.
        String newProgramName = Program.PROGRAM_DEFAULT_NAME_PRE + getEditName();
        // The new program is only handed to the edit screen; it is not added to this list here.
        Program newProgram = new Program(newProgramName);
        toProgramEdit(newProgram);
    }

    private void toProgramEdit(Program program) {
        callBack.toProgramEdit(program);
    }

    /**
     * Sorts the shared list by index in place, then looks for the first gap starting at position
     * 1. For sorted indexes -1, 0, 1, 3, positions 1 and 2 hold 0 and 1, then position 3 holds 3,
     * which is greater than 2, so it returns 2. If no gap is found, it returns 0 for a list of
     * size 1, and otherwise the last index plus 1: for -1, 0, 1, 2 that gives 3.
     */
    private int getEditName() {
        Collections.sort(programs, new ProgramIndexComparator());
        int i = 1;
        while (i < programs.size()) {
            int checkIndex = programs.get(i).getIndex();
            if (i - 1 < checkIndex) {
                return i - 1;
            }
            i++;
        }

        if (1 == programs.size()) {
            return 0;
        } else {
            return programs.get(programs.size() - 1).getIndex() + 1;
        }
    }

    /**
     * Sizes everything from the landscape screen size. For 1920×1080 the background is 540 high and
     * 540 / 0.40039062 = 1348 wide. Each space is 270 high, the arrow is 96 × 59, the grid is 450
     * high and each item is 168 × 225.
     */
    private void setViewsSizeAndPos() {
        // The adapter is built here with the shared list and this block as its click listener;
        // setViews attaches it afterwards.
        recyclerViewAdapter = new ProgramAdapter(getActivity(), programs, ProgramManageView.this);

        LayoutUtils.ScreenSizeInfo screenSizeInfo = LayoutUtils.screenSizeInfo(getActivity(), LayoutUtils.SCREEN_LANDSCAPE);

        RelativeLayout.LayoutParams rvParams_Background = (RelativeLayout.LayoutParams) rv_background.getLayoutParams();
        rvParams_Background.height = (int) (screenSizeInfo.height * LayoutConstants.ProgramManage.View_HomeImageH_2_ScreenH);
        // Dividing the height by the height-to-width ratio gives a width that keeps the image's
        // proportions.
        rvParams_Background.width = (int) (rvParams_Background.height / LayoutConstants.ProgramManage.Image_H2W_HomeImage);
        rv_background.setLayoutParams(rvParams_Background);

        RelativeLayout.LayoutParams rvParams_Space1 = (RelativeLayout.LayoutParams) rv_space_1.getLayoutParams();
        rvParams_Space1.width = screenSizeInfo.width;
        // Both spaces take half the background height, and space 2 is the one the arrow button
        // hides and shows.
        rvParams_Space1.height = rvParams_Background.height / 2;
        rv_space_1.setLayoutParams(rvParams_Space1);

        RelativeLayout.LayoutParams rvParams_Space2 = (RelativeLayout.LayoutParams) rv_space_2.getLayoutParams();
        rvParams_Space2.width = screenSizeInfo.width;
        rvParams_Space2.height = rvParams_Background.height / 2;
        rv_space_2.setLayoutParams(rvParams_Space2);

        RelativeLayout.LayoutParams btnParams_arrow = (RelativeLayout.LayoutParams) btn_up_down.getLayoutParams();
        btnParams_arrow.width = (int) (screenSizeInfo.width * LayoutConstants.ProgramManage.View_ArrowW_2_ScreenW);
        // The arrow's height follows from its width, so the button keeps its aspect ratio.
        btnParams_arrow.height = (int) (btnParams_arrow.width * LayoutConstants.ProgramManage.Image_H2W_Arrow);
        btn_up_down.setLayoutParams(btnParams_arrow);

        int recyclerParams_height = (int) (screenSizeInfo.height * LayoutConstants.ProgramManage.View_ProgramContainH_2_ScreenH);
        int programLabelHeight = (int) (recyclerParams_height * LayoutConstants.ProgramManage.View_ProgramLabelH_2_ContainH);
        // Label width comes from label height divided by the label's height-to-width ratio, just
        // as the background's width does.
        int programLabelWidth = (int) (programLabelHeight / LayoutConstants.ProgramManage.View_H2W_ProgramLabel);

        // width / programLabelWidth is integer division before the 0.65 factor: 1920 / 168 = 11,
        // and 11 × 0.65 = 7.15, so seven columns. An item wider than the screen yields 0.
        eachLineCountForProgramItem = (int) Math.floor(screenSizeInfo.width / programLabelWidth * LayoutConstants.ProgramManage.Radio_ProgramCountEachLine);

        // The adapter expects the item size as width first, then height.
        recyclerViewAdapter.setItemSize(new int[]{programLabelWidth, programLabelHeight});
        recyclerViewAdapter.setScreenSizeInfo(screenSizeInfo);
    }

    /**
     * The hosting activity implements this so the block can leave for the edit screen without
     * knowing about activities or intents.
     */
    public interface CallBack {
        void toProgramEdit(Program program);
    }
}
