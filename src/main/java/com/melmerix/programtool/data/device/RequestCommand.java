/*
 * Builds the commands sent to the device and turns them into text. Each static factory sets a
 * command type constant plus two string slots, Flag and Params, whose meaning depends on the
 * command. toCmdString then serializes the object through GsonHelper and adds a newline. Equality
 * and hash codes look only at the command type.
 */
package com.melmerix.programtool.data.device;

import android.support.annotation.NonNull;

import com.melmerix.programtool.utils.GsonHelper;

public class RequestCommand {

    // 启动脚本
    public static final int COMMAND_START = 0x01;
    // 停止脚本
    public static final int COMMAND_STOP = 0x02;
    // 识别
    public static final int COMMAND_RECOGNISE = 0x03;
    // 查询状态
    public static final int COMMAND_QUERY_STATUS = 0x04;
    // 查询硬件配置
    @Deprecated
    public static final int COMMAND_QUERY_RESOURCE_CONFIG = 0x05;

    private int CommandType;
    private String Flag;
    private String Params;


    public static RequestCommand startScript(@NonNull String filepath, @NonNull String port) {
        RequestCommand command = new RequestCommand();
        command.setCommandType(COMMAND_START);
        // Here the file path goes into Params and the port into Flag.
        command.setParams(filepath);
        command.setFlag(port);
        return command;
    }

    public static RequestCommand stopScript(String filepath, String port) {
        RequestCommand command = new RequestCommand();
        command.setCommandType(COMMAND_STOP);
        // The order is the reverse of startScript: the first argument, filepath, goes into Flag
        // and the second, port, into Params.
        command.setFlag(filepath);
        command.setParams(port);
        return command;
    }

    public static RequestCommand recogniseInfo(String port, String resource) {
        RequestCommand command = new RequestCommand();
        command.setCommandType(COMMAND_RECOGNISE);
        command.setFlag(port);
        command.setParams(resource);
        return command;
    }

    public static RequestCommand queryStatus() {
        RequestCommand command = new RequestCommand();
        command.setCommandType(COMMAND_QUERY_STATUS);
        // Both slots are empty strings here, while queryRecourceConfig leaves them null.
        command.setFlag("");
        command.setParams("");
        return command;
    }

    @Deprecated
    public static RequestCommand queryRecourceConfig() {
        RequestCommand command = new RequestCommand();
        command.setCommandType(COMMAND_QUERY_RESOURCE_CONFIG);
        return command;
    }

    public String  toCmdString() {
        // Appends a newline after the GsonHelper text, so each command string ends in \n.
        return GsonHelper.createJsonString(this) + "\n";
    }

    public int getCommandType() {
        return CommandType;
    }

    public void setCommandType(int commandType) {
        CommandType = commandType;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    @Override
    public String toString() {
        return "RequestCommand{" +
                "CommandType=" + CommandType +
                ", Flag='" + Flag + '\'' +
                ", Params='" + Params + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RequestCommand)) return false;

        RequestCommand that = (RequestCommand) o;

        // Only CommandType counts, so two start commands with different paths or ports are equal
        // and share hash code 1.
        return getCommandType() == that.getCommandType();

    }

    @Override
    public int hashCode() {
        return getCommandType();
    }
}
