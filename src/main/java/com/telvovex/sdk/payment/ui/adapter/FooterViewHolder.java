/*
 * Footer row of a paged list that switches one text view between two string resources.
 */
package com.telvovex.sdk.payment.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvovex.sdk.utils.ResourceUtils;

/**
 * The last row of a paged list: "loading" while more pages may come, "all loaded" after the last.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final TextView text;

    public FooterViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // The view is found by resource name, so the footer layout must contain an id named
        // tv_footer.
        text = (TextView) itemView.findViewById(ResourceUtils.getId(context, "tv_footer"));
    }

    public void showLoading() {
        // setText takes a resource id here, so the text follows the device locale.
        text.setText(ResourceUtils.getStringId(context, "nox_footer_loading"));
    }

    public void showLoadFinished() {
        text.setText(ResourceUtils.getStringId(context, "nox_footer_finished"));
    }
}
