/*
 * Shows a cancelable dialog, styled with Dialog_Fullscreen, with a board image and eight port
 * slots, each showing the module attached at that position. The constructor caches the port
 * ImageViews in slot order, show fills the slots by index from a list of resource names, and
 * setScreenSizeInfo sizes the dialog, header, board and ports as fractions of the screen height.
 * Sizing and filling are independent, so either may be called first, but sizes stay at their
 * layout values until setScreenSizeInfo runs.
 */
package com.melmerix.programtool.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melmerix.programtool.R;
import com.melmerix.programtool.application.LayoutConstants;
import com.melmerix.programtool.data.device.DeviceProtocol;
import com.melmerix.programtool.utils.LayoutUtils;

import java.util.List;

public class ResourceDialog extends Dialog {

    /**
     * Fixes the length of ivPortList; show indexes the array directly, so a list longer than this
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int BROAD_PORT_COUNT = 8;
    private LayoutUtils.ScreenSizeInfo screenSizeInfo;

    /**
     * Slot i holds the view for port i + 1, so entry i of the list given to show lands on that
     * port.
     */
    ImageView[] ivPortList = new ImageView[BROAD_PORT_COUNT];

    public ResourceDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_resources);
        setCancelable(true);

        ivPortList[0] = findViewById(R.id.iv_port_1);
        ivPortList[1] = findViewById(R.id.iv_port_2);
        ivPortList[2] = findViewById(R.id.iv_port_3);
        ivPortList[3] = findViewById(R.id.iv_port_4);
        ivPortList[4] = findViewById(R.id.iv_port_5);
        ivPortList[5] = findViewById(R.id.iv_port_6);
        ivPortList[6] = findViewById(R.id.iv_port_7);
        ivPortList[7] = findViewById(R.id.iv_port_8);
    }

    /**
     * Only the first resourceList.size() slots change; slots past the end keep the image they had,
     * from the layout or an earlier show. An empty list just shows the dialog.
     */
    public void show(@NonNull List<String> resourceList) {
        for (int i = 0; i < resourceList.size(); ++i) {
            showResource(ivPortList[i], resourceList.get(i));
        }

        // Images are set before super.show, so the dialog already shows them when it opens.
        super.show();
    }

    /**
     * Null until setScreenSizeInfo is called.
     */
    public LayoutUtils.ScreenSizeInfo getScreenSizeInfo() {
        return screenSizeInfo;
    }

    /**
     * Every size comes from screenSizeInfo.height alone, so the argument must be non-null, and the
     * screen width is not read here. Each cast truncates, and later sizes are built on the already
     * truncated dialog height, so rounding loss carries down the chain.
     */
    public void setScreenSizeInfo(LayoutUtils.ScreenSizeInfo screenSizeInfo) {
        this.screenSizeInfo = screenSizeInfo;

        // Each H2W rate is applied as height divided by width: a width is derived as height / rate.

        // 资源选择框
        RelativeLayout rv_all = findViewById(R.id.rv_all);
        // The cast holds only while rv_all's parent in dialog_resources is a RelativeLayout; the
        // same applies to every LayoutParams cast below.
        RelativeLayout.LayoutParams rvParams_All = (RelativeLayout.LayoutParams) rv_all
                .getLayoutParams();
        rvParams_All.height = (int) (screenSizeInfo.height * LayoutConstants.ResourceDialog.View_DialogH_2_ScreenH);
        // For example, a dialog height of 600 with a rate of 0.75 gives a width of (int)(600 /
        // 0.75) = 800.
        rvParams_All.width = (int) (rvParams_All.height / LayoutConstants.ResourceDialog.View_H2W_Dialog);
        rv_all.setLayoutParams(rvParams_All);

        // 顶部
        LinearLayout lv_icon = findViewById(R.id.lv_icon);
        RelativeLayout.LayoutParams linParams_icon = (RelativeLayout.LayoutParams) lv_icon
                .getLayoutParams();
        // Only the height is set; the header's width keeps its layout value.
        linParams_icon.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_IconContainH_2_DialogH);
        lv_icon.setLayoutParams(linParams_icon);

        // 母板
        ImageView iv_broad = findViewById(R.id.iv_broad);
        RelativeLayout.LayoutParams ivParams_broad = (RelativeLayout.LayoutParams) iv_broad
                .getLayoutParams();
        ivParams_broad.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_BroadH_2_DialogH);
        // The board keeps its image proportions by taking its width from its own height, not from
        // the dialog width.
        ivParams_broad.width = (int) (ivParams_broad.height / LayoutConstants.ResourceDialog.Image_H2W_Broad);
        iv_broad.setLayoutParams(ivParams_broad);

        // 左侧上1
        RelativeLayout.LayoutParams ivParams_port_1 = (RelativeLayout.LayoutParams) ivPortList[0]
                .getLayoutParams();
        // Ports are square, since dividing by Image_H2W_Port (1) keeps width equal to height.
        // Margins are fractions of that width, so at 135 they come to 0.2 → 27, 0.44 → 59, 0.4 →
        // 54 and 0.5 → 67 after truncation.
        ivParams_port_1.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_PortH_2_DialogH);
        ivParams_port_1.width = (int) (ivParams_port_1.height / LayoutConstants.ResourceDialog.Image_H2W_Port);
        // Ports 1 to 4 are placed with left margins, each a fraction of the port's own width, so
        // spacing scales with the port size.
        ivParams_port_1.leftMargin = (int) (ivParams_port_1.width * LayoutConstants.ResourceDialog.Margin_Port1L_2_PortW);
        ivPortList[0].setLayoutParams(ivParams_port_1);
        // 左侧上2
        RelativeLayout.LayoutParams ivParams_port_2 = (RelativeLayout.LayoutParams) ivPortList[1]
                .getLayoutParams();
        // Every port gets the same height and width; only the margin fraction and its side differ
        // from slot to slot.
        ivParams_port_2.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_PortH_2_DialogH);
        ivParams_port_2.width = (int) (ivParams_port_2.height / LayoutConstants.ResourceDialog.Image_H2W_Port);
        ivParams_port_2.leftMargin = (int) (ivParams_port_2.width * LayoutConstants.ResourceDialog.Margin_Port2L_2_PortW);
        ivPortList[1].setLayoutParams(ivParams_port_2);
        // 左侧上3
        RelativeLayout.LayoutParams ivParams_port_3 = (RelativeLayout.LayoutParams) ivPortList[2]
                .getLayoutParams();
        ivParams_port_3.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_PortH_2_DialogH);
        ivParams_port_3.width = (int) (ivParams_port_3.height / LayoutConstants.ResourceDialog.Image_H2W_Port);
        ivParams_port_3.leftMargin = (int) (ivParams_port_3.width * LayoutConstants.ResourceDialog.Margin_Port3L_2_PortW);
        ivPortList[2].setLayoutParams(ivParams_port_3);
        // 左侧上4
        RelativeLayout.LayoutParams ivParams_port_4 = (RelativeLayout.LayoutParams) ivPortList[3]
                .getLayoutParams();
        ivParams_port_4.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_PortH_2_DialogH);
        ivParams_port_4.width = (int) (ivParams_port_4.height / LayoutConstants.ResourceDialog.Image_H2W_Port);
        ivParams_port_4.leftMargin = (int) (ivParams_port_4.width * LayoutConstants.ResourceDialog.Margin_Port4L_2_PortW);
        ivPortList[3].setLayoutParams(ivParams_port_4);
        // 左侧下1
        RelativeLayout.LayoutParams ivParams_port_5 = (RelativeLayout.LayoutParams) ivPortList[4]
                .getLayoutParams();
        ivParams_port_5.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_PortH_2_DialogH);
        ivParams_port_5.width = (int) (ivParams_port_5.height / LayoutConstants.ResourceDialog.Image_H2W_Port);
        // From port 5 on, rightMargin is set instead of leftMargin, and leftMargin keeps its
        // layout value.
        ivParams_port_5.rightMargin = (int) (ivParams_port_5.width * LayoutConstants.ResourceDialog.Margin_Port5R_2_PortW);
        ivPortList[4].setLayoutParams(ivParams_port_5);
        // 左侧下2
        RelativeLayout.LayoutParams ivParams_port_6 = (RelativeLayout.LayoutParams) ivPortList[5]
                .getLayoutParams();
        ivParams_port_6.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_PortH_2_DialogH);
        ivParams_port_6.width = (int) (ivParams_port_6.height / LayoutConstants.ResourceDialog.Image_H2W_Port);
        ivParams_port_6.rightMargin = (int) (ivParams_port_6.width * LayoutConstants.ResourceDialog.Margin_Port6R_2_PortW);
        ivPortList[5].setLayoutParams(ivParams_port_6);
        // 左侧下3
        RelativeLayout.LayoutParams ivParams_port_7 = (RelativeLayout.LayoutParams) ivPortList[6]
                .getLayoutParams();
        ivParams_port_7.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_PortH_2_DialogH);
        ivParams_port_7.width = (int) (ivParams_port_7.height / LayoutConstants.ResourceDialog.Image_H2W_Port);
        ivParams_port_7.rightMargin = (int) (ivParams_port_7.width * LayoutConstants.ResourceDialog.Margin_Port7R_2_PortW);
        ivPortList[6].setLayoutParams(ivParams_port_7);
        // 左侧下4
        RelativeLayout.LayoutParams ivParams_port_8 = (RelativeLayout.LayoutParams) ivPortList[7]
                .getLayoutParams();
        ivParams_port_8.height = (int) (rvParams_All.height * LayoutConstants.ResourceDialog.View_PortH_2_DialogH);
        ivParams_port_8.width = (int) (ivParams_port_8.height / LayoutConstants.ResourceDialog.Image_H2W_Port);
        ivParams_port_8.rightMargin = (int) (ivParams_port_8.width * LayoutConstants.ResourceDialog.Margin_Port8R_2_PortW);
        ivPortList[7].setLayoutParams(ivParams_port_8);
    }

    /**
     * Maps a resource name from DeviceProtocol.Resource to its module drawable. A null module
     * throws NullPointerException, since a switch on a String dereferences it.
     */
    private void showResource(ImageView imageView, String module) {
        switch (module) {
            // Case labels must be compile-time constants, so these Resource names are constant
            // Strings matched by equals.
            case DeviceProtocol.Resource.MOTOR:
                imageView.setImageResource(R.drawable.module_motor);
                break;
            case DeviceProtocol.Resource.COLOR:
                imageView.setImageResource(R.drawable.module_color);
                break;
            case DeviceProtocol.Resource.CRASH:
                imageView.setImageResource(R.drawable.module_crash);
                break;
            case DeviceProtocol.Resource.LIGHT:
                imageView.setImageResource(R.drawable.module_light);
                break;
            case DeviceProtocol.Resource.STEERING:
                imageView.setImageResource(R.drawable.module_steering);
                break;
            case DeviceProtocol.Resource.ULTRASONIC:
                imageView.setImageResource(R.drawable.module_ultrasonic);
                break;
            // NONE falls through to default, so NONE and any unrecognised name show the same
            // module_none image.
            case DeviceProtocol.Resource.NONE:
            default:
                imageView.setImageResource(R.drawable.module_none);
                break;
        }
    }

}
