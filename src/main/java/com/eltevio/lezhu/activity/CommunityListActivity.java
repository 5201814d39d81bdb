/*
 * Lists the user's communities, fetched by getUserList with the OpenId stored in SPUtil. Each row
 * is an untyped Map. Pull-to-refresh reruns getData, which replaces the whole list. Rows whose
 * "isOwner" is 0 are white and clickable; they open PersonnelListActivity for that community.
 * Other rows are grey and ignore taps.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.MBaseRecyclerAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BaseEntity;
import com.eltevio.lezhu.http.CustomStringCallBack2;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.weight.NoDataView;
import com.eltevio.lezhu.weight.SwipeRefreshRecyclerView;

import java.util.List;
import java.util.Map;

public class CommunityListActivity extends BaseActivity {


    @Override
    protected int getLayout() {
        return R.layout.activity_base_list;
    }

    /**
     * Created in initView and filled in getData, so initView has to run first.
     */
    CommunityAdapter communityAdapter;

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, R.mipmap.back, "");
        TextView title = findViewById(R.id.title);
        title.setText("社区列表");
        SwipeRefreshRecyclerView rv_base_list = findViewById(R.id.rv_base_list);
        rv_base_list.setLayoutManager(new LinearLayoutManager(mContext));

        communityAdapter = new CommunityAdapter();
        rv_base_list.setAdapter(communityAdapter);
        rv_base_list.setSwipeRefreshLayout(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        communityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The value is unboxed from a Double, so a missing key or a non-Double value
                // throws. Only rows with isOwner 0 open the personnel list.
                if (((double)(communityAdapter.getData().get(position)).get("isOwner")) == 0) {
                    Intent intent = new Intent(mContext, PersonnelListActivity.class);
                    // The row's "towns_sequence" value is passed on as the "community_unique"
                    // extra, next to the community name.
                    intent.putExtra("community_unique", (String) communityAdapter.getData().get(position).get("towns_sequence"));
                    intent.putExtra("community_name", (String) communityAdapter.getData().get(position).get("name"));
                    startActivity(intent);
                }

            }
        });

        // NoDataView is displayed whenever the adapter holds no rows, including after an empty
        // reply.
        communityAdapter.setEmptyView(new NoDataView(mContext));
    }

    @Override
    protected void getData() {
        Networks.getUserList(mContext, String.valueOf(SPUtil.get(mContext, "OpenId", "")), new CustomStringCallBack2(mContext, true) {
            @Override
            public void onAnalysis(BaseEntity entity) {
                // The reply's data is cast without checking to a list of maps, and setNewData
                // replaces any previous rows.
                List<Map> result = (List<Map>) entity.getData();
                communityAdapter.setNewData(result);
            }
        });
    }

    public class CommunityAdapter extends MBaseRecyclerAdapter<Map, BaseViewHolder> {
        public CommunityAdapter() {
            super(R.layout.item_my_community);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map item) {
            helper.setText(R.id.tv_community_name, item.get("name") + "");
            CardView cv_community = helper.getView(R.id.cv_community);
            // Uses the same isOwner test as the click handler: any non-zero value gets the grey
            // card, and zero gets white.
            if ((double)item.get("isOwner") != 0.0) {
                cv_community.setCardBackgroundColor(Color.parseColor("#e4e4e4"));
            } else {
                cv_community.setCardBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }
}
