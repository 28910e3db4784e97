/*
 * Keeps one process-wide repository that fronts a local program source with an in-memory cache
 * keyed by program name. The first full load fills the cache with the placeholder program plus
 * every loaded program. After that, listing is served from the cache, sorted newest edit first,
 * while a single read falls back to the source on a miss. Saves, deletes and renames go to the
 * source first. The cache is updated after the source reports success, or after the source call
 * returns for deletes.
 */
package com.melmerix.programtool.data.program;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melmerix.programtool.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProgramRepository implements ProgramDataSource {

    private static ProgramRepository INSTANCE = null;

    /**
     * Stays null until the first load or a call that creates it. LinkedHashMap keeps insertion
     * order, so the placeholder goes in first.
     */
    private Map<String, Program> mCacheProgram;

    private final ProgramDataSource mProgramLocalDataSource;

    private ProgramRepository(ProgramDataSource programLocalDataSource) {
        mProgramLocalDataSource = programLocalDataSource;
    }

    /**
     * The argument is used only while no instance exists. Later calls return the first repository
     * until destroyInstance clears it.
     */
    public static ProgramRepository getInstance(ProgramDataSource programLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ProgramRepository(programLocalDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void loadPrograms(@NonNull final LoadProgramCallBack callBack) {
        // Any non-null cache is served as it is. If reNameProgram or deleteAllPrograms created
        // the cache before the first load, it holds only what those calls put in.
        if (mCacheProgram != null) {
            callBack.onProgramsLoad(createProgramList());
        } else {
            mProgramLocalDataSource.loadPrograms(new LoadProgramCallBack() {
                @Override
                public void onProgramsLoad(List<Program> programs) {
                    refreshCache(programs);
                    callBack.onProgramsLoad(createProgramList());
                }

                @Override
                public void onDataNotAvailable() {
                    callBack.onDataNotAvailable();
                }
            });
        }
    }

    /**
     * 获取一个Program，缓存中有数据时直接返回，否则从本地数据源加载并更新缓存
     *
     * @param name     要获取的Program名字
     * @param callback 获取回调
     */
    @Override
    public void getProgram(@NonNull String name, @NonNull final GetProgramCallback callback) {
        final Program program = getProgramWithName(name);
        // An entry with empty data counts as a miss, so a cached entry without data is read again
        // from the source.
        if (program == null || StringUtils.isEmpty(program.getData())) {
            mProgramLocalDataSource.getProgram(name, new GetProgramCallback() {
                @Override
                public void onProgramLoad(Program loadProgram) {
                    refreshCache(loadProgram);
                    callback.onProgramLoad(loadProgram);
                }

                @Override
                public void onDataNotAvailable() {
                    callback.onDataNotAvailable();
                }
            });
        } else {
            callback.onProgramLoad(program);
        }
    }

    @Override
    public void saveProgram(@NonNull final Program program, @NonNull final SaveProgramCallback callback) {
        // 保存时，刷新编辑时间
        program.setEditDate(System.currentTimeMillis());
        // The date is set on the caller's object before saving, so it stays changed even if the
        // save fails. On success the cache holds that same object, so later changes to it show in
        // the cache.
        mProgramLocalDataSource.saveProgram(program, new SaveProgramCallback() {
            @Override
            public void onProgramSave() {
                // 保存成功更新缓存
                refreshCache(program);
                callback.onProgramSave();
            }

            @Override
            public void onSaveFailed() {
                callback.onSaveFailed();
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void deleteProgram(@NonNull String name) {
        mProgramLocalDataSource.deleteProgram(name);
        if (mCacheProgram != null) {
            mCacheProgram.remove(name);
        }
    }

    @Override
    public void deleteAllPrograms() {
        mProgramLocalDataSource.deleteAllPrograms();
        if (mCacheProgram == null) {
            mCacheProgram = new LinkedHashMap<>();
        }
        // The cache is left empty rather than null, so later loadPrograms calls return an empty
        // list without the placeholder.
        mCacheProgram.clear();
    }

    @Override
    public String reNameProgram(@NonNull Program program, @NonNull String newName) {
        String result = mProgramLocalDataSource.reNameProgram(program, newName);
        // An empty result means the source rename failed, and the cache is left alone.
        if (!StringUtils.isEmpty(result)) {
            if (mCacheProgram == null) {
                mCacheProgram = new LinkedHashMap<>();
            }
            mCacheProgram.remove(program.getName());
            // The new entry is a fresh Program with the data copied, the edit time set to now and
            // the index derived from newName; for example, "Program_7" gives 7.
            mCacheProgram.put(newName, new Program(newName, program.getData(), System.currentTimeMillis()));
        }
        return result;
    }

    private void refreshCache(List<Program> programs) {
        if (mCacheProgram == null) {
            mCacheProgram = new LinkedHashMap<>();
        }
        // Clearing first drops entries for programs the source no longer returns.
        mCacheProgram.clear();
        mCacheProgram.put(Program.EMPTY_PROGRAM, Program.EmptyProgram());
        for (Program program : programs) {
            mCacheProgram.put(program.getName(), program);
        }
    }

    /**
     * This adds or replaces one entry by name without clearing the others. A null program is
     * ignored, and so is any program before the first full load, which reads it from the source.
     */
    private void refreshCache(Program program) {
        if (mCacheProgram != null && program != null) {
            mCacheProgram.put(program.getName(), program);
        }
    }

    @Nullable
    private Program getProgramWithName(@NonNull String name) {
        // An empty cache also counts as a miss, so getProgram goes to the source.
        if (mCacheProgram == null || mCacheProgram.isEmpty()) {
            return null;
        } else {
            return mCacheProgram.get(name);
        }
    }

    private List<Program> createProgramList() {
        // Copies the values into a new list, so sorting or changing it leaves the map alone,
        // though the Program objects are shared. Both callers reach this only once the cache is
        // non-null.
        List<Program> programList = new ArrayList<>(mCacheProgram.values());
        Collections.sort(programList, new ProgramEditDateComparetor());
        return programList;
    }

}
