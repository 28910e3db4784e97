/*
 * Stores each program as a text file in one app-local directory, named after the program plus a
 * fixed suffix, and reports results through the ProgramDataSource callbacks. One shared instance
 * is kept, built from the first Context passed to getInstance. Listing reads only file names and
 * modification times, while getProgram also reads the file content. Saving, renaming and deleting
 * all build the file path from the program name, so that name is the only key linking a program to
 * its file.
 */
package com.melmerix.programtool.data.program.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.melmerix.programtool.data.ProgramLocalConstant;
import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.data.program.ProgramDataSource;
import com.melmerix.programtool.utils.FileUtils;
import com.melmerix.programtool.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalProgramDataSource implements ProgramDataSource {

    /**
     * Created on the first getInstance call; later calls ignore their Context argument and return
     * this same instance.
     */
    private static LocalProgramDataSource INSTANCE;
    private Context context;

    private LocalProgramDataSource(@NonNull Context context) {
        this.context = context;
    }

    public static LocalProgramDataSource getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LocalProgramDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public void loadPrograms(@NonNull LoadProgramCallBack callBack) {
        File fileDir = new File(ProgramLocalConstant.getProgramDataDirAbsolutePath(context));
        List<Program> programs = new ArrayList<>();
        // A missing directory, or a path that is a plain file, gives an empty list rather than an
        // error, so the callback still runs.
        if (fileDir.exists() && fileDir.isDirectory()) {
            File[] programFiles = fileDir.listFiles();
            if (programFiles != null) {
                for (File programFile : programFiles) {
                    String name = programFile.getName();
                    // indexOf finds the suffix anywhere in the name, not only at its end, and the
                    // name is cut at its first occurrence; with a suffix S, the file demoS gives
                    // pos 4 and the program name demo. Names without the suffix give -1 and are
                    // skipped.
                    int pos = name.indexOf(ProgramLocalConstant.PROGRAM_LOCAL_DATA_FILE_SUFFIX);
                    if (-1 < pos) {
                        Program program = new Program(name.substring(0, pos), programFile.lastModified());
                        programs.add(program);
                    }
                }
            }
        }

        // The callback is called directly on the calling thread. The list keeps listFiles order,
        // which Java does not promise to be sorted.
        callBack.onProgramsLoad(programs);
    }


    @Override
    public void getProgram(@NonNull String programName, @NonNull GetProgramCallback callback) {
        String programFilePath = ProgramLocalConstant.getProgramDataFileAbsolutePath(context, programName);
        String content = FileUtils.readFileContent(programFilePath);

        // Content that StringUtils.isEmpty treats as empty is reported as unavailable instead of
        // as an empty program.
        if (StringUtils.isEmpty(content)) {
            callback.onDataNotAvailable();
        } else {
            // The timestamp is the file's last-modified time, the same value loadPrograms reports
            // for this file.
            Program program = new Program(programName, content, new File(programFilePath).lastModified());
            callback.onProgramLoad(program);
        }
    }

    @Override
    public void saveProgram(@NonNull Program program, @NonNull SaveProgramCallback callback) {
        // Empty data is never written; the caller gets onDataNotAvailable instead of a save or
        // failure result.
        if (StringUtils.isEmpty(program.getData())) {
            callback.onDataNotAvailable();
        } else {
            Log.e("path", context.getFilesDir().getAbsolutePath());

            // The file name is the program name plus the suffix, placed under the root path and
            // three fixed directory segments. Listing and reading use
            // getProgramDataDirAbsolutePath and getProgramDataFileAbsolutePath, so these segments
            // and those helpers have to name the same directory. The boolean from writeTxtToFile
            // alone decides which callback runs.
            if (FileUtils.writeTxtToFile(program.getData(),
                    program.getName() + ProgramLocalConstant.PROGRAM_LOCAL_DATA_FILE_SUFFIX,
                    ProgramLocalConstant.getRootPath(context), ProgramLocalConstant.PROGRAM_LOCAL_FIRST_DIR_PATH,
                    ProgramLocalConstant.PROGRAM_LOCAL_DIR_PATH, ProgramLocalConstant.PROGRAM_LOCAL_DATA_PATH)) {
                callback.onProgramSave();
            } else {
                callback.onSaveFailed();
            }
        }
    }

    @Override
    public void deleteProgram(@NonNull String programName) {
        // An empty name does nothing.
        if (!StringUtils.isEmpty(programName)) {
            FileUtils.deleteFile(ProgramLocalConstant.getProgramDataFileAbsolutePath(context, programName));
        }
    }

    @Override
    public void deleteAllPrograms() {
        // Hands the whole data directory path to FileUtils.deleteFile rather than deleting each
        // program file.
        FileUtils.deleteFile(ProgramLocalConstant.getProgramDataDirAbsolutePath(context));
    }


    @Override
    public String reNameProgram(@NonNull Program program, @NonNull String newName) {
        String oldName = program.getName();
        String newNameTemp = newName;
        // Both names are file names inside the data directory, each built as program name plus
        // suffix.
        boolean isSuccess = FileUtils.renameFile(ProgramLocalConstant.getProgramDataDirAbsolutePath(context),
                oldName + ProgramLocalConstant.PROGRAM_LOCAL_DATA_FILE_SUFFIX,
                newName + ProgramLocalConstant.PROGRAM_LOCAL_DATA_FILE_SUFFIX);
        // On failure the old name is returned, so a caller learns the outcome by comparing the
        // result with newName. The Program object passed in is not changed here.
        if (!isSuccess) {
            //whether renameSuccess
            newNameTemp = program.getName();
        }
        return newNameTemp;
    }
}
