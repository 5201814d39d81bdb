/*
 * Shows each building's name in one TextView per row of a ListView or GridView, using the zhy
 * abslistview CommonAdapter.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.BuildEntity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class BuildAdapter extends CommonAdapter<BuildEntity.DataBean> {


    public BuildAdapter(Context context, int layoutId, List<BuildEntity.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BuildEntity.DataBean dataBean, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_build);
        // The name is set as returned; a null name leaves the TextView empty.
        textView.setText(dataBean.getName());
    }
}
