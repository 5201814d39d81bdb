/*
 * Declares a RecyclerView adapter for authorized community access entries whose rows are only
 * inflated from the given layout.
 */
package com.eltevio.lezhu.adapter;

import android.content.Context;

import com.eltevio.lezhu.entity.AuthorizedCommEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 已授权小区门禁适配器
 */
public class CardListAdapter extends CommonAdapter<AuthorizedCommEntity.DataBean> {

    public CardListAdapter(Context context, int layoutId, List<AuthorizedCommEntity.DataBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Left empty, so every position shows the layout's default content.
     */
    @Override
    protected void convert(ViewHolder holder, AuthorizedCommEntity.DataBean dataBean, int position) {
    }
}
