/*
 * Shows a fixed list of seven age ranges. When one is tapped, it opens the door-card screen with
 * that range's label and numeric code as extras, then closes itself. getData builds the entries
 * through initDatas and keeps them in datas. The click listener set up in initView reads datas by
 * row position, so the adapter and the listener must share that same list.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.BuildAdapter;
import com.eltevio.lezhu.app.App;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BuildEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectAgeGroupActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.age_group)
    ListView list;
    private List<BuildEntity.DataBean> datas;
    private int selectedIndex = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_age_group;
    }

    @Override
    protected void initView() {
        // 设置toolbar
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("选择年龄段");
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position can index datas directly because the adapter was given this same list.
                // For example, tapping the third row (position 2) yields "21-30岁", and "2" is sent
                // as age_group_value.
                BuildEntity.DataBean ageGroup = datas.get(position);
                // 跳转
                Intent intent = new Intent(mContext, AddDoorCardActivity.class);
                intent.putExtra("age_group_title", ageGroup.getName());
                intent.putExtra("age_group_value", ageGroup.getBuilding_sequence());
                startActivity(intent);
                App.getInstance().removeActivity(AddDoorCardActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void getData() {
        selectedIndex = getIntent().getIntExtra("selectedIndex", -1);
        list.setAdapter(new BuildAdapter(mContext, R.layout.item_build,
                initDatas()));
    }

    /**
     * Replaces datas with a new list on each call. The order makes each entry's index equal its
     * code, from 0 for "1-10岁" to 6 for "60岁以上".
     */
    private List<BuildEntity.DataBean> initDatas() {
        datas = new ArrayList<BuildEntity.DataBean>();
        datas.add(getBean("1-10岁", 0));
        datas.add(getBean("11-20岁", 1));
        datas.add(getBean("21-30岁", 2));
        datas.add(getBean("31-40岁", 3));
        datas.add(getBean("41-50岁", 4));
        datas.add(getBean("51-60岁", 5));
        datas.add(getBean("60岁以上", 6));
        return datas;
    }

    /**
     * Stores the same number twice, as the int coordinate and as its decimal string in
     * building_sequence, so 3 becomes coordinate 3 and "3".
     */
    private BuildEntity.DataBean getBean(String name, int i) {
        BuildEntity.DataBean dataBean = new BuildEntity.DataBean();
        dataBean.setName(name);
        dataBean.setCoordinate(i);
        dataBean.setBuilding_sequence(i + "");
        return dataBean;
    }

}
