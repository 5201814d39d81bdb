/*
 * Shows the door cards for the OpenId saved in preferences. initView() sets up the toolbar, the
 * title text and a vertical list layout. getData() posts the OpenId and, on a successful JSON
 * reply with data, puts the returned list into a CardListAdapter. Errno 30203 shows a toast and
 * opens LoginActivity; any other nonzero errno only shows a toast.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.CardListAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.AuthorizedCommEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyDoorCardActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_card_list)
    SwipeMenuRecyclerView mRvCardList;
    /**
     * Replaced as a whole by each successful reply rather than appended to.
     */
    private List<AuthorizedCommEntity.DataBean> cardList;


    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("我的门禁卡");
        mRvCardList.setLayoutManager(new LinearLayoutManager(mContext));

    }

    @Override
    protected void getData() {
        keepAdvertBitmap();
        // String.valueOf never returns null, so OpenId is a non-null string even if the stored
        // value is null.
        final String OpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        Networks.postUserOwners(mContext, OpenId, new CustomStringCallBack(mContext) {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (RequestUtil.isJson(s)) {
                    AuthorizedCommEntity partEntity = new Gson().fromJson(s, AuthorizedCommEntity.class);
                    if (partEntity.getErrno() == 0) {
                        if (partEntity.getData() != null) {
                            cardList = partEntity.getData();
                            mRvCardList.setAdapter(new CardListAdapter(mContext, R.layout.item_my_door_card, cardList));
                        }
                    } else if (partEntity.getErrno() == 30203) {
                        ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + partEntity.getErrno());
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                    }
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_door_card;
    }
}
