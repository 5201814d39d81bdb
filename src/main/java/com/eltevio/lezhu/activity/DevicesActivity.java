/*
 * Shows the face devices for the community and owner ids passed in the "community_unique" and
 * "owner_unique" extras. getData and pull-to-refresh both call getFaceStatus, which replaces the
 * adapter's rows with the reply. A null or empty reply replaces them with an empty list. Each row
 * shows the device name, or its serial when the name is empty, plus an activation label taken from
 * device_status.
 */
package com.eltevio.lezhu.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.MBaseRecyclerAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BaseEntity;
import com.eltevio.lezhu.http.CustomStringCallBack2;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.weight.NoDataView;
import com.eltevio.lezhu.weight.SwipeRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DevicesActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_base_list;
    }

    /**
     * Declared as the raw BaseQuickAdapter type, so setNewData accepts the map lists built below
     * without casts.
     */
    BaseQuickAdapter adapter;

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolBar(toolbar, R.mipmap.back, "");
        TextView title = findViewById(R.id.title);
        title.setText("设备列表");
        SwipeRefreshRecyclerView rv_base_list = findViewById(R.id.rv_base_list);
        rv_base_list.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new DeviceAdapter();
        rv_base_list.setAdapter(adapter);

        rv_base_list.setSwipeRefreshLayout(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFaceStatus();
            }
        });

        adapter.setEmptyView(new NoDataView(mContext));

    }

    @Override
    protected void getData() {
        getFaceStatus();
    }

    /**
     * 获取人脸设备激活状态
     */
    private void getFaceStatus() {
        // Both ids are read from the intent on every call; a missing extra is sent as null.
        Networks.faceStatus(mContext, getIntent().getStringExtra("community_unique"), getIntent().getStringExtra("owner_unique"),
                new CustomStringCallBack2(mContext, true) {
                    @Override
                    public void onAnalysis(BaseEntity entity) {
                        super.onAnalysis(entity);
                        List<Map<String, Object>> result = (List<Map<String, Object>>) entity.getData();
                        // A null or empty reply still swaps in an empty list, which clears stale
                        // rows and shows NoDataView.
                        if (null != result && result.size() > 0) {
                            adapter.setNewData(result);
                        } else {
                            adapter.setNewData(new ArrayList<Map<String, Object>>());
                        }
                    }
                });
    }


    public class DeviceAdapter extends MBaseRecyclerAdapter<Map, BaseViewHolder> {
        public DeviceAdapter() {
            super(R.layout.item_devices_face);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map item) {
            // The status is unboxed from a Double; a missing key throws a NullPointerException
            // when it is unboxed.
            double device_status = (double) item.get("device_status");
            String device_name = (String) item.get("device_name");
            String device_serial = (String) item.get("device_serial");

            // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
            // serial.
            if (!TextUtils.isEmpty(device_name)) {
                helper.setText(R.id.tv_device_name, device_name);
            } else {
                helper.setText(R.id.tv_device_name, device_serial);
            }

            // Only 1.0 counts as activated. Both 0.0 and any other value, for example 2.0, get the
            // not-activated label.
            if (device_status == 0.0) {
                helper.setText(R.id.tv_status, "未激活");
            } else if (device_status == 1.0) {
                helper.setText(R.id.tv_status, "已激活");

            } else {
                helper.setText(R.id.tv_status, "未激活");
            }


        }
    }
}
