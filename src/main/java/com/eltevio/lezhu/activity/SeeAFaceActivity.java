/*
 * Shows the current user's face images. A request keyed by the stored OpenId returns records whose
 * 'face' strings hold comma-separated quoted paths. Those paths are pulled out into a three-column
 * grid. The first path of the first record is also loaded into the round header image, beside that
 * record's qst_faceid. initView creates the grid adapter that the reply handler later fills. The
 * loader starts before the request and stops at the end of onSuccess. An empty-state image appears
 * when no path is found.
 */
package com.eltevio.lezhu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.CircleImageView;
import com.eltevio.lezhu.weight.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeeAFaceActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rv_face_list)
    RecyclerView rvFaceList;
    @BindView(R.id.iv_load)
    LoadView mLoadView;
    @BindView(R.id.civ_header_one)
    CircleImageView circleImageView;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.iv_management_empty)
    ImageView mIvEmtry;

    /**
     * Created in initView; the reply handler replaces its whole data set, so it must exist before
     * a reply arrives.
     */
    FaceListAdapter faceListAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_see_a_face;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("查看人脸");

        // The layout manager and adapter get the application context; the adapter keeps it for its
        // Glide loads.
        rvFaceList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        faceListAdapter = new FaceListAdapter(getApplicationContext());
        rvFaceList.setAdapter(faceListAdapter);

    }

    @Override
    protected void getData() {
        getUserFace();
    }


    /**
     * Opens this screen from any activity without extras.
     */
    public static void invoke(Activity activity) {
        activity.startActivity(new Intent(activity, SeeAFaceActivity.class));
    }


    private void getUserFace() {
        mLoadView.StartLoading();

        Networks.qstFace(mContext,
                String.valueOf(SPUtil.get(mContext, "OpenId", "")),
                new CustomStringCallBack(mContext, mLoadView) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.json(s);

                        String imagePath = "";

                        try {
                            JSONObject object = new JSONObject(s);
                            // A non-zero errno leaves the header, grid and empty image as they
                            // were, but the loader is still stopped below.
                            if (object.getInt("errno") == 0) {

                                JSONArray jsonArray = object.getJSONArray("data");

                                if (jsonArray.length() > 0) {
                                    JSONObject imageobj = (JSONObject) jsonArray.get(0);//得到每个对象
                                    imagePath = imageobj.getString("face");
                                    user_name.setText(imageobj.getString("qst_faceid")+"");

                                    // Only the first comma piece of the first record feeds the
                                    // header; for a face value of ["a b.jpg","c.jpg"] this piece
                                    // is ["a b.jpg" with its bracket and quotes.
                                    String imagePathImg = imagePath.split(",")[0];

                                    // A piece is used only when it has a quote past position 0.
                                    // The text between its first and last quote becomes the path,
                                    // with spaces turned into '+', so ["a b.jpg" gives a+b.jpg.
                                    // Without such a quote the header image is not loaded.
                                    if(imagePathImg.indexOf("\"")>=0&&imagePathImg.lastIndexOf("\"")>0){

                                        imagePathImg = imagePathImg.substring(imagePathImg.indexOf("\"")+1,imagePathImg.lastIndexOf("\"")).replace(" ","+");

                                        Glide.with(getApplicationContext())
                                                .load(imagePathImg)
                                                .into(circleImageView);
                                    }
                                }

                                // Collects every usable piece of every record in reply order, the
                                // header's piece included; a piece whose quoted text is empty is
                                // dropped.
                                List<String> imagePathList = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);//得到每个对象

                                    String result = jsonObject.getString("face");

                                    // Each piece keeps its bracket and quotes until the substring
                                    // below; from the example above the second piece is "c.jpg"]
                                    // and yields c.jpg.
                                    String[] imageList = result.split(",");

                                    for (String file_name : imageList) {

                                        if(file_name.indexOf("\"")>=0&&file_name.lastIndexOf("\"")>0){

                                            String imagePath2 = file_name.substring(file_name.indexOf("\"")+1,file_name.lastIndexOf("\"")).replace(" ","+");

                                            if(imagePath2.length()>0){
                                                imagePathList.add(imagePath2);
                                            }
                                        }
                                    }
                                }

                                // When nothing was found only the empty image is shown; setNewData
                                // is not called, so any earlier grid contents stay.
                                if (imagePathList.size() > 0) {
                                    faceListAdapter.setNewData(imagePathList);
                                    mIvEmtry.setVisibility(View.GONE);

                                } else {
                                    mIvEmtry.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // The loader is stopped here on the success path only; onError does not
                        // stop it itself but calls super.onError on the callback that was given
                        // mLoadView.
                        if (mLoadView != null) {
                            mLoadView.StopLoading();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showShort(mContext, "当前网络出现问题！");
                    }
                }
        );
    }

    /**
     * Grid adapter whose items are the image paths; each cell gets the pic_photo placeholder
     * before Glide starts loading the path into the same ImageView.
     */
    private class FaceListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        Context context;

        public FaceListAdapter(Context context) {
            super(R.layout.item_image);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView ivImag = helper.getView(R.id.iv_image);

            ivImag.setImageResource(R.mipmap.pic_photo);
            // An exception thrown while starting the load is printed, and the placeholder stays in
            // the cell.
            try {
                Glide.with(context)
                        .load(item)
                        .into(ivImag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
