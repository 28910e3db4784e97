/*
 * Pairs a view and a presenter for managing programs. The presenter's handle* methods run the work
 * and report back through refreshProgramList, onProgramDeleted and onProgramRenamed. The two
 * show*Dialog methods collect the user's choice that leads to handleProgramRename or
 * handleProgramDelete.
 */
package com.melmerix.programtool.module.ProgramManage;

import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.module.base.BasePresenter;
import com.melmerix.programtool.module.base.BaseView;

import java.util.List;

public interface ProgramManageContract {

    interface View extends BaseView {

        void refreshProgramList(List<Program> programs);

        void onProgramDeleted(Program program);

        /**
         * Receives both programs: the old one locates the list slot and the new one replaces it.
         */
        void onProgramRenamed(Program oldProgram, Program newProgram);

        void showEditNewNameDialog(Program program);

        void showDeleteDialog(Program program);
    }

    interface Presenter extends BasePresenter<View> {

        void handleGetPrograms();

        void handleProgramDelete(Program program);

        void handleProgramRename(Program program, String newName);
    }

}
