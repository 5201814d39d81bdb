/*
 * Shows a screen for choosing a residential community. It requests the communities for the id
 * passed in the intent and shows nearby ones in a list header. All communities appear below,
 * sorted by the first pinyin letter of their name, with a letter sidebar for jumping through them.
 * initView must build the header and sidebar listener before getData sends the request. On
 * success, CommunitySort fills citySortList, which both the list adapter and the sidebar read. The
 * user name and door card from the intent are handed to both adapters.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.CommunityAdapter;
import com.eltevio.lezhu.adapter.CommunityNearbyAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.CitySortEntity;
import com.eltevio.lezhu.entity.CommunityEntity;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.LetterComparator;
import com.eltevio.lezhu.util.PinyinUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.LoadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommunityActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_community)
    LRecyclerView mRvCommunity;
    @BindView(R.id.sidebar_community)
    WaveSideBar mSidebarCommunity;
    @BindView(R.id.LoadingView)
    LoadView mLoadingView;

    /**
     * Header layout holding the nearby list; it is inflated once in initView and attached to the
     * recycler adapter only after a successful response.
     */
    private View heardView;
    private CommunityAdapter mCommunityAdapter;
    private CommunityEntity mCommunityEntity;
    private ListView mListView;
    /**
     * Sorted communities shared by the list adapter and the sidebar; it stays null until the first
     * successful response.
     */
    private List<CitySortEntity> citySortList;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private String unique_id = "";
    private String user_name = "";
    private String door_card = "";
    private List<CommunityEntity.DataBean.NearbyBean> nearbyList = new ArrayList<>();
    private List<PermitsEntity.DataBean> permitsList = new ArrayList<>();
    private String type = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_community;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("选择小区");
        mRvCommunity.setLayoutManager(new LinearLayoutManager(mContext));
        heardView = LayoutInflater.from(mContext).inflate(R.layout.item_community_heardview, null);
        mListView = ButterKnife.findById(heardView, R.id.lv_community_nearby);
        mSidebarCommunity.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Sidebar taps before the data has loaded are ignored.
                if (citySortList == null) {
                    return;
                }
                // Linear scan for the first entry whose index letter matches; a letter with no
                // entry leaves the scroll position unchanged.
                for (int i = 0; i < citySortList.size(); i++) {
                    if (citySortList.get(i).getIndex().equals(index)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvCommunity.getLayoutManager();
                        // The header view occupies adapter position 0, so data index i sits at
                        // position i + 1. For example, if the first "C" item is at index 4, the
                        // list scrolls to position 5 with that row at the top edge.
                        layoutManager.scrollToPositionWithOffset(i + 1, 0);
                        return;
                    }
                }
            }
        });

    }


    @Override
    protected void getData() {
        unique_id = getIntent().getStringExtra("id");
        // user_name and door_card keep their empty defaults when the intent lacks them.
        if (getIntent().getStringExtra("user_name") != null) {
            user_name = getIntent().getStringExtra("user_name");
        }
        if (getIntent().getStringExtra("door_card") != null){
            door_card = getIntent().getStringExtra("door_card");
        }
        // The indicator keeps running until onSuccess stops it at its end.
        mLoadingView.StartLoading();
        Networks.postCommunities(mContext, unique_id, new CustomStringCallBack(mContext, mLoadingView) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (RequestUtil.isJson(s)) {
                    //小区Json
                    mCommunityEntity = new Gson().fromJson(s, CommunityEntity.class);
                    if (RequestUtil.isJson(s)) {
                        int errno = mCommunityEntity.getErrno();
                        // Only errno 0 with non-null data and a non-null nearby list builds the
                        // screen; if nearby is null, neither list is shown. Any other code shows a
                        // toast, and 30203 also opens the login screen.
                        if (errno == 0) {
                            if (mCommunityEntity.getData() != null) {
                                if (mCommunityEntity.getData().getNearby() != null) {
                                    //全部小区adapter
                                    mCommunityAdapter = new CommunityAdapter(
                                            mContext, user_name, door_card);
                                    //RecyclerView配置头部
                                    nearbyList = mCommunityEntity.getData().getNearby();
                                    mListView.setAdapter(new CommunityNearbyAdapter(mContext, nearbyList, user_name, door_card));
                                    // Converting and sorting the whole list here also sets
                                    // citySortList, which the sidebar needs.
                                    mCommunityAdapter.addAll(CommunitySort(mCommunityEntity.getData().getWhole()));
                                    mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCommunityAdapter);
                                    mLRecyclerViewAdapter.addHeaderView(heardView);
                                    mRvCommunity.setAdapter(mLRecyclerViewAdapter);
                                    //禁用刷新、加载更多功能
                                    mRvCommunity.setPullRefreshEnabled(false);
                                    mRvCommunity.setLoadMoreEnabled(false);
                                }
                            }
                        } else if (errno == 40200) {
                            ToastUtil.showShort(mContext, "当前城市还未有注册小区！" + mCommunityEntity.getErrno());
                        } else if (errno == 30203) {
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + mCommunityEntity.getErrno());
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                        }
                    }
                }
                // unbind in the binding class nulls this field, so the check avoids a crash if the
                // response arrives after the views were released. The indicator is stopped on
                // every success callback, whatever the errno or whether the body was JSON.
                if (mLoadingView != null) {
                    mLoadingView.StopLoading();
                }
            }
        });
    }


    /**
     * 小区名称排序
     */
    private List<CitySortEntity> CommunitySort(List<CommunityEntity.DataBean.WholeBean> wholeBeans) {
        // Each call replaces the list that was built before it.
        citySortList = new ArrayList<>();
        for (int i = 0; i < wholeBeans.size(); i++) {
            CitySortEntity contentItem = new CitySortEntity();
            contentItem.setName(wholeBeans.get(i).getName());
            contentItem.setId(wholeBeans.get(i).getTowns_sequence());
            contentItem.setCoordinate(wholeBeans.get(i).getCoordinate());
            // The index is the upper-cased first letter of the name's pinyin, so a name whose
            // pinyin starts with "b" goes under "B". This is the letter the sidebar matches
            // against.
            contentItem.setIndex(PinyinUtils.getPingYin(wholeBeans.get(i).getName()).substring(0, 1).toUpperCase());
            citySortList.add(contentItem);
        }
        // Sorting happens before the list is returned, so the adapter and the sidebar see the same
        // order.
        Collections.sort(citySortList, new LetterComparator());
        return citySortList;
    }


}
