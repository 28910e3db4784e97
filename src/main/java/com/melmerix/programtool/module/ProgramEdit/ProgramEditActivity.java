/*
 * Shows the editor for one program: reads the Program from the starting intent, sets the title to
 * its name, creates a ProgramEditView backed by a ProgramEditPresenter built from Injection's use
 * cases, and places it in rv_content. The five title-bar buttons only forward to the view's
 * handle* methods. The activity is handed to the view as its CallBack, and those CallBack methods
 * return a result to the caller and finish the screen.
 */
package com.melmerix.programtool.module.ProgramEdit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmerix.programtool.Injection;
import com.melmerix.programtool.R;
import com.melmerix.programtool.application.LayoutConstants;
import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.module.ProgramManage.ProgramManageActivity;
import com.melmerix.programtool.module.base.BaseUIBlockActivity;
import com.melmerix.programtool.utils.ActivityConstant;
import com.melmerix.programtool.utils.LayoutUtils;

public class ProgramEditActivity extends BaseUIBlockActivity implements ProgramEditView.CallBack{


    /**
     * Created in initUIBlock, not onCreate; onResume, onSaveInstanceState and every click handler
     * dereference it, so initUIBlock has to have run before any of them.
     */
    private ProgramEditView mProgramEditView;
    /**
     * Set from the saved-state bundle only when the activity is recreated, and stays null on a
     * first launch.
     */
    private Program savedProgram;

