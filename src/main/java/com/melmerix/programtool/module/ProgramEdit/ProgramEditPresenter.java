/*
 * Drives the program editor screen by running device and storage use cases through one
 * UseCaseHandler and reporting each outcome to the attached view. loadProgramData must run first,
 * since it sets currentProgram, which the save path then fills with the editor's data and
 * persists. attachView must come before any other call because every callback goes to mView.
 * Uploading a script is a chain: the device status query must succeed, then the script is sent,
 * and a successful upload reports done and immediately starts the script. A resource scan is
 * accepted only when its module list has MAX_PORT_COUNT entries.
 */
package com.melmerix.programtool.module.ProgramEdit;

import android.support.annotation.NonNull;

import com.melmerix.programtool.data.device.DeviceProtocol;
import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.domain.device.FTPUploadScript;
import com.melmerix.programtool.domain.device.QueryStatus;
import com.melmerix.programtool.domain.device.RecogniseResource;
import com.melmerix.programtool.domain.device.StartScript;
import com.melmerix.programtool.domain.device.StopScript;
import com.melmerix.programtool.domain.program.GetProgram;
import com.melmerix.programtool.domain.program.SaveProgram;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.common.UseCaseHandler;
import com.melmerix.programtool.domain.usecase.error.OperateFail;
import com.melmerix.programtool.utils.StringUtils;

public class ProgramEditPresenter implements ProgramEditContract.Presenter {

    @NonNull
    private final SaveProgram mSaveProgram;
    @NonNull
    private final GetProgram mGetProgram;

    @NonNull
    private final UseCaseHandler mUseCaseHandler;

    @NonNull
    private final FTPUploadScript mUploadScript;

    @NonNull
    private final RecogniseResource mRecogniseResource;

    @NonNull
    private final StartScript mStartScript;

    @NonNull
    private final StopScript mStopScript;

    @NonNull
    private final QueryStatus mQueryStatus;

    /**
     * The program being edited. It is null until loadProgramData runs and is replaced by the
     * stored copy when a fetch succeeds, so saveProgramData depends on that call having happened
     * first.
     */
    private Program currentProgram;

    /**
     * Set by attachView. Every callback below dereferences it, so it must be attached before any
     * use case is started.
     */
    private ProgramEditContract.View mView;

    public ProgramEditPresenter(@NonNull SaveProgram saveProgram, @NonNull GetProgram getProgram,
                                @NonNull FTPUploadScript uploadScript, @NonNull RecogniseResource recogniseResource,
                                @NonNull StartScript startScript, @NonNull StopScript stopScript,
                                @NonNull QueryStatus queryStatus, @NonNull UseCaseHandler useCaseHandler) {
        mSaveProgram = saveProgram;
        mGetProgram = getProgram;
        mUseCaseHandler = useCaseHandler;
        mUploadScript = uploadScript;
        mRecogniseResource = recogniseResource;
        mStartScript = startScript;
        mStopScript = stopScript;
        mQueryStatus = queryStatus;
    }

    @Override
    public void saveProgramData(String programData) {
        // The editor's data is written into the shared currentProgram before saving, so on success
        // the view receives that same updated object.
        currentProgram.setData(programData);
        mUseCaseHandler.execute(mSaveProgram,
                new SaveProgram.RequestValues(currentProgram),
                new UseCase.UseCaseCallback<SaveProgram.ResponseValue>() {
                    @Override
                    public void onSuccess(SaveProgram.ResponseValue response) {
                        mView.onProgramSaved(currentProgram);
                    }

                    @Override
                    public void onError(Error error) {
                        // A "save program failed" message is reported as bad program data, and any
                        // other error as a failed save, including a DataNotAvailableError, which
                        // has no message.
                        if (OperateFail.ERROR_DATA_FOR_PROGRAM_SAVE.equals(error.getMessage()))
                            mView.onProgramDataError();
                        else
                            mView.onProgramSaveFail();
                    }
                });
    }

    @Override
    public void uploadProgramScript(String programScript) {
        // Uploading never starts directly: the status query runs first and only its success leads
        // to uploadScript, so an unreachable device fails before the script is checked or sent.
        queryStatus(programScript);
    }

    @Override
    public void startProgramScript() {
        mUseCaseHandler.execute(mStartScript,
                new StartScript.RequestValues("", ""),
                new UseCase.UseCaseCallback<StartScript.EmptyResponseValues>() {
                    @Override
                    public void onSuccess(StartScript.EmptyResponseValues response) {
                        mView.onStartScriptDone();
                    }

                    @Override
                    public void onError(Error error) {
                        mView.onStartScriptFail(error);
                    }
                });
    }

