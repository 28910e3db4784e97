package robot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for the HiiBot robot, a device that is not rebuilt here: only enough of it for
 * the app's code to run on this machine. It takes the app's UDP commands (one JSON text a
 * datagram) on 127.0.0.1:8000 and answers each with its status: start (1) makes it running (102),
 * stop (2) idle (100), recognise (3) also reports the modules it was given, a status query (4)
 * only the status. The script upload goes to MockFtpServer's FakeFtpServer on port 21, which takes
 * the given user and password and keeps the files in memory for uploadedFile.
 */
public class RobotStandIn implements Closeable {

    public static final int COMMAND_PORT = 8000;
    public static final int FTP_PORT = 21;

    private static final String HOME = "/robot";

    private final List<String> modules;
    private final List<Integer> commands = new ArrayList<>();
    private volatile int status = 100;

    private final DatagramSocket commandSocket;
    private final FakeFtpServer ftpServer = new FakeFtpServer();
    private final FileSystem ftpFiles = new UnixFakeFileSystem();

    public RobotStandIn(List<String> modules, String ftpUser, String ftpPassword) throws IOException {
        this.modules = modules;
        ftpFiles.add(new DirectoryEntry(HOME));
        ftpServer.setFileSystem(ftpFiles);
        ftpServer.addUserAccount(new UserAccount(ftpUser, ftpPassword, HOME));
        ftpServer.setServerControlPort(FTP_PORT);
        ftpServer.start();
        commandSocket = new DatagramSocket(COMMAND_PORT, InetAddress.getLoopbackAddress());
        Thread commandThread = new Thread(new Runnable() {
            @Override
            public void run() {
                serveCommands();
            }
        }, "robot-stand-in");
        commandThread.setDaemon(true);
        commandThread.start();
        while (!ftpServer.isStarted()) {
            Thread.yield();
        }
    }

    /** The robot's status code: 100 idle, 102 running. */
    public int status() {
        return status;
    }

    /** The command types received so far, in order. */
    public synchronized List<Integer> commands() {
        return new ArrayList<>(commands);
    }

    /** The text of a file uploaded by FTP, or null when there is none. */
    public String uploadedFile(String name) throws IOException {
        FileEntry entry = (FileEntry) ftpFiles.getEntry(HOME + "/" + name);
        if (entry == null) {
            return null;
        }
        try (InputStream in = entry.createInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void serveCommands() {
        byte[] buffer = new byte[2048];
        while (!commandSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                commandSocket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                byte[] reply = answer(text).getBytes(StandardCharsets.UTF_8);
                commandSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (SocketException e) {
                return; // closed
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String answer(String text) {
        int type;
        try {
            type = JsonParser.parseString(text).getAsJsonObject().get("CommandType").getAsInt();
        } catch (RuntimeException e) {
            type = 0;
        }
        synchronized (this) {
            commands.add(type);
        }
        int errorCode = 0;
        switch (type) {
            case 1:
                status = 102;
                break;
            case 2:
                status = 100;
                break;
            case 3:
            case 4:
                break;
            default:
                errorCode = 2; // nothing done
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", errorCode);
        JsonObject state = new JsonObject();
        state.addProperty("status", status);
        state.addProperty("errorcode", errorCode);
        reply.add("status", state);
        reply.addProperty("message", "");
        if (type == 3) {
            JsonArray names = new JsonArray();
            for (String module : modules) {
                names.add(module);
            }
            JsonObject result = new JsonObject();
            result.addProperty("updated", true);
            result.add("modules", names);
            reply.add("result", result);
        }
        return reply.toString();
    }

    @Override
    public void close() {
        commandSocket.close();
        ftpServer.stop();
    }
}
