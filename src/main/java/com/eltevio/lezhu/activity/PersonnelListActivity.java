/*
 * Shows the residents of one community, taken from the "community_unique" extra, as a
 * pull-to-refresh list that can be filtered by building, room and a typed name. getUserList sends
 * the current filter fields and the stored OpenId, then replaces the list data. The building and
 * room pickers share one dialog, and choosing an entry there changes the filter and reloads. Each
 * row's face_status sets its label, what its button does and whether the row gets a swipe menu.
 * Every screen opened from here uses request code 5, and the list reloads when one of them returns
 * result code 3.
 */
package com.eltevio.lezhu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.MBaseRecyclerAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BaseEntity;
import com.eltevio.lezhu.helper.SoftKeyBoardHelper;
import com.eltevio.lezhu.http.CustomStringCallBack2;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.SwipeRefreshSwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <p>
 * 人员列表
 */
public class PersonnelListActivity extends BaseActivity {

    /**
     * Its trimmed text is sent as "realname" with every user-list request, so a typed name stays
     * applied across building, room and refresh reloads.
     */
    private EditText et_name;

    /**
     * 当前选择的楼栋id
     */
    private String building_sequence = "";
    /**
     * 记录当前选择的楼栋id
     */
    private String r_building_sequence = "";
    /**
     * 当前选择的房屋id
     */
    private String room_unique = "";
    /**
     * 记录当前选择的房屋id
     */
    private String r_room_unique = "";