    @Override
    public void stopProgramScript() {
        mUseCaseHandler.execute(mStopScript,
                new StopScript.RequestValues("", ""),
                new UseCase.UseCaseCallback<StopScript.EmptyResponseValues>() {
                    @Override
                    public void onSuccess(StopScript.EmptyResponseValues response) {
                        mView.onStopScriptDone();
                    }

                    @Override
                    public void onError(Error error) {
                        mView.onStopScriptFail(error);
                    }
                });
    }

    @Override
    public void loadProgramData(Program program) {
        // Stored before the emptiness check so that a new, empty program still gives
        // saveProgramData a target.
        currentProgram = program;
        // Only a non-empty program is fetched by name. The fetched copy then replaces
        // currentProgram, and its data is pushed into the view before done is reported.
        if (!program.isEmptyProgram())
            mUseCaseHandler.execute(mGetProgram,
                    new GetProgram.RequestValues(program.getName()),
                    new UseCase.UseCaseCallback<GetProgram.ResponseValue>() {
                        @Override
                        public void onSuccess(GetProgram.ResponseValue response) {
                            currentProgram = response.getProgram();
                            mView.interfaceLoadProgramData(currentProgram.getData());
                            mView.onLoadProgramDataDone();
                        }

                        @Override
                        public void onError(Error error) {
                            mView.onLoadProgramDataError();
                        }
                    });
        // Reached after execute returns, whether or not a fetch was started, so an empty program
        // is reported as loaded at once. After a successful fetch the view hears done twice, once
        // here and once from onSuccess.
        mView.onLoadProgramDataDone();
    }

    @Override
    public void scanDeviceSource() {
        mUseCaseHandler.execute(mRecogniseResource,
                new RecogniseResource.RequestValues("", ""),
                new UseCase.UseCaseCallback<RecogniseResource.ResponseValues>() {
                    // A null result, a null module list or a list of any other size becomes an
                    // OperateFail with an empty message, which the view shows as the generic scan
                    // failure. For example, a list one entry short of MAX_PORT_COUNT goes to
                    // onResourceScanFail.
                    @Override
                    public void onSuccess(RecogniseResource.ResponseValues response) {
                        // a valid scan reports exactly eight modules
                        if (response.getResult() != null && response.getResult().getModules() != null &&
                                DeviceProtocol.Resource.MAX_PORT_COUNT == response.getResult().getModules().size())
                            mView.onResourceScanDone(response.getResult().getModules());
                        else
                            mView.onResourceScanFail(new OperateFail(""));
                    }

                    @Override
                    public void onError(Error error) {
                        mView.onResourceScanFail(error);
                    }
                });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void attachView(ProgramEditContract.View view) {
        // Must be called before any other presenter method; ProgramEditView does this from its
        // constructor.
        mView = view;
    }

    /**
     * Runs only after a successful status query. An empty script never reaches the device and is
     * reported as an upload failure carrying OperateFail.emptyScript().
     */
    private void uploadScript(String script) {
        if (!StringUtils.isEmpty(script))
            mUseCaseHandler.execute(mUploadScript,
                    new FTPUploadScript.RequestValues(script),
                    new UseCase.UseCaseCallback<FTPUploadScript.ResponseValue>() {
                        @Override
                        public void onSuccess(FTPUploadScript.ResponseValue response) {
                            mView.onScriptUploadDone();
                            // The view is told about the upload first and the script is started
                            // second, so onScriptUploadDone is followed later by onStartScriptDone
                            // or onStartScriptFail.
                            startProgramScript();
                        }

                        @Override
                        public void onError(Error error) {
                            mView.onScriptUploadFail(error);
                        }
                    });
        else
            mView.onScriptUploadFail(OperateFail.emptyScript());
    }

    /**
     * The script is final so the callback can forward it to uploadScript. The status response
     * itself is not inspected; only success matters.
     */
    private void queryStatus(final String script) {
        mUseCaseHandler.execute(mQueryStatus,
                new QueryStatus.RequestValues("", ""),
                new UseCase.UseCaseCallback<QueryStatus.ResponseValues>() {
                    @Override
                    public void onSuccess(QueryStatus.ResponseValues response) {
                        uploadScript(script);
                    }

                    @Override
                    public void onError(Error error) {
                        // A failed status query goes through the upload failure path, so the view
                        // shows the same connection toasts as for a failed upload.
                        mView.onScriptUploadFail(error);
                    }
                });
    }
}
