/*
 * Drives the editor's robot buttons against a RobotStandIn. A new one is opened before each test
 * and closed after, with the reported Wi-Fi network set to a HiiBot SSID. The checks use what the
 * robot records (command numbers in order, uploaded files, its status value) and the toasts the
 * app shows. The status use cases are also run directly, including against a socket that replies
 * with text that is not JSON.
 */
package com.melmerix.programtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.melmerix.programtool.data.ProgramLocalConstant;
import com.melmerix.programtool.domain.device.FTPUploadScript;
import com.melmerix.programtool.domain.device.QueryStatus;
import com.melmerix.programtool.domain.device.StartScript;
import com.melmerix.programtool.domain.usecase.common.UseCase;
import com.melmerix.programtool.domain.usecase.common.UseCaseHandler;
import com.melmerix.programtool.module.ProgramEdit.ProgramEditActivity;
import com.melmerix.programtool.net.channel.udp.UdpNetChannel;
import com.melmerix.programtool.utils.FileUtils;
import com.melmerix.programtool.widget.ResourceDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import robot.RobotStandIn;

public class RobotTest extends AppTest {

    /**
     * One module per port, in port order. The scan test expects both "None" and "laser" to show as
     * module_none.
     */
    private static final List<String> MODULES = Arrays.asList("motor", "color", "crash", "light",
            "steering", "ultrasonic", "None", "laser");

    private RobotStandIn robot;

    @Before
    public void robotOnWifi() throws Exception {
        robot = startRobot(MODULES);
        // Quoted, as Android reports a named network's SSID.
        joinWifi(app, "\"HiiBot_5A3F\"");
    }

    @After
    public void robotOff() {
        robot.close();
    }

    private static RobotStandIn startRobot(List<String> modules) throws Exception {
        // The robot takes FTPUploadScript's own user name and password, so the app's FTP upload
        // can log in.
        return new RobotStandIn(modules, FTPUploadScript.Config.USER_NAME, FTPUploadScript.Config.PASSWORD);
    }

    private void waitForToast(final int text) throws Exception {
        // Passes if any toast so far had this text, not just the latest one.
        waitFor(() -> ShadowToast.showedToast(app.getString(text)));
    }

