/*
 * Runs the get, rename and delete use cases through a UseCaseHandler and hands each success to the
 * attached view. The view must be attached before any handle* call, because every success callback
 * dereferences mView. Errors are swallowed, so a failed call leaves the view unchanged. resume is
 * the only lifecycle hook with work: it reloads the full program list.
 */
package com.melmerix.programtool.module.ProgramManage;

import android.support.annotation.NonNull;

import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.domain.program.DeleteProgram;
import com.melmerix.programtool.domain.program.GetPrograms;
import com.melmerix.programtool.domain.program.RenameProgram;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.common.UseCaseHandler;

public class ProgramManagePresenter implements ProgramManageContract.Presenter {

    @NonNull
    private final GetPrograms mGetPrograms;

    @NonNull
    private final RenameProgram mRenameProgram;

    @NonNull
    private final DeleteProgram mDeleteProgram;

    @NonNull
    private final UseCaseHandler mUseCaseHandler;

    /**
     * This field is null until attachView runs. ProgramManageView sets it from its constructor,
     * before it can call resume.
     */
    private ProgramManageContract.View mView;

    public ProgramManagePresenter(@NonNull UseCaseHandler useCaseHandler,
                                  @NonNull GetPrograms getPrograms,
                                  @NonNull RenameProgram renameProgram,
                                  @NonNull DeleteProgram deleteProgram) {
        mGetPrograms = getPrograms;
        mRenameProgram = renameProgram;
        mDeleteProgram = deleteProgram;

        mUseCaseHandler = useCaseHandler;
    }


    @Override
    public void handleProgramDelete(final Program program) {
        // Only the name reaches the delete use case, but the view later finds the row to remove by
        // comparing program indexes.
        mUseCaseHandler.execute(mDeleteProgram, new DeleteProgram.RequestValues(program.getName()), new UseCase.UseCaseCallback<DeleteProgram.ResponseValue>() {
            @Override
            public void onSuccess(DeleteProgram.ResponseValue response) {
                mView.onProgramDeleted(program);
            }

            // A failed delete does nothing, so the row stays in the list.
            @Override
            public void onError(Error error) {

            }
        });
    }

    @Override
    public void handleProgramRename(final Program program, String newProgramName) {
        mUseCaseHandler.execute(mRenameProgram, new RenameProgram.RequestValues(program, newProgramName), new UseCase.UseCaseCallback<RenameProgram.ResponseValue>() {
            @Override
            public void onSuccess(RenameProgram.ResponseValue response) {
                // The view receives the program that was passed in, which it matches by equals to
                // find the slot. The use case's new program then takes that slot.
                mView.onProgramRenamed(program, response.getNewProgram());
            }

            @Override
            public void onError(Error error) {
            }
        });
    }

    @Override
    public void handleGetPrograms() {
        mUseCaseHandler.execute(mGetPrograms, new GetPrograms.RequestValues(), new UseCase.UseCaseCallback<GetPrograms.ResponseValue>() {
            @Override
            public void onSuccess(GetPrograms.ResponseValue response) {
                // The view copies these programs into its own list rather than keeping this
                // reference.
                mView.refreshProgramList(response.getPrograms());
            }

            @Override
            public void onError(Error error) {
            }
        });
    }

    @Override
    public void resume() {
        // Every resume runs a fresh full load instead of a partial update.
        handleGetPrograms();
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
    public void attachView(ProgramManageContract.View view) {
        mView = view;
    }

}
