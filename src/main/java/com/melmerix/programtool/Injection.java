/*
 * Wires the app's use cases to their dependencies by hand through static factory methods. Each
 * program use case (list, get, save, rename, delete) is built new on the one shared
 * ProgramRepository, so all of them read and write the same cache. Each device use case gets a new
 * UDP channel to the robot's address and port 8000 from UdpChannelConfig, plus the Context. The
 * upload use case gets only the Context.
 */
package com.melmerix.programtool;

import android.content.Context;
import android.support.annotation.NonNull;

import com.melmerix.programtool.data.device.UdpChannelConfig;
import com.melmerix.programtool.data.program.ProgramRepository;
import com.melmerix.programtool.data.program.local.LocalProgramDataSource;
import com.melmerix.programtool.domain.device.FTPUploadScript;
import com.melmerix.programtool.domain.device.QueryStatus;
import com.melmerix.programtool.domain.device.RecogniseResource;
import com.melmerix.programtool.domain.device.StartScript;
import com.melmerix.programtool.domain.device.StopScript;
import com.melmerix.programtool.domain.program.DeleteProgram;
import com.melmerix.programtool.domain.program.GetProgram;
import com.melmerix.programtool.domain.program.GetPrograms;
import com.melmerix.programtool.domain.program.RenameProgram;
import com.melmerix.programtool.domain.program.SaveProgram;
import com.melmerix.programtool.domain.usecase.common.UseCaseHandler;

public class Injection {

    public static ProgramRepository provideProgramRepository(@NonNull Context context) {
        // ProgramRepository.getInstance keeps only the data source from its first call. Later
        // calls still run LocalProgramDataSource.getInstance, but the repository ignores the
        // result.
        return ProgramRepository.getInstance(LocalProgramDataSource.getInstance(context));
    }

    public static GetPrograms provideGetPrograms(@NonNull Context context) {
        return new GetPrograms(provideProgramRepository(context));
    }

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    public static GetProgram provideGetProgram(Context context) {
        return new GetProgram(provideProgramRepository(context));
    }

    public static SaveProgram provideSaveProgram(Context context) {
        return new SaveProgram(provideProgramRepository(context));
    }

    public static RenameProgram provideRenameProgram(Context context) {
        return new RenameProgram(provideProgramRepository(context));
    }

    public static DeleteProgram provideDeleteProgram(Context context) {
        return new DeleteProgram(provideProgramRepository(context));
    }

    public static FTPUploadScript provideUploadScript(Context context) {
        return new FTPUploadScript(context);
    }

    public static StartScript provideStartScript(Context context) {
        // This channel sets no timeout, so it keeps whatever the UdpNetChannel builder uses by
        // default. Stop and recognise below pass 10000.
        return new StartScript(UdpChannelConfig.deviceUdpChannel(), context);
    }

    public static StopScript provideStopScript(Context context){
        return new StopScript(UdpChannelConfig.deviceUdpChannel(10000), context);
    }

    public static RecogniseResource provideRecogniseResource(Context context){
        return new RecogniseResource(UdpChannelConfig.deviceUdpChannel(10000), context);
    }

    public static QueryStatus provideQueryStatus(Context context){
        return new QueryStatus(UdpChannelConfig.deviceUdpChannel(), context);
    }

}
