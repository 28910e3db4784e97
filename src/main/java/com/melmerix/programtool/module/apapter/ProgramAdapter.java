/*
 * Shows a list of Program entries as fixed-size tiles in a RecyclerView and passes taps to a
 * listener. Each bind picks the label and icon by whether the program is empty, attaches a click
 * handler, then sizes the tile, its icon box and its label text from itemSize and screenSizeInfo.
 * Both must be set through their setters before the first bind, because setViewsSizeAndPos reads
 * them on every bind. The list passed in is kept as is, not copied, so the caller who changes it
 * must notify the adapter.
 */
package com.melmerix.programtool.module.apapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmerix.programtool.R;
import com.melmerix.programtool.application.LayoutConstants;
import com.melmerix.programtool.data.program.Program;
import com.melmerix.programtool.utils.LayoutUtils;

import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ViewHolder> {
    @NonNull
    private List<Program> datas;
    @NonNull
    private final Context context;
    @NonNull
    private final onClickListener onClickListener;
    /**
     * Tile width in pixels at index 0 and height at index 1, written straight into the tile's
     * layout params.
     */
    private int[] itemSize;
    private LayoutUtils.ScreenSizeInfo screenSizeInfo;

    public ProgramAdapter(@NonNull Context context,
                          @NonNull List<Program> programs,
                          @NonNull onClickListener onClickListener) {
        datas = programs;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public ProgramAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_program, parent, false);
        return new ProgramAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgramAdapter.ViewHolder holder, int position) {
        Program program = datas.get(position);
        // An empty program is drawn as the add-new tile, with a fixed title and the add icon in
        // place of its own name.
        if (program.isEmptyProgram()) {
            holder.mProgramName.setText(context.getString(R.string.title_new_program));
            holder.mIcon.setImageResource(R.drawable.add);
        } else {
            holder.mProgramName.setText(program.getName());
            holder.mIcon.setImageResource(R.drawable.one_program);
        }
        // A fresh listener is set on every bind and replaces the one left from the view's earlier
        // use.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at the click, since removals move tiles without binding
                // them again.
                int pos = holder.getAdapterPosition();
                onClickListener.onItemClick(datas.get(pos), pos);
            }
        });
        setViewsSizeAndPos(holder);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public int[] getItemSize() {
        return itemSize;
    }

    public void setItemSize(int[] itemSize) {
        this.itemSize = itemSize;
    }

    public LayoutUtils.ScreenSizeInfo getScreenSizeInfo() {
        return screenSizeInfo;
    }

    public void setScreenSizeInfo(LayoutUtils.ScreenSizeInfo screenSizeInfo) {
        this.screenSizeInfo = screenSizeInfo;
    }

    private void setViewsSizeAndPos(ViewHolder holder) {
        RelativeLayout.LayoutParams rvParams_Item = (RelativeLayout.LayoutParams) holder.mItem.getLayoutParams();
        rvParams_Item.width = itemSize[0];
        rvParams_Item.height = itemSize[1];
        holder.mItem.setLayoutParams(rvParams_Item);

        RelativeLayout.LayoutParams rvParams_icon = (RelativeLayout.LayoutParams) holder.rvIcon.getLayoutParams();
        // The icon box width is a fixed fraction of the tile width, and its height follows from a
        // height-to-width ratio; each is cut to whole pixels by the int cast.
        rvParams_icon.width = (int) (rvParams_Item.width * LayoutConstants.ProgramManage.View_ProgramImageW_2_ProgramLabelW);
        rvParams_icon.height = (int) (rvParams_icon.width * LayoutConstants.ProgramManage.Image_H2W_ProgramImage);
        holder.rvIcon.setLayoutParams(rvParams_icon);
        // setTextSize takes scaled pixels, so the pixel value is divided by density; for example a
        // 300 px tile on density 2.0 gives 150 times the label ratio.
        holder.mProgramName.setTextSize((rvParams_Item.width * LayoutConstants.ProgramManage.Text_ProgramLabelText_2_ProgramLabelH / screenSizeInfo.density));
    }


    /**
     * Finds the tile's four views once per inflated layout, so each bind only sets their content
     * and size.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mItem;

        public RelativeLayout rvIcon;
        public TextView mProgramName;
        public ImageView mIcon;

        public ViewHolder(View view) {
            super(view);

            rvIcon = view.findViewById(R.id.rv_icon);
            mItem = view.findViewById(R.id.rv_all);
            mProgramName = view.findViewById(R.id.tv_name);
            mIcon = view.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Receives the tapped program and its position at the time of the tap.
     */
    public interface onClickListener {
        void onItemClick(Program program, int position);
    }

}
