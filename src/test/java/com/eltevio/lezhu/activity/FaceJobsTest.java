/*
 * Robolectric tests walk the face screens against TestBackend: taking and checking a photo,
 * uploading and re-uploading it, viewing the stored faces, the community's application and payment
 * lists, and paying for the face service. Shared helpers pace the main looper around each click.
 * They deliver activity results by hand and bind RecyclerView rows through a fixed layout pass.
 * face() seeds an audit record for the signed-in owner, and weChatAnswers() fakes WeChat's reply
 * to a pay request by sending a PayResp bundle to WXPayEntryActivity. A seeded order only turns
 * paid when a test sets its status.
 */
package com.eltevio.lezhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.TestBackend;
import com.eltevio.lezhu.adapter.DoorCardTabInfoAdapter;
import com.eltevio.lezhu.entity.BindingDoorEntity;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import homeservice.Backend;
import homeservice.Store;
import host.HostCamera;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Face jobs: take a face photo, upload and re-upload it, see it, the community's face service and its payment. */
@RunWith(RobolectricTestRunner.class)
public class FaceJobsTest {

    /**
     * Resets the fake backend around each test so seeded applications and orders do not carry
     * over.
     */
    @Rule
    public TestBackend.Reset backend = new TestBackend.Reset();

    @Before
    public void device() {
        // Runtime permissions, the camera among them, are granted up front so no screen stops on a
        // permission request.
        TestBackend.allowPermissions();
    }

