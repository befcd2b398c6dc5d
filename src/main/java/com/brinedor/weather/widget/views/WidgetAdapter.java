/*
 * Binds catalog entries to grid cells, one ViewHolder per cell. setListData replaces the whole
 * list and redraws every cell, so callers pass a complete list; the list starts empty, so the grid
 * shows nothing until data arrives. Each bind asks the package manager whether the entry's package
 * is installed and shows exactly one of the two status views. The download control opens the
 * package's store page.
 */
package com.brinedor.weather.widget.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.util.MainAppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget catalog: image and title, and "downloaded" or a download control for each package.
 */
public class WidgetAdapter extends RecyclerView.Adapter<WidgetAdapter.ViewHolder> {
    private final Context context;
    private List<WidgetsBean> listData = new ArrayList<>();

    public WidgetAdapter(Context context) {
        this.context = context;
    }

    public void setListData(List<WidgetsBean> listData) {
        // The list is kept by reference, not copied; later changes to the caller's list show only
        // after another notify.
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WidgetsBean bean = listData.get(position);
        // getIdentifier looks up the mipmap by name at run time and returns 0 for a name it
        // doesn't find.
        holder.image.setImageResource(context.getResources().getIdentifier(bean.getImage(), "mipmap", context.getPackageName()));
        holder.title.setText(bean.getName());
        // Checked on every bind instead of cached, so a cell that is bound again after an install
        // or a removal shows the new state.
        boolean installed = MainAppHelper.isPackageInstalled(context, bean.getPackageName());
        holder.downloaded.setVisibility(installed ? View.VISIBLE : View.GONE);
        holder.download.setVisibility(installed ? View.GONE : View.VISIBLE);
        // Set on every bind because holders are reused for other positions; the lambda captures
        // this position's bean, so the page opened always matches the row.
        holder.download.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + bean.getPackageName()))));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up the four views once per inflated cell, so binds don't need to search the view tree.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final View download;
        final View downloaded;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fragment_item_img);
            title = itemView.findViewById(R.id.fragment_widget_title);
            download = itemView.findViewById(R.id.fragment_item_down);
            downloaded = itemView.findViewById(R.id.fragment_item_already_down);
        }
    }
}
