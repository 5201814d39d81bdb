/*
 * Drives the home screen: a fixed image banner, a menu grid, a web page with a JavaScript bridge,
 * and a label naming the current community. Data loads in a chain: getData reads the saved city,
 * then getAllCity finds that city's unique_id and, on a match, getCommunity and getMenu fetch
 * nearby communities and the menu with it. With no saved city, only the menu loads at first, and
 * the first location fix saves the city and starts getAllCity. The location listener and the
 * network callbacks share the city, unique_id, community, sequence and coordinate fields.
 * Pull-to-refresh reruns getData and reloads the page.
 */
package com.eltevio.lezhu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.AddDoorCardActivity;
import com.eltevio.lezhu.activity.AuthorizedActivity;
import com.eltevio.lezhu.activity.LoginActivity;
import com.eltevio.lezhu.activity.MyDoorCardActivity;
import com.eltevio.lezhu.activity.OpenDoorActivity;
import com.eltevio.lezhu.activity.SwitchCityActivity;
import com.eltevio.lezhu.activity.WebViewActivity;
import com.eltevio.lezhu.adapter.GridViewAdapter;
import com.eltevio.lezhu.base.BaseFragment;
import com.eltevio.lezhu.entity.CityEntity;
import com.eltevio.lezhu.entity.CommunityEntity;
import com.eltevio.lezhu.entity.LocationEntity;
import com.eltevio.lezhu.entity.MenuEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.DistanceUtils;
import com.eltevio.lezhu.util.GlideImageLoader;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.util.UniCodeUtil;
import com.eltevio.lezhu.weight.ScrollWebView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.iv_coordinate)
    ImageView ivCoordinate;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.webView)
    ScrollWebView mWebView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.fake_statusbar_view)
    View mFakeStatusbarView;
    @BindView(R.id.rl_location)
    RelativeLayout mRlLocation;
    //百度LBS
    public LocationClient mLocationClient = null;
    /**
     * Receives each location fix from mLocationClient; initLBS registers it before the client
     * starts.
     */
    private LocationListener mLocationListener = new LocationListener();

    //百度定位获取的地址信息
    private String city = "";
    /**
     * Set by getData when no city is saved, so that the first location fix runs getAllCity once;
     * the listener clears it after that call.
     */
    private boolean isFirst = false;
    private List<CityEntity.DataBean> cityList;
    /**
     * Id of the saved city as matched in the city list; it stays empty until getAllCity finds a
     * name match, and getMenu and getCommunity send it as it stands.
     */
    private String unique_id = "";
    private LocationEntity mLocationEntity = new LocationEntity();
    /**
     * Name shown in tvLocation: loaded from preferences by getData, otherwise filled with the
     * first nearby community, and replaced by the listener when the fix is far from coordinate.
     */
    private String currentCommunity = "";
    /**
     * Towns sequence of the chosen community, sent with currentCommunity to MyDoorCardActivity.
     */
    private String sequence = "";
    private CommunityEntity mCommunityEntity;
    private MenuEntity mMenuEntity;
    /**
     * Comma-separated pair for the chosen community; the listener reads index 0 as latitude and
     * index 1 as longitude, and an empty value turns the distance check off.
     */
    private String coordinate = "";
    /**
     * Nearby communities from the last successful getCommunity; it starts empty, so the listener's
     * size check works before any response arrives.
     */
    private List<CommunityEntity.DataBean.NearbyBean> communityList = new ArrayList<>();
    private List<Integer> images;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        initLBS();
        initBanner();
        setWebView();
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        // The spinner shows from the start and stays until getMenu succeeds or a request reports
        // an error.
        mSwipeRefresh.setRefreshing(true);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the whole load chain and calls setWebView again, which
                // reapplies the settings, re-adds the bridge and reloads the page.
                mSwipeRefresh.setRefreshing(true);
                getData();
                setWebView();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the menu items given to GridViewAdapter. Position 0 opens
                // AddDoorCardActivity with no login check, while positions 1 to 3 need a saved
                // user-mark.
                switch (position) {
                    case 0:
                        mContext.startActivity(new Intent(mContext, AddDoorCardActivity.class));
                        break;
                    case 1:
                        // An empty user-mark in preferences counts as logged out, so the user is
                        // sent to LoginActivity instead.
                        if (String.valueOf(SPUtil.get(mContext, "user-mark", "")).equals("")) {
                            ToastUtil.showShort(mContext, "您还没登录，请先登录！");
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            mContext.startActivity(new Intent(mContext, AuthorizedActivity.class));
                        }
                        break;
                    case 2:
                        if (String.valueOf(SPUtil.get(mContext, "user-mark", "")).equals("")) {
                            ToastUtil.showShort(mContext, "您还没登录，请先登录！");
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            Intent intent = new Intent(mContext, MyDoorCardActivity.class);
                            // Sends the community and sequence as they are now; both can still be
                            // empty if getCommunity has not answered yet.
                            intent.putExtra("current_community", currentCommunity);
                            intent.putExtra("sequence", sequence);
                            mContext.startActivity(intent);
                        }
                        break;
                    case 3:
                        if (String.valueOf(SPUtil.get(mContext, "user-mark", "")).equals("")) {
                            ToastUtil.showShort(mContext, "您还没登录，请先登录！");
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            mContext.startActivity(new Intent(mContext, OpenDoorActivity.class));
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void getData() {
        // Reads the city key, which LocationListener writes on every fix.
        city = String.valueOf(SPUtil.get(mContext, "city", ""));
        // With no saved city, the city lookup waits for the first fix, but the menu loads now with
        // whatever unique_id holds.
        if (city.equals("")) {
            isFirst = true;
            getMenu();
        } else {
            getAllCity();
        }
        //上次选择地址
        sequence = String.valueOf(SPUtil.get(mContext, "sequence", ""));
        currentCommunity = String.valueOf(SPUtil.get(mContext, "community_name", ""));
        coordinate = String.valueOf(SPUtil.get(mContext, "coordinate", ""));
        String token = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
    }

    /**
     * Fills the banner with four bundled images in a fixed order.
     */
    private void initBanner() {
        images = new ArrayList<>();
        images.add(R.mipmap.banner_one);
        images.add(R.mipmap.banner_two);
        images.add(R.mipmap.banner_three);
        images.add(R.mipmap.banner_four);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Accordion);
        //设置指示器样式
        banner.setBannerStyle(1);
        //banner设置方法全部调用完毕后最后调用
        banner.start();
    }

    @SuppressLint("JavascriptInterface")
    private void setWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Cached resources are used whenever they exist, whatever their age; the network is used
        // only when the cache misses.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Appends ";lezhuapp_android" to the default user agent, so it is sent with every page
        // request.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";lezhuapp_android");
        // Exposes JavaScriptObject to page scripts as window.android; its methods answer by
        // calling the page's AJaxFn function.
        mWebView.addJavascriptInterface(new JavaScriptObject(), "android");
        mWebView.loadUrl("https://h5.app.example/home.html");
        // Every navigation the page starts opens in WebViewActivity instead; returning true stops
        // this WebView from loading it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Fetches the city list and matches city by exact name; a match sets unique_id, loads
     * communities and the menu, and returns at once.
     */
    private void getAllCity() {
        Networks.postAllCity(mContext, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (RequestUtil.isJson(s)) {
                    CityEntity mCityEntity = new Gson().fromJson(s, CityEntity.class);
                    if (mCityEntity.getErrno() == 0) {
                        if (mCityEntity.getData() != null) {
                            cityList = mCityEntity.getData();
                            if (city != null && !city.equals("")) {
                                // For example, if the third entry's cname equals city, i = 2
                                // supplies unique_id and the loop ends there; only the first match
                                // counts.
                                for (int i = 0; i < cityList.size(); i++) {
                                    if (cityList.get(i).getCname().equals(city)) {
                                        unique_id = cityList.get(i).getUnique_id();
                                        getCommunity();
                                        getMenu();
                                        return;
                                    }
                                }
                            }
                        }
                    } else if (mCityEntity.getErrno() == 20003) {
                        getAllCity();
                        return;
                    }
                }
                // Every other outcome (no match, null data, a non-JSON body or another errno)
                // still loads the menu with the current unique_id.
                getMenu();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the menu still loads, and the spinner stops here directly.
                getMenu();
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Requests the communities for unique_id; the first nearby entry is the default when nothing
     * was chosen earlier.
     */
    private void getCommunity() {
        Networks.postCommunities(mContext, unique_id, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (RequestUtil.isJson(s)) {
                    mCommunityEntity = new Gson().fromJson(s, CommunityEntity.class);
                    if (mCommunityEntity.getErrno() == 0) {
                        if (mCommunityEntity.getData() != null) {
                            if (mCommunityEntity.getData().getNearby() != null && mCommunityEntity.getData().getNearby().size() > 0) {
                                communityList = mCommunityEntity.getData().getNearby();
                                // A name saved in preferences takes priority over the nearest one;
                                // name and coordinate come from entry 0 only when no name is
                                // saved.
                                if (currentCommunity.equals("")) {
                                    tvLocation.setText(communityList.get(0).getName());
                                    currentCommunity = communityList.get(0).getName();
                                    coordinate = communityList.get(0).getCoordinate();
                                } else {
                                    tvLocation.setText(currentCommunity);
                                }
                                // Sequence is filled on its own, so a saved community with no
                                // saved sequence gets entry 0's sequence.
                                if (sequence.equals("")) {
                                    sequence = mCommunityEntity.getData().getNearby().get(0).getTowns_sequence();
                                }
                            } else {
                                ToastUtil.showShort(mContext, "找不到附近小区！");
                            }
                        }
                    } else if (mCommunityEntity.getErrno() == 30203) {
                        ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！");
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Fills the grid from the menu response; on success this is what stops the refresh spinner.
     */
    private void getMenu() {
        Networks.postMenu(mContext, unique_id, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (RequestUtil.isJson(s)) {
                    mMenuEntity = new Gson().fromJson(s, MenuEntity.class);
                    if (mMenuEntity.getErrno() == 0) {
                        if (mMenuEntity.getData() != null) {
                            mGridView.setAdapter(new GridViewAdapter(mContext, mMenuEntity.getData()));
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    public void initLBS() {
        //初始化定位服务
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        //设置locationClientOption
        option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setAddrType("all");
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(10000);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        option.setIsNeedAddress(true);
        option.setEnableSimulateGps(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        mLocationClient.setLocOption(option);
        // With the options above, the client reports a fix every 10000 ms until onPause stops it.
        mLocationClient.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts fixes each time the fragment is shown; it relies on initLBS having created
        // mLocationClient.
        mLocationClient.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates while the fragment is hidden.
        mLocationClient.stop();
    }


    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            city = bdLocation.getCity();
            mLocationEntity.setAddrs(UniCodeUtil.utf8ToUnicode(bdLocation.getAddrStr()));
            mLocationEntity.setCity(UniCodeUtil.utf8ToUnicode(bdLocation.getCity()));
            mLocationEntity.setCity_code(UniCodeUtil.utf8ToUnicode(bdLocation.getCityCode()));
            mLocationEntity.setCommunity("");
            mLocationEntity.setCountry(UniCodeUtil.utf8ToUnicode(bdLocation.getCountry()));
            mLocationEntity.setCountry_code(UniCodeUtil.utf8ToUnicode("86"));
            mLocationEntity.setDistrict(UniCodeUtil.utf8ToUnicode(bdLocation.getDistrict()));
            // Joins the names of nearby points of interest, with a comma after each one: A and B
            // give "A,B,".
            StringBuffer s = new StringBuffer(256);
            if (bdLocation.getPoiList() != null) {
                for (int i = 0; i < bdLocation.getPoiList().size(); i++) {
                    s.append(bdLocation.getPoiList().get(i).getName() + ",");
                }
            }
            mLocationEntity.setPeriphery(UniCodeUtil.utf8ToUnicode(s.toString()));
            mLocationEntity.setStreet(UniCodeUtil.utf8ToUnicode(bdLocation.getStreet()));
            mLocationEntity.setState(UniCodeUtil.utf8ToUnicode(bdLocation.getProvince()));
            // A missing description is stored as an empty string and is not converted.
            if (bdLocation.getLocationDescribe() != null) {
                mLocationEntity.setLocaltion_describe(UniCodeUtil.utf8ToUnicode(bdLocation.getLocationDescribe()));
            } else {
                mLocationEntity.setLocaltion_describe("");
            }
            mLocationEntity.setLatitude(bdLocation.getLatitude());
            mLocationEntity.setLongitude(bdLocation.getLongitude());
            String result = new Gson().toJson(mLocationEntity);
            SPUtil.put(mContext, "position", result);
            SPUtil.put(mContext, "city", city);
            SPUtil.put(mContext, "latitude", bdLocation.getLatitude());
            SPUtil.put(mContext, "longitude", bdLocation.getLongitude());
            // Only the first fix after getData found no saved city starts the city lookup;
            // clearing the flag keeps later fixes from repeating it.
            if (isFirst) {
                getAllCity();
                isFirst = false;
            }
            // For example, coordinate "30.1,120.2" splits into latitude 30.1 and longitude 120.2,
            // passed after the fix's longitude and latitude. At a distance above 500 with
            // communities loaded, entry 0 replaces the label, name and sequence; coordinate itself
            // stays unchanged.
            if (!coordinate.equals("")) {
                String[] strings = coordinate.split(",");
                double distance = DistanceUtils.GetDistance(bdLocation.getLongitude(), bdLocation.getLatitude(), Double.parseDouble(strings[1]), Double.parseDouble(strings[0]));
                if (distance > 500 && communityList.size() > 0) {
                    currentCommunity = communityList.get(0).getName();
                    sequence = communityList.get(0).getTowns_sequence();
                    tvLocation.setText(currentCommunity);
                }
            }
        }
    }

    /**
     * Writes "0" under the type key, then opens SwitchCityActivity.
     */
    @OnClick(R.id.rl_location)
    public void onViewClicked() {
        SPUtil.put(mContext, "type", "0");
        startActivity(new Intent(mContext, SwitchCityActivity.class));
    }

    /**
     * The WebView calls these methods on its own background thread, not the UI thread.
     */
    public class JavaScriptObject {
        @JavascriptInterface
        public void HttpPost(String url, final String s, String fnId) {
            Map<String, String> map = new HashMap<>();
            JSONObject object = JSON.parseObject(s);
            // Each top-level value becomes its string form; for example {"a":1,"b":{"c":2}} gives
            // a="1" and b="{"c":2}".
            for (String key : object.keySet()) {
                map.put(key, object.getString(key));
            }

            Networks.postHtml5(mContext, url, map, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // quote wraps and escapes both values as string literals, so quotes in the
                    // response body cannot end the call early.
                    String script = "AJaxFn(" + org.json.JSONObject.quote(fnId) + "," + org.json.JSONObject.quote(s) + ",'success')";
                    mWebView.evaluateJavascript(script, null);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // The error path builds a javascript: URL with plain single quotes around fnId
                    // and a fixed body, and reports "error" to AJaxFn.
                    String error = "{\"code\",0}";
                    String url1 = "javascript:AJaxFn('" + fnId + "','" + error.toString() + "','error')";
                    mWebView.loadUrl(url1);
                }
            });
        }

        @JavascriptInterface
        public void LocalAppData(String key) {
            final Map<String, String> map = new HashMap<>();
            String userData = String.valueOf(SPUtil.get(mContext, "data", ""));
            org.json.JSONObject object;
            String fn = "";
            try {
                object = new org.json.JSONObject(key);
                if (object.get("key").equals("user")) {
                    if (object.get("fn") != null) {
                        fn = object.getString("fn");
                        if (!userData.equals("")) {
                            final String script = "AJaxFn(" + org.json.JSONObject.quote(fn) + "," + org.json.JSONObject.quote(userData) + ",'get')";
                            // Posted to the WebView because these methods run off the UI thread,
                            // and evaluateJavascript must run on it.
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.evaluateJavascript(script, null);
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(mContext).setTitle("App Titler").setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            }).create().show();
            return true;
        }
    }
}