    private static void click(Activity a, int id) {
        // 600 ms of virtual time pass before each click, and the looper is drained after it, so
        // work posted by the click has run before the test reads the screen.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void back(Activity caller, Activity callee) {
        ShadowLooper.idleMainLooper();
        // The callee's own starting intent serves as the request, which the shadow matches to the
        // request code the caller used, so the caller's onActivityResult runs with the callee's
        // result code and data.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The rows of a list screen once the answer is shown (a layout pass binds them). */
    private static View row(RecyclerView list, int position) {
        // The wait needs at least position + 1 items, so row(list, 1) waits for two.
        TestBackend.waitFor(() -> data(list).size() > position);
        // The layout pass at 1080 x 1920 binds view holders. Without it,
        // findViewHolderForAdapterPosition returns null and the itemView access below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<?> data(RecyclerView list) {
        // SwipeMenuRecyclerView wraps its adapter, so the quick adapter that holds the items is
        // taken through getOriginAdapter.
        RecyclerView.Adapter<?> a = list instanceof SwipeMenuRecyclerView ? ((SwipeMenuRecyclerView) list).getOriginAdapter() : list.getAdapter();
        return ((BaseQuickAdapter<?, ?>) a).getData();
    }

    private static void tap(View v) {
        // The same pacing as click(), for views found inside rows or dialogs rather than by id on
        // an activity.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 拍照 on a face screen: the camera screen takes a photo, 使用照片 crops it and hands it back. */
    private static void takePhoto(Activity caller, int button) {
        // TestBackend.takePhoto then completes the camera screen the click started; it must follow
        // the click.
        click(caller, button);
        TestBackend.takePhoto(caller);
    }

    /** A face of the signed-in owner 13800000001 (OW0001, 乐居花园) with that audit status, as the office left it. */
    private static Store.Application face(String status) {
        // The record is added to the store before any screen loads, so the first owner-list
        // request already returns it. Callers change its fields afterwards to seed other owners.
        Store.Application a = new Store.Application();
        a.unique = "AP0100";
        a.openid = "OPENID0001";
        a.owner = "OW0001";
        a.room = "R1001101";
        // The face points at a file served under Backend.FILES; seeTheFaces expects that same path
        // in its list.
        a.face = Backend.FILES + "banner_1.png";
        a.status = status;
        TestBackend.store().applications.add(a);
        return a;
    }

    /** WeChat answering a pay request: it opens the app's WXPayEntryActivity with its PayResp. */
    private static void weChatAnswers(int errCode) {
        // The response's error code is serialised into the bundle with the key the SDK expects,
        // then sent to the app's own pay entry activity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.eltevio.lezhu";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapper reports the WeChat package name, so the message reaches the app as if WeChat
        // had sent it.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        WXPayEntryActivity entry = TestBackend.started(WXPayEntryActivity.class);
        // The shown result must carry the given error code, and the entry activity must finish
        // itself after handling it.
        assertTrue(((TextView) entry.findViewById(R.id.tv_wxpay_call_back)).getText().toString().startsWith("支付结果：5******" + errCode));
        assertTrue(entry.isFinishing());
    }

    /**
     * The camera screen opens the front camera, and switching moves it to the back one. Taking a
     * photo shows the result image, retaking hides it, and leaving with back returns
     * RESULT_CANCELED. The caller then keeps the submit button invisible.
     */
    @Test
    public void switchRetakeCancelAndAFlatPictureIsRefused() {
        TestBackend.signIn("13800000001");
        FaceVerificationActivity verify = Robolectric.buildActivity(FaceVerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceVerificationActivity.class)).setup().get();
        click(verify, R.id.tv_picture);
        PutHeaderPictureActivity cam = TestBackend.started(PutHeaderPictureActivity.class);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        click(cam, R.id.rl_change_camera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        click(cam, R.id.iv_take_photo);
        assertEquals(View.VISIBLE, cam.findViewById(R.id.iv_resultImage).getVisibility());
        click(cam, R.id.iv_re_photo);
        assertEquals(View.GONE, cam.findViewById(R.id.iv_resultImage).getVisibility());
        click(cam, R.id.tv_back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cam).getResultCode());
        back(verify, cam);
        assertEquals(View.INVISIBLE, verify.findViewById(R.id.tv_submit_photo).getVisibility());

        // a picture of one flat colour holds no face: the caller refuses it
        HostCamera.give(TestBackend.wall());
        takePhoto(verify, R.id.tv_picture);
        assertEquals("人脸质量检测不合格，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, verify.findViewById(R.id.tv_submit_photo).getVisibility());
    }

    @Test
    public void overviewReuploadsAFace() {
        TestBackend.signIn("13800000001");
        BindingFaceActivity binding = Robolectric.buildActivity(BindingFaceActivity.class).setup().get();
        RecyclerView list = binding.findViewById(R.id.rv_face_housing_list);
        View row = row(list, 0);
        assertEquals("乐居花园", text(row, R.id.tv_community_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.bt_reupload_face).getVisibility());
        assertEquals("", binding.user_name.getText().toString());

        // Re-uploading sends changeFace for community T440300001 and adds a new application for
        // owner OW0001. Back on the overview, after it reloads, the row shows that the face awaits
        // audit and hides the re-upload button.
        tap(row.findViewById(R.id.bt_reupload_face));
        FaceVerificationActivity verify = TestBackend.started(FaceVerificationActivity.class);
        takePhoto(verify, R.id.tv_picture);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.tv_submit_photo).getVisibility());
        click(verify, R.id.tv_submit_photo);
        TestBackend.waitFor(verify::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("T440300001", TestBackend.get().last("qst/changeFace").get("community_unique"));
        // The newest application is the last element of the store's list, the one this upload
        // added.
        Store.Application uploaded = TestBackend.store().applications.get(TestBackend.store().applications.size() - 1);
        assertEquals("OW0001", uploaded.owner);

        back(binding, verify);
        TestBackend.waitFor(() -> binding.user_name.getText().toString().equals(uploaded.unique));
        row = row(list, 0);
        assertEquals("等待审核通过", text(row, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.bt_reupload_face).getVisibility());
    }

    @Test
    public void seeTheFaces() {
        TestBackend.signIn("13800000001");
        face("1");
        BindingFaceActivity binding = Robolectric.buildActivity(BindingFaceActivity.class).setup().get();
        click(binding, R.id.tv_face_verification2);
        SeeAFaceActivity see = TestBackend.started(SeeAFaceActivity.class);
        TestBackend.waitFor(() -> "AP0100".equals(see.user_name.getText().toString()));
        assertEquals(Collections.singletonList(Backend.FILES + "banner_1.png"), data(see.findViewById(R.id.rv_face_list)));
        assertEquals(View.GONE, see.findViewById(R.id.iv_management_empty).getVisibility());
    }

    /**
     * The record is pointed at the second test user, with no owner and status "2". Submitting is
     * refused with the backend's error code and message, and the verification screen stays open.
     */
    @Test
    public void uploadRefusedWhereNotAResident() {
        TestBackend.signIn("13800000002");
        Store.Application refused = face("2");
        refused.openid = "OPENID0002";
        refused.owner = null;
        refused.room = "R1001102";
        BindingFaceActivity binding = Robolectric.buildActivity(BindingFaceActivity.class).setup().get();
        tap(row(binding.findViewById(R.id.rv_face_housing_list), 0).findViewById(R.id.bt_reupload_face));
        FaceVerificationActivity verify = TestBackend.started(FaceVerificationActivity.class);
        takePhoto(verify, R.id.tv_picture);
        click(verify, R.id.tv_submit_photo);
        TestBackend.waitFor(() -> "40800:您在该小区还没授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
    }

    /**
     * A seeded unpaid order with payway "1" is listed as WeChat payment. Tapping the community
     * name opens the application list, requested for T440300001. The pay-record tab shows the
     * order, the apply-record tab shows the application again, and opening the face service passes
     * its unique on.
     */
    @Test
    public void communityFaceApplicationsAndOrders() {
        TestBackend.signIn("13800000001");
        face("1");
        Store.Order order = new Store.Order();
        order.orderid = "LZ0100";
        order.openid = "OPENID0001";
        order.community = "T440300001";
        order.owner = "OW0001";
        order.price = "30.00";
        order.payway = "1";
        order.addtime = System.currentTimeMillis();
        TestBackend.store().orders.add(order);
        BindingFaceActivity binding = Robolectric.buildActivity(BindingFaceActivity.class).setup().get();
        tap(row(binding.findViewById(R.id.rv_face_housing_list), 0).findViewById(R.id.tv_community_name));
        CommunityFaceApplyActivity apply = TestBackend.started(CommunityFaceApplyActivity.class);
        RecyclerView list = apply.findViewById(R.id.lr_recycler);
        View row = row(list, 0);
        assertEquals("T440300001", TestBackend.get().last("faceapply-list").get("community_unique"));
        assertEquals("小区名称：乐居花园", text(row, R.id.tv_community));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_open_face).getVisibility());

        click(apply, R.id.tv_pay_record);
        row = row(list, 0);
        assertEquals("订单号：LZ0100", text(row, R.id.tv_order_id));
        assertEquals("微信支付", text(row, R.id.tv_payway));
        assertEquals("未支付", text(row, R.id.tv_status));

        click(apply, R.id.tv_apply_record);
        tap(row(list, 0).findViewById(R.id.tv_open_face));
        FaceManageActivity manage = TestBackend.started(FaceManageActivity.class);
        assertEquals("AP0100", manage.getIntent().getStringExtra("apply_unique"));
    }