    /**
     * 楼栋列表
     */
    private List<Map> buildingList = new ArrayList<>();
    /**
     * 房屋列表
     */
    private List<Map> houseList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_personnel_list;
    }

    private SwipeRefreshSwipeMenuRecyclerView recyclerView;
    /**
     * Always holds a PersonnelAdapter; it is typed as BaseQuickAdapter, so reads of row data cast
     * each item to Map.
     */
    private BaseQuickAdapter adapter;

    @Override
    protected void initView() {
        et_name = findViewById(R.id.et_name);
        final SoftKeyBoardHelper softKeyBoardHelper = new SoftKeyBoardHelper(mContext);
        // The helper is bound to the same search field that is held in et_name.
        softKeyBoardHelper.bindView(findViewById(R.id.et_name));
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed and triggers a reload; returning
                // false lets any other action take its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getUserList();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        setToolBar(findViewById(R.id.toolbar), R.mipmap.back, "");
        ((TextView) findViewById(R.id.title)).setText("人员列表");

        recyclerView = findViewById(R.id.rv_personnel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new PersonnelAdapter();
        // The creator is asked for each position whether that row gets an "更新人脸" item, and the
        // listener handles taps on that item.
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh reruns the query with whatever building, room and name filters are
        // currently set.
        recyclerView.setSwipeRefreshLayout( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserList();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows with face_status 4 react to a tap on the row itself and open
                // DevicesActivity; the other statuses act through the status button bound in
                // PersonnelAdapter.
                double face_status = (Double) ((Map) adapter.getData().get(position)).get("face_status");
                if (face_status == 4) {
                    // 已通过
                    Intent intent = new Intent(mContext, DevicesActivity.class);
                    intent.putExtra("community_unique", getIntent().getStringExtra("community_unique"));
                    // Concatenating with "" turns the row's unique value into text whatever type
                    // it holds.
                    intent.putExtra("owner_unique", "" + ((PersonnelAdapter) adapter).getData().get(position).get("unique"));
                    // Request code 5 is shared with every screen started here, and
                    // onActivityResult reloads only when the result code is 3.
                    startActivityForResult(intent, 5);
                }
            }
        });

        findViewById(R.id.ll_building).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The building list is fetched on the first tap only; later taps reuse the cached
                // list, which is never fetched again.
                if (buildingList.size() == 0) {
                    getBuildList();
                } else {
                    showDialogList(buildingList, 1);
                }
            }
        });

        findViewById(R.id.ll_house).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // houseList is cleared whenever another building is picked, so the next tap
                // fetches rooms for that building. getRoomList does nothing while no building is
                // chosen, so the tap then has no effect.
                if (houseList.size() == 0) {
                    getRoomList();
                } else {
                    showDialogList(houseList, 2);
                }
            }
        });

        findViewById(R.id.tv_add_personnel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddPersonnelActivity.class);
                // The community id is passed under the key "current_community" here, not
                // "community_unique" as for the other screens.
                intent.putExtra("current_community", getIntent().getStringExtra("community_unique"));
                startActivityForResult(intent, 5);
            }
        });
    }

    @Override
    protected void getData() {
        // Reloads using the current filters; onActivityResult and the phone and ID dialog also
        // call this to refresh the list.
        getUserList();
    }

    /**
     * 获取人员列表
     */
    private void getUserList() {
        Map map = new HashMap<String, String>();
        map.put("openid", String.valueOf(SPUtil.get(mContext, "OpenId", "")));
        map.put("community_unique", getIntent().getStringExtra("community_unique"));
        // building_sequence goes out under the key building_unique; both ids are "" until the user
        // picks something other than "全部".
        map.put("building_unique", building_sequence);
        map.put("room_unique", room_unique);
        map.put("realname", et_name.getText().toString().trim());
        Networks.getUserOwnerList(mContext, map, new CustomStringCallBack2(mContext, true) {
            @Override
            public void onAnalysis(BaseEntity bean) {
                // Copies the filters into the r_ fields once a request has finished. The pickers
                // compare a new choice against these fields, so picking the same entry again does
                // not reload.
                r_building_sequence = building_sequence;
                r_room_unique = room_unique;
                List list = (List) bean.getData();
                if (list.size() > 0) {
                    // The adapter is detached from the list, given the new data, then attached
                    // again.
                    recyclerView.setAdapter(null);
                    adapter.setNewData(list);
                    recyclerView.setAdapter(adapter);
                    findViewById(R.id.list_no_data_view).setVisibility(View.GONE);
                } else {
                    // An empty result clears the rows and shows the no-data view instead.
                    adapter.setNewData(new ArrayList<String>());
                    findViewById(R.id.list_no_data_view).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(BaseEntity bean) {
                // A failed request also records the filters and shows an empty list with the
                // no-data view.
                r_building_sequence = building_sequence;
                r_room_unique = room_unique;

                adapter.setNewData(new ArrayList<String>());
                findViewById(R.id.list_no_data_view).setVisibility(View.VISIBLE);
            }
        });
    }

    private void getBuildList() {
        Networks.buildingsFetch(mContext, getIntent().getStringExtra("community_unique"), String.valueOf(SPUtil.get(mContext, "OpenId", "")), new CustomStringCallBack2(mContext) {
            @Override
            public void onAnalysis(BaseEntity bean) {
                // The server list is given a leading "全部" entry whose building_sequence is "", so
                // picking it removes the building filter. For example, 3 buildings from the server
                // give 4 dialog rows, and row 0 is "全部".
                buildingList = (List<Map>) bean.getData();
                Map map = new HashMap();
                map.put("name", "全部");
                map.put("building_sequence", "");
                buildingList.add(0, map);
                showDialogList(buildingList, 1);
            }
        });
    }

    private void getRoomList() {
        // Nothing is requested while building_sequence is "", meaning no building or "全部" is
        // selected, so rooms are only offered inside a chosen building.
        if (!"".equals(building_sequence)) {
            Networks.roomsFetch(mContext, building_sequence, String.valueOf(SPUtil.get(mContext, "OpenId", "")), new CustomStringCallBack2(mContext) {
                @Override
                public void onAnalysis(BaseEntity bean) {
                    // Rooms sit under the "rooms" key of the response map. The "全部" entry uses
                    // "unique" as its id and "numbers" as its label, the same keys the picker and
                    // DialogListAdapter read.
                    houseList = (List<Map>) ((Map) bean.getData()).get("rooms");
                    Map map = new HashMap();
                    map.put("numbers", "全部");
                    map.put("unique", "");
                    houseList.add(0, map);
                    showDialogList(houseList, 2);
                }
            });
        }
    }

    /**
     * The dialog view, the dialog and its adapter are built once and shared by the building and
     * room pickers.
     */
    private View listDialogView;
    private Dialog listDialog;
    private DialogListAdapter dialogListAdapter;

    /**
     * 显示选择楼栋或房间内容的列表
     *
     * @param list 数据集合
     * @param flag 上送数据类型
     * 1:楼栋名 2：房屋名
     */
    private void showDialogList(final List<Map> list, final int flag) {
        // A list with fewer than 2 entries holds only the "全部" placeholder, so no dialog opens.
        // For a building with 0 rooms, houseList keeps size 1, so later taps reach this return
        // without fetching again.
        if (list.size() < 2) {
            // 只有全部，列表不显示
            return;
        }
        // The dialog is built lazily on the first call and reused after that.
        if (listDialog == null || listDialogView == null) {
            listDialogView = View.inflate(mContext, R.layout.dialog_simple_list, null);
            RecyclerView recyclerView = listDialogView.findViewById(R.id.rv_dialog_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (dialogListAdapter == null) {
                dialogListAdapter = new DialogListAdapter();
            }
            recyclerView.setAdapter(dialogListAdapter);

            listDialog = new Dialog(mContext);
            listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            listDialog.setContentView(listDialogView);
        }

        Activity context = this;
        // The shared adapter keeps one listener, so it is set again on every call to capture this
        // call's list and flag.
        dialogListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (flag == 1) {
                // The picked id is stored before the comparison. The labels and list change only
                // when it differs from the last finished query. For example, with
                // r_building_sequence "" a pick of "全部" just closes the dialog.
                building_sequence = (String) list.get(position).get("building_sequence");
                if (!building_sequence.equals(r_building_sequence)) {
                    // 更新楼栋名称，并清空房屋列表
                    ((TextView) context.findViewById(R.id.tv_building_name)).setText((String) list.get(position).get("name"));
                    ((TextView) context.findViewById(R.id.tv_house_name)).setText("全部");
                    // A new building resets the room filter to "全部" and empties houseList, so the
                    // next room tap fetches that building's rooms.
                    room_unique = "";

                    houseList.clear();
                    getUserList();
                }
            } else if (flag == 2) {
                room_unique = (String) list.get(position).get("unique");
                // This is compared with r_room_unique, so picking the room already queried does
                // not reload.
                if (!r_room_unique.equals(room_unique)) {
                    // 设置房屋名称
                    ((TextView) context.findViewById(R.id.tv_house_name)).setText((String) list.get(position).get("numbers"));
                    getUserList();
                }
            }
            // The dialog closes after every pick, whether or not the filter changed.
            listDialog.cancel();
        });

        listDialog.show();
        // The list data is handed to the adapter after the dialog is shown.
        dialogListAdapter.setNewData(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen opened here uses request code 5, but only result code 3 causes a reload.
        if (requestCode == 5) {
            if (resultCode == 3) {
                getData();
            }
        }
    }

    /**
     * Binds one user map per row, showing the name, the building-room label and a face status
     * button whose action depends on face_status.
     */
    public class PersonnelAdapter extends MBaseRecyclerAdapter<Map, BaseViewHolder> {

        public PersonnelAdapter() {
            super(R.layout.item_personnel_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Map item) {
            helper.setText(R.id.tv_user_name, "" + (item.get("realname") == null ? "" : item.get("realname")));
            // Missing parts are shown as empty, so a row with neither building_name nor room_name
            // shows just "-".
            helper.setText(R.id.tv_house_name, "" + (item.get("building_name") == null ? "" : item.get("building_name")) + "-" + (item.get("room_name") == null ? "" : item.get("room_name")));
            // face_status is read as a double, so the checks below compare it with whole numbers 0
            // to 4.
            double status = (double) item.get("face_status");

            TextView tv_status = (TextView) helper.getView(R.id.tv_status);
            TextView tv_remark = (TextView) helper.getView(R.id.tv_remark);
            // The default background is set and the remark hidden before the status checks because
            // row views are reused. Without this, a reused view would keep the previous row's
            // background or remark.
            tv_status.setBackgroundResource(R.mipmap.btn_opening);
            tv_remark.setVisibility(View.GONE);

            if (status == 0) {
                // 上传人脸
                helper.setText(R.id.tv_status, "上传人脸");
            } else if (status == 1) {
                // 审核中
                helper.setText(R.id.tv_status, "审核中");
                tv_status.setBackgroundResource(R.mipmap.btn_again);
            } else if (status == 2) {
                // 去开通
                helper.setText(R.id.tv_status, "去开通");
            } else if (status == 3) {
                // 审核失败
                helper.setText(R.id.tv_status, "审核失败");
                // The remark line is shown only when "remark" is present; its text is always
                // written with the "拒绝：" prefix.
                tv_remark.setVisibility(item.get("remark") == null ? View.GONE : View.VISIBLE);
                helper.setText(R.id.tv_remark, "拒绝：" + item.get("remark"));
                tv_status.setBackgroundResource(R.mipmap.btn_again);
            } else if (status == 4) {
                // 已通过
                helper.setText(R.id.tv_status, "已通过");
            }

            // Statuses 2 and 4 open FaceManageActivity, and status 0 opens
            // FaceVerificationActivity. In each case that needs a phone number or an ID card on
            // record, otherwise checkPhoneOrIdcard asks for them.
            if (status == 2 || status == 4) {
                // 去开通 || 已通过
                helper.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String obligate_mobile = "" + (item.get("obligate_mobile") == null ? "" : item.get("obligate_mobile"));
                        String idcard = "" + (item.get("idcard") == null ? "" : item.get("idcard"));
                        // && binds tighter than ||, so this means (a phone that is non-empty and
                        // not "0") or a non-empty ID card. For example, obligate_mobile "0" with
                        // an empty idcard opens the fill-in dialog.
                        if (!TextUtils.isEmpty(obligate_mobile) && !obligate_mobile.equals("0")
                                || !TextUtils.isEmpty(idcard)) {
                            Intent intent = new Intent(mContext, FaceManageActivity.class);
                            intent.putExtra("community_unique", getIntent().getStringExtra("community_unique"));
                            intent.putExtra("owner_unique", "" + item.get("unique"));
                            intent.putExtra("apply_unique", "" + item.get("apply_unique"));
                            intent.putExtra("community_name", getIntent().getStringExtra("community_name"));
                            startActivityForResult(intent, 5);
                        } else {
                            // 当手机号和证件号都缺少的时候，提示补全
                            checkPhoneOrIdcard("" + item.get("unique"));
                        }
                    }
                });
            } else if (status == 0) {
                // 上传人脸
                helper.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String obligate_mobile = "" + (item.get("obligate_mobile") == null ? "" : item.get("obligate_mobile"));
                        String idcard = "" + (item.get("idcard") == null ? "" : item.get("idcard"));
                        if (!TextUtils.isEmpty(obligate_mobile) && !obligate_mobile.equals("0")
                                || !TextUtils.isEmpty(idcard)) {
                            Intent intent = new Intent(mContext, FaceVerificationActivity.class);
                            intent.putExtra("community_unique", getIntent().getStringExtra("community_unique"));
                            intent.putExtra("owner_unique", "" + item.get("unique"));
                            intent.putExtra("type", "PersonnelList");
                            startActivityForResult(intent, 5);
                        } else {
                            // 当手机号和证件号都缺少的时候，提示补全
                            checkPhoneOrIdcard("" + item.get("unique"));
                        }
                    }
                });
            } else {
                // Statuses 1 and 3 get no click handler, and clearing it stops a reused view from
                // keeping the previous row's handler.
                helper.getView(R.id.tv_status).setOnClickListener(null);
            }
        }
    }

    /**
     * Adds the single "更新人脸" right-side item only for statuses 2, 3 and 4. If reading the status
     * throws for a position, the row gets no menu.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            double status;
            try {
                status = (double) ((Map) adapter.getData().get(position)).get("face_status");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (status != 2 && status != 3 && status != 4) {
                return;
            }
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem addItem = new SwipeMenuItem(mContext)
                    .setBackground(R.mipmap.swipemenu_bg)
                    .setText("更新人脸")
                    .setTextSize(16)
                    .setTextColorResource(R.color.white)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(addItem);
        }
    };


    /**
     * The menu has only one item, so every tap closes the menu and opens FaceVerificationActivity
     * for the swiped row, with the same extras as the status-0 button.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
            swipeMenuBridge.closeMenu();

            Intent intent = new Intent(mContext, FaceVerificationActivity.class);
            intent.putExtra("community_unique", getIntent().getStringExtra("community_unique"));
            intent.putExtra("owner_unique", "" + ((Map) adapter.getData().get(swipeMenuBridge.getAdapterPosition())).get("unique"));
            intent.putExtra("type", "PersonnelList");
            startActivityForResult(intent, 5);
        }
    };

    /**
     * One adapter serves both pickers: it shows "name" for building entries and "numbers" for room
     * entries, so a map with neither key leaves the text unset.
     */
    public class DialogListAdapter extends MBaseRecyclerAdapter<Map, BaseViewHolder> {

        public DialogListAdapter() {
            super(R.layout.item_simple_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map item) {
            if (item.get("name") != null) {
                helper.setText(R.id.tv_content, "" + item.get("name"));
            } else if (item.get("numbers") != null) {
                helper.setText(R.id.tv_content, "" + item.get("numbers"));
            }
        }
    }

    /**
     * Maps face_status 2, 3 and 4 to view type 0 and every other status to 1.
     */
    MultiTypeDelegate multiTypeDelegate = new MultiTypeDelegate<Map>() {
        @Override
        protected int getItemType(Map entity) {
            //根据人脸状态来判断布局类型
            double status = (double) entity.get("face_status");
            return (status == 2 || status == 3 || status == 4) ? 0 : 1;
        }
    };

    /**
     * Collects a phone number or ID card for the given owner. Each filled value is sent in its own
     * request, and each request that succeeds reloads the list.
     */
    private void checkPhoneOrIdcard(final String owner_unique) {
        View dialogView = View.inflate(mContext, R.layout.dialog_set_info, null);
        final EditText et_user_phone = dialogView.findViewById(R.id.et_user_phone);
        final EditText et_user_idcard = dialogView.findViewById(R.id.et_user_idcard);

        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        // Touching outside does not close the dialog, so it closes only through cancel or a
        // confirm that passes validation.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialogView.findViewById(R.id.confirm_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_user_phone.getText().toString().trim();
                String idcard = et_user_idcard.getText().toString().trim();

                // At least one of the two fields has to be filled in.
                if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(idcard)) {
                    ToastUtil.showLong(mContext, "手机号和身份证号必填一项");
                    return;
                }

                // A filled phone number must be 11 digits starting with 1. For example,
                // 13800000000 passes and 23800000000 fails.
                if (!TextUtils.isEmpty(phone) && !Pattern.matches("(^1[0-9]{10}$)", phone)) {
                    ToastUtil.showLong(mContext, "请填写正确的手机号");
                    return;
                }

                // A filled ID card must match either the 18-character pattern, whose last
                // character may be a digit or X/x, or the 15-character pattern.
                if (!TextUtils.isEmpty(idcard) && !(Pattern.matches("(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)"
                        , idcard))) {
                    ToastUtil.showLong(mContext, "请填写正确的身份证");
                    return;
                }

                // The phone and ID requests are independent, so filling both sends two requests
                // and can reload the list twice.
                if (!TextUtils.isEmpty(phone)) {
                    Networks.ownersmobile(mContext, owner_unique, phone, new CustomStringCallBack2(mContext, true) {
                        @Override
                        public void onAnalysis(BaseEntity bean) {
                            getData();
                        }
                    });
                }

                if (!TextUtils.isEmpty(idcard)) {
                    Networks.ownersdetails(mContext, owner_unique, idcard, new CustomStringCallBack2(mContext, true) {
                        @Override
                        public void onAnalysis(BaseEntity bean) {
                            getData();
                        }
                    });
                }
                // The dialog closes as soon as the requests are sent, without waiting for their
                // results.
                dialog.cancel();
            }
        });
    }
}