    private ImageButton btn_upload;
    private ImageButton btn_stop;
    private ImageButton btn_run;
    private ImageButton btn_device;
    private ImageButton btn_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (savedInstanceState != null){
                savedProgram = savedInstanceState.getParcelable(ActivityConstant.KEY_PROGRAM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The view writes its entries into outState before the base class saves, so both end up in
        // the same bundle.
        mProgramEditView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mProgramEditView.onResume();
    }


    private void initView(){
        btn_upload = findViewById(R.id.btn_upload);
        btn_stop = findViewById(R.id.btn_stop);
        btn_run = findViewById(R.id.btn_run);
        btn_device = findViewById(R.id.btn_device);
        // The field is named home but bound to R.id.btn_edit, and its click saves the program.
        btn_home = findViewById(R.id.btn_edit);

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is left to the view, which holds this activity as its CallBack;
                // onProgramSaved and onProgramSaveCancel below are the methods that close the
                // screen.
                mProgramEditView.handleProgramSave();
            }
        });
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgramEditView.handleUploadScript();
            }
        });
        btn_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgramEditView.handleStartScript();
            }
        });
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgramEditView.handleStopScript();
            }
        });
        btn_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgramEditView.handleScanDeviceResource();
            }
        });

        // Must follow the findViewById calls above, because sizing reads each button's layout
        // params.
        setViewsSizeAndPos();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_program_edit;
    }

    /**
     * Title height is screen height times View_TitleH_2_ScreenH; each button is title height times
     * View_Btn_H_2_TitleH high and that height times View_H2W_ControlBtn wide. With a screen
     * height of 1000 and ratios of 0.1, 0.8 and 1.5, the title is 100 high and each button 80 high
     * and 120 wide.
     */
    private void setViewsSizeAndPos(){
        LayoutUtils.ScreenSizeInfo screenSizeInfo = LayoutUtils.screenSizeInfo(this, LayoutUtils.SCREEN_LANDSCAPE);
        RelativeLayout rv_title = findViewById(R.id.rv_title);
        RelativeLayout.LayoutParams rvParams_Title = (RelativeLayout.LayoutParams) rv_title.getLayoutParams();
        rvParams_Title.width =  screenSizeInfo.width;
        rvParams_Title.height = (int)(screenSizeInfo.height * LayoutConstants.Common.View_TitleH_2_ScreenH);
        rv_title.setLayoutParams(rvParams_Title);

        TextView tv_title = findViewById(R.id.tv_title);
        // One-argument setTextSize takes scaled pixels, so the height-based size is divided by
        // density; for example 100 * 0.4 / 2.0 gives 20, and the int cast drops any fraction.
        tv_title.setTextSize((int)(rvParams_Title.height * LayoutConstants.Common.Text_TitleText_2_TitleH/screenSizeInfo.density));

        RelativeLayout.LayoutParams btnParams_Home = (RelativeLayout.LayoutParams) btn_home.getLayoutParams();
        btnParams_Home.height = (int)(rvParams_Title.height * LayoutConstants.Common.View_Btn_H_2_TitleH);
        btnParams_Home.width = (int)(btnParams_Home.height * LayoutConstants.ProgramEdit.View_H2W_ControlBtn);
        btn_home.setLayoutParams(btnParams_Home);

        // Run, stop, device and upload repeat the home button's two steps, so all five buttons end
        // up the same size.
        RelativeLayout.LayoutParams btnParams_Run = (RelativeLayout.LayoutParams) btn_run.getLayoutParams();
        btnParams_Run.height = (int)(rvParams_Title.height * LayoutConstants.Common.View_Btn_H_2_TitleH);
        btnParams_Run.width = (int)(btnParams_Run.height * LayoutConstants.ProgramEdit.View_H2W_ControlBtn);
        btn_run.setLayoutParams(btnParams_Run);

        RelativeLayout.LayoutParams btnParams_Stop = (RelativeLayout.LayoutParams) btn_stop.getLayoutParams();
        btnParams_Stop.height = (int)(rvParams_Title.height * LayoutConstants.Common.View_Btn_H_2_TitleH);
        btnParams_Stop.width = (int)(btnParams_Stop.height * LayoutConstants.ProgramEdit.View_H2W_ControlBtn);
        btn_stop.setLayoutParams(btnParams_Stop);

        RelativeLayout.LayoutParams btnParams_Device = (RelativeLayout.LayoutParams) btn_device.getLayoutParams();
        btnParams_Device.height = (int)(rvParams_Title.height * LayoutConstants.Common.View_Btn_H_2_TitleH);
        btnParams_Device.width = (int)(btnParams_Device.height * LayoutConstants.ProgramEdit.View_H2W_ControlBtn);
        btn_device.setLayoutParams(btnParams_Device);

        RelativeLayout.LayoutParams btnParams_Upload = (RelativeLayout.LayoutParams) btn_upload.getLayoutParams();
        btnParams_Upload.height = (int)(rvParams_Title.height * LayoutConstants.Common.View_Btn_H_2_TitleH);
        btnParams_Upload.width = (int)(btnParams_Upload.height * LayoutConstants.ProgramEdit.View_H2W_ControlBtn);
        btn_upload.setLayoutParams(btnParams_Upload);
    }


    @Override
    protected void initUIBlock() {
        Program editProgram = initData();
        TextView tv_program = findViewById(R.id.tv_title);
        tv_program.setText(editProgram.getName());
        mProgramEditView = new ProgramEditView(new ProgramEditPresenter(Injection.provideSaveProgram(getApplicationContext()),
                                                                    Injection.provideGetProgram(getApplicationContext()),
                                                                    Injection.provideUploadScript(getApplicationContext()),
                                                                    Injection.provideRecogniseResource(getApplicationContext()),
                                                                    Injection.provideStartScript(getApplicationContext()),
                                                                    Injection.provideStopScript(getApplicationContext()),
                                                                    Injection.provideQueryStatus(getApplicationContext()),
                                                                    Injection.provideUseCaseHandler()),
                editProgram,this);
        // The view is placed into the rv_content container through the base class's UI block
        // manager.
        getUiBlockManager().add(R.id.rv_content, mProgramEditView);
    }

    /**
     * Never returns null: a missing intent or a missing KEY_PROGRAM extra both fall back to a
     * Program from the no-argument constructor.
     */
    private Program initData(){
        Intent intent = getIntent();
        Program program;
        if (intent == null){
            program = new Program();
        }else {
            program = intent.getParcelableExtra(ActivityConstant.KEY_PROGRAM);
            if (program == null)
                program = new Program();
        }
        return program;
    }

    @Override
    public void onProgramSaved(Program program) {
        // setResult delivers to whichever activity started this one for a result; the
        // ProgramManageActivity component in the intent does not route it, only the KEY_PROGRAM
        // extra and RESULT_CODE_DONE matter.
        Intent intent = new Intent(ProgramEditActivity.this, ProgramManageActivity.class);
        intent.putExtra(ActivityConstant.KEY_PROGRAM,program);
        setResult(ActivityConstant.RESULT_CODE_DONE,intent);
        this.finish();
    }

    @Override
    public void onProgramSaveCancel() {
        // Same result path as a save, but with RESULT_CODE_CANCEL and no program extra.
        Intent intent = new Intent(ProgramEditActivity.this, ProgramManageActivity.class);
        setResult(ActivityConstant.RESULT_CODE_CANCEL,intent);
        this.finish();
    }
}