    @Test
    public void anApprovedFaceWhoseRecordLacksItsCommunityStillOpensTheFaceService() {
        TestBackend.signIn("13800000001");
        face("1");
        CommunityFaceApplyActivity apply = Robolectric.buildActivity(CommunityFaceApplyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommunityFaceApplyActivity.class).putExtra("community_unique", "T440300001")).setup().get();
        RecyclerView list = apply.findViewById(R.id.lr_recycler);
        row(list, 0);
        // the record as a server may send it: approved, unpaid, no community
        ((DoorCardTabInfoAdapter) list.getAdapter()).setNewData(new ArrayList<>(Collections.singletonList(new Gson().fromJson(
                "{\"unique\":\"AP0100\",\"status\":\"1\",\"paystatus\":\"0\",\"uploadstatus\":\"0\"}", BindingDoorEntity.DataBean.ResultBean.class))));
        View row = row(list, 0);
        assertEquals("小区名称：未知", text(row, R.id.tv_community));
        tap(row.findViewById(R.id.tv_open_face));
        FaceManageActivity manage = TestBackend.started(FaceManageActivity.class);
        assertEquals("AP0100", manage.getIntent().getStringExtra("apply_unique"));
    }

    /**
     * Paying with one plan creates an order tied to the application and sends its id to WeChat
     * payment. A cancel reply (-2) shows that payment was cancelled. A success reply (0) while the
     * order is still unpaid shows that it is not paid. Only after the test marks the order paid
     * does a success reply open the service.
     */
    @Test
    public void faceServicePaymentStaysUnpaidUntilPaid() {
        TestBackend.signIn("13800000001");
        face("1");
        BindingFaceActivity binding = Robolectric.buildActivity(BindingFaceActivity.class).setup().get();
        RecyclerView list = binding.findViewById(R.id.rv_face_housing_list);
        tap(row(list, 0).findViewById(R.id.bt_opening_face));
        FaceManageActivity manage = TestBackend.started(FaceManageActivity.class);
        RadioGroup choices = manage.findViewById(R.id.rg_setmeal);
        TestBackend.waitFor(() -> choices.getChildCount() == 1);
        assertEquals("人脸识别服务费    ¥30.00", ((RadioButton) choices.getChildAt(0)).getText().toString());
        pay(manage);
        assertEquals("AP0100", TestBackend.get().last("order/payface").get("apply_unique"));
        Store.Order order = TestBackend.store().orders.get(0);
        assertEquals(order.orderid, TestBackend.get().last("pay/wxpay").get("orderNum"));

        weChatAnswers(-2);
        TestBackend.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        weChatAnswers(0);
        TestBackend.waitFor(() -> "订单尚未支付！".equals(ShadowToast.getTextOfLatestToast()));
        order.status = "1"; // paid: only a test sets this
        weChatAnswers(0);
        TestBackend.waitFor(() -> "支付成功，人脸识别服务已开通！".equals(ShadowToast.getTextOfLatestToast()));
        manage.finish();
        // Result code 3 makes the overview reload; its owner-list count goes from 1 to 2, and the
        // open-service row then appears.
        assertEquals(3, shadowOf(manage).getResultCode());
        back(binding, manage);
        TestBackend.waitFor(() -> TestBackend.get().count("qst-owner") == 2
                && row(list, 0).findViewById(R.id.ll_through).getVisibility() == View.VISIBLE);
        assertEquals("支付成功，人脸识别服务已开通！", ShadowToast.getTextOfLatestToast());
    }

    /** 微信支付开通 → the service agreement → 同意: the order goes to WeChat, which isn't installed here. */
    private static void pay(FaceManageActivity manage) {
        // Pay opens the agreement dialog, and tv_confirm agrees to it. With WeChat missing, the
        // flow ends in the install toast.
        click(manage, R.id.btn_pay);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        TestBackend.waitFor(() -> "您尚未安装微信，请先安装！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void residentFaceServiceTrialAndSetmeal() {
        // This user has no openid on the record, so the face is reached through the community's
        // personnel list instead of the overview.
        TestBackend.signIn("13800000009");
        Store.Application a = face("1");
        a.openid = null;
        a.owner = "OW0002";
        a.room = "R1002101";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonnelListActivity.class)
                .putExtra("community_unique", "T440300001").putExtra("community_name", "乐居花园");
        PersonnelListActivity people = Robolectric.buildActivity(PersonnelListActivity.class, intent).setup().get();
        ViewGroup refresh = people.findViewById(R.id.rv_personnel_list);
        // The refresh layout's last child is taken as the list, and row 1 is the seeded resident.
        View row = row((RecyclerView) refresh.getChildAt(refresh.getChildCount() - 1), 1);
        assertEquals("去开通", text(row, R.id.tv_status));
        tap(row.findViewById(R.id.tv_status));
        FaceManageActivity manage = TestBackend.started(FaceManageActivity.class);
        TextView status = manage.findViewById(R.id.tv_face_status);
        Button trial = manage.findViewById(R.id.btn_trial);
        // A service not yet opened offers a seven-day trial. Taking it changes the status to a
        // trial with an end date and shows a success toast.
        TestBackend.waitFor(() -> "人脸识别服务：未开通".equals(status.getText().toString()) && trial.getVisibility() == View.VISIBLE);
        assertEquals("免费试用7天", trial.getText().toString());
        click(manage, R.id.btn_trial);
        TestBackend.waitFor(() -> status.getText().toString().startsWith("人脸识别服务：试用中，至 20"));
        assertEquals("试用开通成功！", ShadowToast.getTextOfLatestToast());

        RadioGroup choices = manage.findViewById(R.id.rg_setmeal);
        assertEquals("人脸开门年卡（365天）    ¥30.00", ((RadioButton) choices.getChildAt(1)).getText().toString());
        // Paying before a plan is chosen is refused. Choosing radio index 1, the yearly card,
        // sends plan SM0002 with its price of 30.00.
        click(manage, R.id.btn_pay);
        assertEquals("请选择开通方式！", ShadowToast.getTextOfLatestToast());
        choices.getChildAt(1).performClick();
        pay(manage);
        assertEquals("SM0002", TestBackend.get().last("setmeal/pay").get("setmeal_unique"));
        assertEquals("30.00", TestBackend.get().last("pay/wxpay").get("totalPrice"));
    }

    @Test
    public void mainWeChatPayButton() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "isFirst", false);
        TestBackend.signIn("13800000001");
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
        MainActivity main = TestBackend.started(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_wx_pay).getVisibility());
        click(main, R.id.bt_wx_pay);
        TestBackend.waitFor(() -> "您尚未安装微信，请先安装！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.01", TestBackend.get().last("pay/wxpay").get("totalPrice"));
    }

    /** Done when: from the start, a resident takes a photo, uploads and re-uploads a face, sees it and pays for the community's face service: unpaid. */
    @Test
    public void fromTheStartAResidentUploadsSeesAndPaysForAFace() {
        // Each owner-list load is counted: one when the overview opens, one after the first
        // upload, and one after the refresh, which makes three. The refresh follows the approval,
        // so the open-service button appears. A second upload through the swipe menu makes two
        // faces, and the viewer shows the newer one.
        SPUtil.put(RuntimeEnvironment.getApplication(), "isFirst", false);
        TestBackend.signIn("13800000001");
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestBackend.started(WelcomeActivity.class);
        click(TestBackend.started(MainActivity.class), R.id.ll_setting);
        click(TestBackend.started(DoorSettingActivity.class), R.id.rl_approve_detail);
        BindingFaceActivity binding = TestBackend.started(BindingFaceActivity.class);
        RecyclerView list = binding.findViewById(R.id.rv_face_housing_list);
        tap(row(list, 0).findViewById(R.id.bt_reupload_face));
        upload(binding);
        List<Store.Application> faces = TestBackend.store().applications;
        // approve() changes the record in the store only; the overview sees it after the refresh
        // click loads the list again.
        TestBackend.store().approve(faces.get(0).unique); // the property office
        click(binding, R.id.iv_refresh);
        TestBackend.waitFor(() -> TestBackend.get().count("qst-owner") == 3
                && row(list, 0).findViewById(R.id.bt_opening_face).getVisibility() == View.VISIBLE);
        View row = row(list, 0);
        // re-upload: the row's swipe menu 更新人脸
        ViewGroup menu = row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        assertEquals("更新人脸", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(0)).getText().toString());
        ((SwipeMenuRecyclerView) list).smoothOpenRightMenu(0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        row.computeScroll(); // as drawing the row does
        tap(menu.getChildAt(0));
        upload(binding);
        assertEquals(2, faces.size());

        click(binding, R.id.tv_face_verification2);
        SeeAFaceActivity see = TestBackend.started(SeeAFaceActivity.class);
        TestBackend.waitFor(() -> faces.get(1).unique.equals(see.user_name.getText().toString()));
        assertEquals(2, data(see.findViewById(R.id.rv_face_list)).size());

        tap(row(list, 0).findViewById(R.id.tv_community_name));
        CommunityFaceApplyActivity apply = TestBackend.started(CommunityFaceApplyActivity.class);
        // Row 1 of the application list is the second upload; paying for it stays unpaid because
        // only a test marks orders paid.
        tap(row(apply.findViewById(R.id.lr_recycler), 1).findViewById(R.id.tv_open_face));
        FaceManageActivity manage = TestBackend.started(FaceManageActivity.class);
        TestBackend.waitFor(() -> ((RadioGroup) manage.findViewById(R.id.rg_setmeal)).getChildCount() == 1);
        pay(manage);
        weChatAnswers(0);
        TestBackend.waitFor(() -> "订单尚未支付！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", TestBackend.store().orders.get(0).status);
    }

    /** On FaceVerificationActivity (re-upload): take a photo, 提交照片, and back to the overview, which reloads. */
    private static void upload(BindingFaceActivity binding) {
        FaceVerificationActivity verify = TestBackend.started(FaceVerificationActivity.class);
        takePhoto(verify, R.id.tv_picture);
        click(verify, R.id.tv_submit_photo);
        TestBackend.waitFor(verify::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The count is taken before back() delivers the result, so the wait requires exactly one
        // more owner-list request, the reload.
        int loads = TestBackend.get().count("qst-owner");
        back(binding, verify);
        TestBackend.waitFor(() -> TestBackend.get().count("qst-owner") == loads + 1);
    }
}
