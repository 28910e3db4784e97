/*
 * Contract for program storage: listing, fetching and saving report through callbacks, while
 * delete and rename return directly. Rename returns a String, and the repository here treats a
 * non-empty one as success.
 */
package com.melmerix.programtool.data.program;

import android.support.annotation.NonNull;

import java.util.List;

public interface ProgramDataSource {

    interface LoadProgramCallBack {

        void onProgramsLoad(List<Program> programs);

        void onDataNotAvailable();
    }

    interface GetProgramCallback {

        void onProgramLoad(Program program);

        void onDataNotAvailable();
    }

    /**
     * Save has three outcomes, and the repository passes each one on unchanged.
     */
    interface SaveProgramCallback {

        void onProgramSave();

        void onSaveFailed();

        void onDataNotAvailable();
    }

    void loadPrograms(@NonNull LoadProgramCallBack callBack);

    void getProgram(@NonNull String name, @NonNull GetProgramCallback callback);

    void saveProgram(@NonNull Program program, @NonNull SaveProgramCallback callback);

    void deleteProgram(@NonNull String name);

    void deleteAllPrograms();

    String reNameProgram(@NonNull Program program, @NonNull String newName);
}