    @Test
    public void uploadAsksStatusThenSendsScriptByFtpThenStartsIt() throws Exception {
        ProgramEditActivity editor = openNewProgram();
        editor.findViewById(R.id.btn_upload).performClick();
        // Upload first asks the page for its script with interfaceSaveScript.
        assertEquals("javascript:interfaceSaveScript()", lastPageCall(editor));
        pageCalls(editor, "exportProgramScript", "forward(10)\nprint('done')\n");

        waitForToast(R.string.toast_done_start_script);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_done_upload_script)));
        // The script is written locally under SCRIPT_FILE_NAME, and the robot received the same
        // text as script.py.
        assertEquals("forward(10)\nprint('done')\n", FileUtils.readFileContent(
                ProgramLocalConstant.getProgramScriptFileAbsolutePath(app, FTPUploadScript.Config.SCRIPT_FILE_NAME)));
        assertEquals("forward(10)\nprint('done')\n", robot.uploadedFile("script.py"));
        // the app does not wait for the robot's reply to a start
        waitFor(() -> robot.status() == 102);
        // The robot saw command 4, then command 1, and nothing else.
        assertEquals(Arrays.asList(4, 1), robot.commands());
    }

    @Test
    public void uploadRefusesEmptyScriptAndOtherNetworks() throws Exception {
        ProgramEditActivity editor = openNewProgram();
        editor.findViewById(R.id.btn_upload).performClick();
        pageCalls(editor, "exportProgramScript", "");
        waitForToast(R.string.toast_error_script_empty);

        // The app must refuse networks that are not HiiBot ones.
        joinWifi(app, "\"OfficeNet\"");
        editor.findViewById(R.id.btn_upload).performClick();
        pageCalls(editor, "exportProgramScript", "forward(10)");
        waitForToast(R.string.toast_error_connect_not_hiibot);
        // Across both refusals no file arrives, and the robot sees command 4 only once.
        assertNull(robot.uploadedFile("script.py"));
        assertEquals(Collections.singletonList(4), robot.commands());
    }

    @Test
    public void runStartsScript() throws Exception {
        ProgramEditActivity editor = openNewProgram();
        editor.findViewById(R.id.btn_run).performClick();
        waitForToast(R.string.toast_done_start_script);
        waitFor(() -> robot.status() == 102);
    }

    @Test
    public void stopStopsScript() throws Exception {
        ProgramEditActivity editor = openNewProgram();
        editor.findViewById(R.id.btn_run).performClick();
        // After a run the robot reports 102. After a stop it must report 100, having seen commands
        // 1 then 2.
        waitFor(() -> robot.status() == 102);
        editor.findViewById(R.id.btn_stop).performClick();
        waitForToast(R.string.toast_done_stop_script);
        waitFor(() -> robot.status() == 100);
        assertEquals(Arrays.asList(1, 2), robot.commands());
    }

    @Test
    public void scanShowsEachPortsModule() throws Exception {
        ProgramEditActivity editor = openNewProgram();
        editor.findViewById(R.id.btn_device).performClick();
        // The ports dialog is a ResourceDialog, and the scan's result arrives later, so this waits
        // until it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResourceDialog && ShadowDialog.getLatestDialog().isShowing());

        Dialog ports = ShadowDialog.getLatestDialog();
        int[] portIds = {R.id.iv_port_1, R.id.iv_port_2, R.id.iv_port_3, R.id.iv_port_4,
                R.id.iv_port_5, R.id.iv_port_6, R.id.iv_port_7, R.id.iv_port_8};
        // Ports 7 and 8 ("None" and "laser") are both expected to show module_none.
        int[] images = {R.drawable.module_motor, R.drawable.module_color, R.drawable.module_crash, R.drawable.module_light,
                R.drawable.module_steering, R.drawable.module_ultrasonic, R.drawable.module_none, R.drawable.module_none};
        for (int i = 0; i < portIds.length; i++) {
            ImageView port = ports.findViewById(portIds[i]);
            // getCreatedFromResId gives the drawable resource the image was loaded from.
            assertEquals("port " + (i + 1), images[i], shadowOf(port.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void scanWithoutEightModulesFails() throws Exception {
        robot.close();
        // A robot with only three modules, which must make the scan fail after command 3 alone.
        robot = startRobot(Arrays.asList("motor", "color", "light"));
        ProgramEditActivity editor = openNewProgram();
        editor.findViewById(R.id.btn_device).performClick();
        waitForToast(R.string.toast_error_scan_resource_fail);
        assertEquals(Collections.singletonList(3), robot.commands());
    }

    @Test
    public void statusQueryReportsRobotStatus() throws Exception {
        // A robot that has not started reports 100.
        assertEquals(100, queryStatus(Injection.provideQueryStatus(app)).getStatus().getStatus());
        final List<StartScript.EmptyResponseValues> started = new ArrayList<>();
        // Callback rethrows errors, so a failed start stops the test while waitFor idles the main
        // looper.
        UseCaseHandler.getInstance().execute(Injection.provideStartScript(app), new StartScript.RequestValues("", ""),
                new Callback<StartScript.EmptyResponseValues>(started));
        waitFor(() -> started.size() == 1 && robot.status() == 102);
        assertEquals(102, queryStatus(Injection.provideQueryStatus(app)).getStatus().getStatus());

        // a reply that is not JSON
        try (final DatagramSocket busyRobot = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Answers one datagram, replying to its sender with plain text.
            Thread reply = new Thread(() -> {
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                    busyRobot.receive(packet);
                    byte[] text = "robot busy".getBytes(StandardCharsets.UTF_8);
                    busyRobot.send(new DatagramPacket(text, text.length, packet.getSocketAddress()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            reply.start();
            UdpNetChannel channel = UdpNetChannel.builder().address("127.0.0.1").port(busyRobot.getLocalPort()).build();
            // A reply that is not JSON still arrives as a success, with error code 2 in the
            // response rather than through onError.
            assertEquals(2, queryStatus(new QueryStatus(channel, app)).getErrorCode());
        }
    }

    /**
     * Runs the query and returns the first answer, waiting on the main looper as the answer is
     * posted there.
     */
    private static QueryStatus.ResponseValues queryStatus(QueryStatus query) throws Exception {
        final List<QueryStatus.ResponseValues> answers = new ArrayList<>();
        UseCaseHandler.getInstance().execute(query, new QueryStatus.RequestValues("", ""),
                new Callback<QueryStatus.ResponseValues>(answers));
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /**
     * Collects each success in the given list. onError rethrows the Error on the main looper,
     * which fails the test.
     */
    private static class Callback<R> implements UseCase.UseCaseCallback<R> {
        private final List<R> responses;

        Callback(List<R> responses) {
            this.responses = responses;
        }

        @Override
        public void onSuccess(R response) {
            responses.add(response);
        }

        @Override
        public void onError(Error error) {
            throw error;
        }
    }
}
