/*
 * Declares the two sides of the program editor: the View offers handle* entry points that the
 * activity's buttons call plus on* callbacks for results, and the Presenter offers one operation
 * per action plus loading.
 */
package com.melmerix.programtool.module.ProgramEdit;

import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.module.base.BasePresenter;
import com.melmerix.programtool.module.base.BaseView;

import java.util.List;

public interface ProgramEditContract {

    interface View extends BaseView {
        boolean isActive();
        /**
         * Takes the program's stored text rather than a Program.
         */
        void interfaceLoadProgramData(String programData);
        void interfaceProgramScript();
        /**
         * Results come in Done/Fail pairs; scan, start, stop and upload failures carry an Error,
         * while load, save and program-data failures are reported without one.
         */
        void onLoadProgramDataDone();
        void onLoadProgramDataError();
        void onProgramSaved(Program program);
        void onProgramDataError();
        void onProgramSaveFail();
        void onResourceScanDone(List<String> resources);
        void onResourceScanFail(Error error);
        void onStopScriptDone();
        void onStopScriptFail(Error error);
        void onStartScriptDone();
        void onStartScriptFail(Error error);
        void onScriptUploadDone();
        void onScriptUploadFail(Error error);

        /**
         * ProgramEditActivity calls these from its buttons; its btn_edit button triggers
         * handleProgramSave.
         */
        void handleUploadScript();
        void handleScanDeviceResource();
        void handleStartScript();
        void handleStopScript();
        void handleProgramSave();

    }

    /**
     * Save takes the program's data from the page, and upload takes its script. Start, stop and
     * scan take no arguments.
     */
    interface Presenter extends BasePresenter<ProgramEditContract.View> {
        void saveProgramData(String programData);
        void uploadProgramScript(String programScript);
        void scanDeviceSource();
        void startProgramScript();
        void stopProgramScript();
        void loadProgramData(Program program);
    }

}
