/*
 * Runs a feedback form: the user picks one of five problem categories from a list, writes a
 * description whose length is counted live, attaches images in four slots, and submits everything
 * through Networks.addUserFeedback. Images come from a bottom sheet (album or camera) into
 * imgUrls. imgsCompress then recompresses them and appends each compressed path back to imgUrls,
 * and initImgs redraws the four thumbnail slots. Image slot clicks use one-based numbers while
 * delete clicks use zero-based list indexes. The isSubmit flag is shared by the click handler and
 * the network callbacks and blocks repeat submissions until a request fails.
 */
package com.eltevio.lezhu.activity;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hai.mediapicker.entity.Photo;
import com.hai.mediapicker.util.GalleryFinal;
import com.lzy.okgo.request.BaseRequest;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.UserFeedbackAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BaseEntity;
import com.eltevio.lezhu.http.CustomStringCallBack2;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.BottomSlideDialog;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.MyListUtils;
import com.eltevio.lezhu.util.StringUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UserFeedbackActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.list)
    MyListView list;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.contentNum)
    TextView contentNum;
    @BindView(R.id.imgNum)
    TextView imgNum;
    @BindView(R.id.imgLayout1)
    RelativeLayout imgLayout1;
    @BindView(R.id.imgLayout2)
    RelativeLayout imgLayout2;
    @BindView(R.id.imgLayout3)
    RelativeLayout imgLayout3;
    @BindView(R.id.imgLayout4)
    RelativeLayout imgLayout4;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.imgDel1)
    ImageView imgDel1;
    @BindView(R.id.imgDel2)
    ImageView imgDel2;
    @BindView(R.id.imgDel3)
    ImageView imgDel3;
    @BindView(R.id.imgDel4)
    ImageView imgDel4;
    private UserFeedbackAdapter adapter;

    /**
     * Held so the picker listener can dismiss the sheet that showPortraitDialog opened most
     * recently.
     */
    private BottomSlideDialog mBottomSlideDialog;

    /**
     * Category labels in display order; a row's position plus one becomes the submitted type.
     */
    private LinkedList<String> types = new LinkedList<>();
    /**
     * Local image paths in slot order; slot n shows entry n-1. imgsCompress swaps in a new list
     * instance, so code must read this field each time rather than keep a reference to the list.
     */
    LinkedList<String> imgUrls = new LinkedList<>();
    /**
     * Selected category, one-based; -1 means nothing was picked, which blocks submission.
     */
    private int type = -1;


    /**
     * Gate for the submit button: true allows a request, it is cleared when a request starts, and
     * only a network error sets it back; after success it stays false until the screen closes.
     */
    private boolean isSubmit = true;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_feedback;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("用户反馈");
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the raw character count with spaces included, e.g. "ab c" shows 4.
                contentNum.setText(charSequence.toString().length()+"");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        list.setOnScrollListener(null);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions are zero-based while the submitted type is one-based: tapping the
                // first row (i = 0) gives type 1, and the adapter receives the same one-based
                // value.
                type = 1+i;
                adapter.setSelectedIndex(type);
            }
        });

    }


    @OnClick({R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.imgDel1, R.id.imgDel2, R.id.imgDel3, R.id.imgDel4
            , R.id.submit})
    public void onViewClicked(View view) {
        // Serializes click handling on the activity's monitor.
        synchronized (UserFeedbackActivity.this) {
            switch (view.getId()) {
                case R.id.img1:
                    // Image slots pass one-based numbers so uploadImg can compare them with the
                    // current image count.
                    uploadImg(1);
                    break;
                case R.id.img2:
                    uploadImg(2);
                    break;
                case R.id.img3:
                    uploadImg(3);
                    break;
                case R.id.img4:
                    uploadImg(4);
                    break;
                case R.id.imgDel1:
                    // Delete icons pass zero-based list indexes, matching imgUrls.remove.
                    delImg(0);
                    break;
                case R.id.imgDel2:
                    delImg(1);
                    break;
                case R.id.imgDel3:
                    delImg(2);
                    break;
                case R.id.imgDel4:
                    delImg(3);
                    break;
                case R.id.submit:
                    // Drops taps while a request is in flight or after one has succeeded.
                    if (!isSubmit) {
                        return;
                    }
                    if (type < 1) {
                        ToastUtil.showLong(this, "请选择你想反馈的问题点");
                        return;
                    }
                    String description = content.getText().toString();
                    if (StringUtil.isNullOrEmptyTrim(description)) {
                        ToastUtil.showLong(this, "请输入反馈描述");
                        return;
                    }
                    // Checks the untrimmed length, so leading or trailing spaces count toward the
                    // minimum of 10.
                    if (description.length()<10) {
                        ToastUtil.showLong(this, "反馈描述不能少于10个字");
                        return;
                    }
                    // Cleared before the files are built and the request is sent, so a second tap
                    // in the meantime is ignored.
                    isSubmit = false;
                    List<File> files = new ArrayList<>();
                    // Each stored path becomes a File; with no images the list sent is empty.
                    for (String imgUrl : imgUrls) {
                        files.add(new File(imgUrl));
                    }

                    // onBefore also clears isSubmit when the request actually starts, and the
                    // outcome arrives in onAnalysis or onError.
                    Networks.addUserFeedback(mContext, type, description, files, new CustomStringCallBack2(mContext, true) {
                        @Override
                        public void onAnalysis(BaseEntity result) {
                            // Left false so no second feedback can be sent before the delayed
                            // finish runs.
                            isSubmit = false;

                            ToastUtil.show(mContext, "谢谢您的意见建议，您的支持是我们最大的动力", 2000);

                            // Waits the same 2000 ms the toast is shown, so the thank-you message
                            // is visible before the screen closes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);

                            // Only a failure re-enables submit, letting the user retry.
                            isSubmit = true;

                            ToastUtil.showShort(mContext, "当前网络出现问题！");
                        }

                        @Override
                        public void onAfter(String s, Exception e) {
                            super.onAfter(s, e);
                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            isSubmit = false;
                        }
                    });
                    break;
            }
        }

    }

    private void uploadImg(int index) {
        // Opens the picker only for a slot at or past the next free one: with 2 images, tapping
        // slot 3 (2 < 3) opens it, while tapping slot 1 (2 < 1 is false) does nothing, so filled
        // slots cannot be replaced this way.
        if (imgUrls.size()<index) {
            showPortraitDialog();
        }
    }

    private void delImg(final int index) {
        // Asks for confirmation before removing; cancelling changes nothing.
        new AlertDialog.Builder(mContext)
                .setTitle("提醒")
                .setMessage("您认要删除这张图片吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Removal shifts later paths down one slot, so initImgs must redraw every
                        // slot afterwards.
                        imgUrls.remove(index);
                        initImgs();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Redraws the slots from imgUrls: slot n+1 is shown once n images exist, so one empty add slot
     * follows the last image until all four are filled, and a delete icon appears only on filled
     * slots. With 2 images, layouts 2 and 3 are visible and layout 4 is gone, deletes 1 and 2 are
     * visible, img1 and img2 load their paths, and img3 shows the add icon.
     */
    final void initImgs() {
        imgNum.setText(imgUrls.size() + "");

        imgLayout4.setVisibility(imgUrls.size() >= 3 ? View.VISIBLE : View.GONE);
        imgDel4.setVisibility(imgUrls.size() > 3 ? View.VISIBLE : View.INVISIBLE);

        imgLayout3.setVisibility(imgUrls.size() >= 2 ? View.VISIBLE : View.GONE);
        imgDel3.setVisibility(imgUrls.size() > 2 ? View.VISIBLE : View.INVISIBLE);

        imgLayout2.setVisibility(imgUrls.size() >= 1 ? View.VISIBLE : View.GONE);
        imgDel2.setVisibility(imgUrls.size() > 1 ? View.VISIBLE : View.INVISIBLE);

        imgDel1.setVisibility(imgUrls.size() > 0 ? View.VISIBLE : View.INVISIBLE);

        // Each branch either loads the matching path or resets the slot to the add icon, which
        // matters after a delete has shifted paths down.
        if (imgUrls.size() >= 4) {
            Glide.with(mContext)
                    .load(imgUrls.get(3))
                    .placeholder(R.mipmap.community_avatar)  //占位符
                    .diskCacheStrategy(DiskCacheStrategy.ALL)  //缓存全部
                    .into(img4);
        } else {
            img4.setImageResource(R.mipmap.add_img);
        }

        if (imgUrls.size() >= 3) {
            Glide.with(mContext)
                    .load(imgUrls.get(2))
                    .placeholder(R.mipmap.community_avatar)  //占位符
                    .diskCacheStrategy(DiskCacheStrategy.ALL)  //缓存全部
                    .into(img3);
        } else {
            img3.setImageResource(R.mipmap.add_img);
        }

        if (imgUrls.size() >= 2) {
            Glide.with(mContext)
                    .load(imgUrls.get(1))
                    .placeholder(R.mipmap.community_avatar)  //占位符
                    .diskCacheStrategy(DiskCacheStrategy.ALL)  //缓存全部
                    .into(img2);
        } else {
            img2.setImageResource(R.mipmap.add_img);
        }

        if (imgUrls.size() >= 1) {
            Glide.with(mContext)
                    .load(imgUrls.get(0))
                    .placeholder(R.mipmap.community_avatar)  //占位符
                    .diskCacheStrategy(DiskCacheStrategy.ALL)  //缓存全部
                    .into(img1);
        } else {
            img1.setImageResource(R.mipmap.add_img);
        }


    }

    @Override
    protected void getData() {

        // The order here fixes the type numbers: the first label is type 1 and the fifth is type
        // 5.
        types.add("功能异常：功能故障或不可用");
        types.add("产品建议：用的不爽，我有建议");
        types.add("安全问题：密码、隐私等");
        types.add("商户终端异常：无法支付、支付慢等");
        types.add("其他问题");
        adapter = new UserFeedbackAdapter(this, types);
        list.setAdapter(adapter);
    }


    /**
     * Builds a new bottom sheet on each call, with album, camera and cancel buttons sharing one
     * listener; the new dialog replaces the reference in mBottomSlideDialog.
     */
    public void showPortraitDialog() {
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        View view = View.inflate(this.getApplicationContext(), R.layout.dialog_portraint, null);
        Button btn1 = (Button) view.findViewById(R.id.album_selection_bt);
        btn1.setText("相册选择");
        btn1.setOnClickListener(myOnClickListener);
        Button btn2 = (Button) view.findViewById(R.id.camera_bt);
        btn2.setText("拍照");
        btn2.setOnClickListener(myOnClickListener);
        Button btn3 = (Button) view.findViewById(R.id.dismiss_bt);
        btn3.setOnClickListener(myOnClickListener);

        mBottomSlideDialog = new BottomSlideDialog(this, R.style.ActionSheetDialogStyle);
        mBottomSlideDialog.setContentView(view);
        mBottomSlideDialog.show();
    }

    /**
     * Handles the three sheet buttons. Whichever was tapped, the sheet is dismissed afterwards,
     * and both picker paths end in imgsCompress.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.album_selection_bt:
                    // Passes 4 minus the current count, the number of free slots; with 1 image
                    // stored it passes 3.
                    GalleryFinal.selectMedias(mContext, 1, 4 - imgUrls.size(), new GalleryFinal.OnSelectMediaListener() {
                        @Override
                        public void onSelected(ArrayList<Photo> photos) {
                            for (Photo photo : photos) {
                                imgUrls.add(photo.getPath());
                            }
                            imgsCompress();
                        }
                    });
                    break;
                case R.id.camera_bt:
                    GalleryFinal.captureMedia(mContext, 1, Environment.getExternalStorageDirectory().getAbsolutePath(), 15000, new GalleryFinal.OnCaptureListener() {
                        @Override
                        public void onSelected(Photo photo) {
                            LogUtils.e("拍摄", "拍摄完成：" + photo);
                            // A null result leaves the list and the slots unchanged.
                            if (photo == null) {
                                return;
                            }
                            imgUrls.add(photo.getPath());
                            imgsCompress();
                        }
                    });
                    break;
            }
            mBottomSlideDialog.dismiss();
        }
    }


    /**
     * Recompresses every stored image, not just new ones. It copies the current paths, empties
     * imgUrls, and lets each Luban success append the compressed file's path and redraw the slots.
     * Until every callback has arrived, imgUrls holds only the images finished so far.
     */
    private void imgsCompress() {
        if (MyListUtils.isBlank(imgUrls)) {
            return;
        }
        // The JSON round-trip yields a separate list of the same strings, so Luban's input stays
        // intact while imgUrls is reset.
        List<String> urls = JSON.parseArray(JSON.toJSONString(imgUrls), String.class);
        imgUrls = new LinkedList<>();

        // Luban leaves files of 100 KB or less uncompressed and writes its output into the app's
        // external cache directory.
        Luban.with(this)
                .load(urls)
                .ignoreBy(100)
                .setTargetDir(getExternalCacheDir().getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths that do not end in .gif, in any letter case, are
                        // compressed; "a.GIF" is lowercased and excluded.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // TODO 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        imgUrls.add(file.getAbsolutePath());

                        // The redraw goes through runOnUiThread, so the view updates run on the
                        // main thread whatever thread delivers this callback.
                        runOnUiThread(()->{
                            initImgs();
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // TODO 当压缩过程出现问题时调用
                    }
                }).launch();
    }
}
