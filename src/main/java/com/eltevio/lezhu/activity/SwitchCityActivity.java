/*
 * Shows a city picker: a header with the saved city and a grid of hot cities, above a
 * letter-sorted list of all cities with a side index for jumping to a letter. getData sends the
 * hot-city request, then fills the main list from one of two sources. If RealmHelper already holds
 * cities, the list is built from that cache after an 800 ms delay. Otherwise it comes from the
 * all-city request, and the response is then stored in the cache. CitySort turns city records into
 * CitySortEntity rows sorted by LetterComparator, and the sidebar listener searches that same
 * citySortList to map a letter to a list position. The intent's user_name and door_card are passed
 * to both adapters.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.CityAdapter;
import com.eltevio.lezhu.adapter.HotCityAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.db.RealmHelper;
import com.eltevio.lezhu.entity.CityEntity;
import com.eltevio.lezhu.entity.CitySortEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.LetterComparator;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.LoadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SwitchCityActivity extends BaseActivity {


    @BindView(R.id.LoadingView)
    LoadView mLoadingView;
    @BindView(R.id.rv_city)
    LRecyclerView mRvCity;
    @BindView(R.id.sidebar)
    WaveSideBar mSidebar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Header inflated in initView that holds tvCity and gvHotCity; it is added to each
     * LRecyclerViewAdapter, so it occupies recycler position 0 and shifts every city row down by
     * one.
     */
    private View heardView;
    private TextView tvCity;
    private GridView gvHotCity;
    private CityEntity mCityEntity;
    private CityAdapter mCityAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<CityEntity.DataBean> hotCityList;
    private RealmHelper mRealmHelper;
    /**
     * CitySort appends to this list and returns it, and the sidebar listener reads it, so row i
     * here is recycler position i + 1.
     */
    private List<CitySortEntity> citySortList = new ArrayList<>();
    private String type = "";
    /**
     * Empty defaults keep the adapters from receiving null when the intent carries no such extra.
     */
    private String user_name = "";
    private String door_card = "";


    @Override
    protected int getLayout() {
        return R.layout.activity_switch_city;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("切换城市");
        mRvCity.setLayoutManager(new LinearLayoutManager(mContext));
        //头布局
        heardView = LayoutInflater.from(mContext).inflate(R.layout.item_city_heardview,
                mRvCity, false);
        tvCity = ButterKnife.findById(heardView, R.id.tv_city);
        gvHotCity = ButterKnife.findById(heardView, R.id.gv_hot_city);
        //sidebar
        mSidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear scan for the first row whose index equals the tapped letter; with an
                // empty list, or no matching row, nothing scrolls.
                if (citySortList.size() > 0) {
                    for (int i = 0; i < citySortList.size(); i++) {
                        if (citySortList.get(i).getIndex().equals(index)) {
                            ((LinearLayoutManager) mRvCity.getLayoutManager()).scrollToPositionWithOffset(i + 1, 0);
                            return;
                        }
                    }
                }
            }
        });
        // This helper is closed in onStop through closeDefaultResource.
        mRealmHelper = new RealmHelper(mContext);
    }

    @Override
    protected void getData() {
        if (getIntent().getStringExtra("user_name") != null) {
            user_name = getIntent().getStringExtra("user_name");
        }
        if (getIntent().getStringExtra("door_card") != null) {
            door_card = getIntent().getStringExtra("door_card");
        }
        // If no city was saved, the header shows the default of two spaces.
        tvCity.setText(String.valueOf(SPUtil.get(mContext, "city", "  ")));
        // The loader starts before either request; both callbacks receive mLoadingView, and the
        // list branches below stop it themselves.
        mLoadingView.StartLoading();
        Networks.postHotCity(mContext, new CustomStringCallBack(mContext, mLoadingView) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A body that fails RequestUtil.isJson is ignored. With errno 0 and null data, the
                // grid stays empty; any non-zero errno shows a toast.
                if (RequestUtil.isJson(s)) {
                    mCityEntity = new Gson().fromJson(s, CityEntity.class);
                    if (mCityEntity.getErrno() == 0) {
                        if (mCityEntity.getData() != null) {
                            hotCityList = mCityEntity.getData();
                            HotCityAdapter adapter = new HotCityAdapter(mContext, hotCityList, user_name, door_card);
                            gvHotCity.setAdapter(adapter);
                        }
                    } else {
                        ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                    }
                }
            }
        });
        // A non-empty Realm cache skips the all-city request entirely, so the list shows whatever
        // was cached on an earlier visit.
        if (mRealmHelper.queryAllCity().size() > 0) {
            if (mLoadingView != null) {
                // postDelayed runs on the UI thread after 800 ms. It queries the cache again,
                // builds the adapter and header, and turns off pull-refresh and load-more, because
                // the whole list is shown at once.
                mLoadingView.postDelayed(() -> {
                    mLoadingView.StopLoading();
                    mCityAdapter = new CityAdapter(mContext, user_name, door_card);
                    mCityAdapter.addAll(CitySort(mRealmHelper.queryAllCity()));
                    mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCityAdapter);
                    mLRecyclerViewAdapter.addHeaderView(heardView);
                    mRvCity.setAdapter(mLRecyclerViewAdapter);
                    mRvCity.setPullRefreshEnabled(false);
                    mRvCity.setLoadMoreEnabled(false);
                }, 800);
            }
        } else {
            Networks.postAllCity(mContext, new CustomStringCallBack(mContext, mLoadingView) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // When isRuning() is false, the method returns before touching any view, so
                    // the loader is not stopped on this path.
                    if (!isRuning()) {
                        return;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (RequestUtil.isJson(s)) {
                        mCityEntity = new Gson().fromJson(s, CityEntity.class);
                        if (mCityEntity.getErrno() == 0) {
                            if (mCityEntity.getData() != null) {
                                mCityAdapter = new CityAdapter(mContext, user_name, door_card);
                                mCityAdapter.addAll(CitySort(mCityEntity.getData()));
                                mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCityAdapter);
                                mLRecyclerViewAdapter.addHeaderView(heardView);
                                mRvCity.setAdapter(mLRecyclerViewAdapter);
                                mRvCity.setPullRefreshEnabled(false);
                                mRvCity.setLoadMoreEnabled(false);
                                // The entity is cached after the list is shown, so the next visit
                                // takes the Realm branch above.
                                mRealmHelper.insertAllCity(mCityEntity);
                            }
                        } else if (mCityEntity.getErrno() == 30203) {
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + mCityEntity.getErrno());
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                        }
                    }
                    // The loader is stopped on every outcome that passes the isRuning check,
                    // including a non-JSON body.
                    if (mLoadingView != null) {
                        mLoadingView.StopLoading();
                    }
                }
            });
        }

    }

    /**
     * For each record, index is the first character of getSearch_index() (a search index "abc"
     * gives "a"), name comes from getCname and id from getUnique_id. The list is then sorted in
     * place with LetterComparator. An empty search index makes substring throw
     * StringIndexOutOfBoundsException.
     */
    private List<CitySortEntity> CitySort(List<CityEntity.DataBean> data) {

        for (int i = 0; i < data.size(); i++) {
            CitySortEntity sortEntity = new CitySortEntity();
            sortEntity.setIndex(data.get(i).getSearch_index().substring(0, 1));
            sortEntity.setName(data.get(i).getCname());
            sortEntity.setId(data.get(i).getUnique_id());
            citySortList.add(sortEntity);
        }

        Collections.sort(citySortList, new LetterComparator());
        return citySortList;
    }

    @Override
    protected void onStop() {
        // The Realm resource is released before super.onStop.
        mRealmHelper.closeDefaultResource();
        super.onStop();
    }
}
