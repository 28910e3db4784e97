/*
 * Hosts the program-management screen. It sizes the title bar from the landscape screen size, then
 * builds a ProgramManageView whose presenter gets its use cases from Injection. When that view
 * asks to edit a program, it opens ProgramEditActivity. onResume dereferences programManageView,
 * so initUIBlock must have run before the first resume.
 */
package com.melmerix.programtool.module.ProgramManage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmerix.programtool.Injection;
import com.melmerix.programtool.R;
import com.melmerix.programtool.application.LayoutConstants;
import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.module.ProgramEdit.ProgramEditActivity;
import com.melmerix.programtool.module.base.BaseUIBlockActivity;
import com.melmerix.programtool.utils.ActivityConstant;
import com.melmerix.programtool.utils.LayoutUtils;

public class ProgramManageActivity extends BaseUIBlockActivity implements ProgramManageView.CallBack {

    private ProgramManageView programManageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The title bar takes 1/12 of the landscape height, and its text is half the bar converted
        // from pixels by density. A height of 1080 at density 3 gives a 90 px bar and text size
        // 15.
        LayoutUtils.ScreenSizeInfo screenSizeInfo = LayoutUtils.screenSizeInfo(this, LayoutUtils.SCREEN_LANDSCAPE);

        RelativeLayout rv_title = findViewById(R.id.rv_title);
        RelativeLayout.LayoutParams rvParams_Title = (RelativeLayout.LayoutParams) rv_title.getLayoutParams();
        rvParams_Title.width = screenSizeInfo.width;
        rvParams_Title.height = (int) (screenSizeInfo.height * LayoutConstants.Common.View_TitleH_2_ScreenH);
        rv_title.setLayoutParams(rvParams_Title);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.app_name));
        // TextView.setTextSize(float) reads the value as scaled pixels, and the int cast drops any
        // fraction first.
        tv_title.setTextSize((int) (rvParams_Title.height * LayoutConstants.Common.Text_TitleText_2_TitleH / screenSizeInfo.density));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming the block makes the presenter reload the whole list. That reload is what shows
        // changes made on the edit screen after returning.
        programManageView.onResume();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initUIBlock() {
        // The use cases are built with the application context, so they hold no reference to this
        // activity.
        programManageView = new ProgramManageView(new ProgramManagePresenter(Injection.provideUseCaseHandler(),
                Injection.provideGetPrograms(getApplicationContext()), Injection.provideRenameProgram(getApplicationContext()),
                Injection.provideDeleteProgram(getApplicationContext())), this);

        // The block is placed inside the rv_content container of activity_main.
        getUiBlockManager().add(R.id.rv_content, programManageView);
    }

    @Override
    public void toProgramEdit(Program program) {
        Intent intent = new Intent(this, ProgramEditActivity.class);
        // The program travels as an intent extra, so Program has to be a type putExtra accepts,
        // such as Parcelable or Serializable.
        intent.putExtra(ActivityConstant.KEY_PROGRAM, program);
        startActivityForResult(intent, ActivityConstant.REQUEST_CODE_EDIT_PROGRAM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit result is not read here. The refreshed list comes from the reload in onResume
        // instead.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
