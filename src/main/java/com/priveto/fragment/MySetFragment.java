/*
 * Shows the signed-in user's own profile page. onCreateView reads the uid and session sig from
 * shared preferences, binds the views and draws a small QR code. Each time the fragment resumes
 * while visible, getData posts for the profile, fills the views, caches the raw response per user
 * and then chains getUserGredeInfo for level and identity badges. Taps on rows open other
 * activities, a gallery tap opens a full-screen pager, and the QR image opens a larger card built
 * from the values already on screen.
 */
package com.priveto.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.priveto.adapter.MineInfoDialogAdapter;
import com.priveto.adapter.MySetFragmentAdapter;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.picupload.NoScrollGridView;
import com.priveto.utils.IMUtils;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.RegLogUtils;
import com.priveto.utils.SharedApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.MyCommentActivity;
import com.priveto.zhand.MyIdentificationAllActivity;
import com.priveto.zhand.MyPersonAssetsActivity;
import com.priveto.zhand.MyPersonInfo;
import com.priveto.zhand.MyPersonTaskActivity;
import com.priveto.zhand.MySetActivity;
import com.priveto.zhand.R;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.StringUtils;
import com.zbar.lib.ZxingBuildQRCode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every row registered in registerListener and as the item listener
 * for the photo grid; the fields below carry the last loaded profile between the network
 * callbacks, the dialogs and showQRCode.
 */
public class MySetFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Root view from onCreateView; initViews looks every widget up through it, so it must be
     * inflated first.
     */
    private View view;
    /**
     * Filled by getData's onSuccess; a JSON null arrives from org.json getString as the text
     * "null", which is why the checks below compare against that literal.
     */
    private String nickName, str_avatar, province, city, district, profession,
            personDesc, personImg;
    /**
     * sex 0 selects the woman icon and any other value the man icon; isIdentityConfirmed 2 is the
     * only value that shows the ID badge.
     */
    private int sex, uid, isIdentityConfirmed, age, birthdayYear,
            birthdayMonth, birthdayDay;
    /**
     * Session signature sent as the cookie_sig header; it stays "" when no value was stored, which
     * getUserGredeInfo treats as anonymous.
     */
    private String sig;
    private Intent intent;
    private NoScrollGridView gv_pic;
    private RelativeLayout rl_mytask, rl_myasset, rl_myidentifi, rl_myevaluation,
            rl_myset;
    private ImageView mImg_userimg, default_img, data_qrcode, my_userVirgo,
            my_work, my_id_card, my_userSex;
    private TextView usernickname, my_handsup_id, my_userLevel, my_user_area;
    private LinearLayout mReturn, userasset;
    private TextView mTitle, tv_personDesc, mTv_userAge;
    private MySetFragmentAdapter adapter;
    private HorizontalScrollView horizontal_gridview;
    private ImageView horizontal_left, horizontal_right;
    /**
     * Image URLs shared by the grid adapter and the full-screen dialog adapter; when built with
     * Arrays.asList it is fixed-size.
     */
    private List<String> NetImageList;
    /**
     * Holds the QR dialog so the anonymous click listener in showQRCode can cancel it.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_my, container, false);
        // Registers the host activity with the application-wide MyApplication instance.
        MyApplication.getInstance().addActivity(getActivity());
        // Defaults 0 and "" apply when nothing has been saved for these keys.
        uid = SharedPreferencesUtils.getInteger(getActivity(), "uid", 0);
        sig = SharedPreferencesUtils.getString(getActivity(), "sig", "");
        // Widgets must be found before registerListener attaches listeners to them, otherwise
        // those calls would hit null fields.
        initViews();
        registerListener();
        mReturn.setVisibility(View.INVISIBLE);
        mTitle.setText("个人信息");
        // Concatenating with "" turns the int into text; passing the int alone to setText would be
        // read as a string resource id.
        my_handsup_id.setText("" + uid);
        // The QR code is drawn once per view creation, while profile data is reloaded on every
        // visible resume.
        onSC();
        return view;
    }

    public void initViews() {
        rl_mytask = (RelativeLayout) view.findViewById(R.id.rl_mytask);
        rl_myasset = (RelativeLayout) view.findViewById(R.id.rl_mywallet);
        rl_myidentifi = (RelativeLayout) view.findViewById(R.id.rl_myidentifi);
        rl_myset = (RelativeLayout) view.findViewById(R.id.rl_myset);
        mImg_userimg = (ImageView) view.findViewById(R.id.my_avatar_url);
        usernickname = (TextView) view.findViewById(R.id.my_nickname);
        mTv_userAge = (TextView) view.findViewById(R.id.my_userAge);
        tv_personDesc = (TextView) view.findViewById(R.id.my_personDesc);
        gv_pic = (NoScrollGridView) view.findViewById(R.id.my_photo_gridview);
        userasset = (LinearLayout) view.findViewById(R.id.my_update);
        data_qrcode = (ImageView) view.findViewById(R.id.my_data_qrcode);
        rl_myevaluation = (RelativeLayout) view
                .findViewById(R.id.rl_myevaluation);
        mReturn = (LinearLayout) view.findViewById(R.id.r_return);
        mTitle = (TextView) view.findViewById(R.id.title);
        default_img = (ImageView) view.findViewById(R.id.default_img);
        horizontal_gridview = (HorizontalScrollView) view
                .findViewById(R.id.horizontal_gridview);
        horizontal_left = (ImageView) view.findViewById(R.id.horizontal_left);
        horizontal_right = (ImageView) view.findViewById(R.id.horizontal_right);
        my_handsup_id = (TextView) view.findViewById(R.id.my_handsup_id);
        my_userLevel = (TextView) view.findViewById(R.id.my_userLevel);
        my_user_area = (TextView) view.findViewById(R.id.my_user_area);
        my_userVirgo = (ImageView) view.findViewById(R.id.my_userVirgo);
        my_work = (ImageView) view.findViewById(R.id.my_work);
        my_id_card = (ImageView) view.findViewById(R.id.my_id_card);
        my_userSex = (ImageView) view.findViewById(R.id.my_userSex);

    }

    /**
     * Row clicks all route through onClick, which switches on the view id; grid taps go to
     * onItemClick instead.
     */
    public void registerListener() {
        rl_mytask.setOnClickListener(this);
        rl_myasset.setOnClickListener(this);
        rl_myidentifi.setOnClickListener(this);
        rl_myset.setOnClickListener(this);
        userasset.setOnClickListener(this);
        usernickname.setOnClickListener(this);
        gv_pic.setOnItemClickListener(this);
        data_qrcode.setOnClickListener(this);
        rl_myevaluation.setOnClickListener(this);
    }

    /**
     * 生成二维码图片方法
     */
    private void onSC() {
        String uid = "zuoshou://" + String.valueOf(SharedApplication.uid);
        // 获取需要被插入的图片.
        Bitmap mIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.log);

        try {
            // Re-decodes the default-charset bytes as UTF-8, which leaves ASCII content like this
            // unchanged; the logo bitmap is handed to the builder along with the content and size
            // arguments.
            Bitmap bitmap = ZxingBuildQRCode.cretaeBitmap(
                    new String(uid.getBytes(), "UTF-8"), mIcon, 20, 150, 150);
            // If either exception is thrown the ImageView keeps whatever image the layout gave it.
            data_qrcode.setImageBitmap(bitmap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取网络数据
     */
    public void getData() {
        // The progress dialog started here is stopped in both callbacks and in onDestroyView, so
        // it cannot outlive the view.
        ProgressDialogUtil.startProgressDialog(getActivity());
        HttpUtils_2 utils = new HttpUtils_2(10000);
        // 5 * 1000 gives 5000 as the cache expiry for this request.
        utils.configCurrentHttpCacheExpiry(5 * 1000);
        RequestParams params = new RequestParams();
        // The user identity travels twice, as cookie headers and as the uid body field.
        params.addHeader("cookie_sig", sig);
        params.addHeader("cookie_uid", "" + uid);
        params.addBodyParameter("uid", "" + uid);

        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GETUSER_INFO,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        ProgressDialogUtil.stopProgressDialog();
                        // The cause can be null, so the first branch tests it before
                        // throwable.toString() is ever called; a non-null cause matching neither
                        // string shows no toast, though the dialog is still stopped.
                        Throwable throwable = error.getCause();
                        if (error.getCause() == null) {
                            IMUtils.showToast(SharedApplication.mContext, "请检查网络连接");
                        } else if (throwable.toString().contains(
                                "ConnectException")) {
                            IMUtils.showToast(SharedApplication.mContext, "断网了!");
                        } else if (throwable.toString().contains(
                                "ConnectTimeoutException")) {
                            IMUtils.showToast(SharedApplication.mContext, "超时了!");
                        }
                    }

                    @SuppressWarnings("static-access")
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        // Logs the full raw response, which is also the text cached below.
                        Log.i("result", result.result);
                        ProgressDialogUtil.stopProgressDialog();
                        try {
                            // The reply must hold a "data" object with every key read here; a
                            // missing key throws, the catch at the end swallows it, and later
                            // views keep their old values.
                            JSONObject object = new JSONObject(result.result)
                                    .getJSONObject("data");
                            nickName = object.getString("nickName");
                            str_avatar = object.getString("avatarUri");
                            sex = object.getInt("gen");
                            age = object.getInt("age");
                            birthdayYear = object.getInt("birthdayYear");
                            birthdayMonth = object.getInt("birthdayMonth");
                            birthdayDay = object.getInt("birthdayDay");
                            province = object.getString("province");
                            city = object.getString("city");
                            district = object.getString("district");
                            profession = object.getString("profession");
                            personDesc = object.getString("personDesc");

                            // An avatar of "null" skips loading, leaving the layout's image;
                            // otherwise BitmapUtils shows default_img while loading or on failure.
                            if (!str_avatar.equals("null")) {
                                BitmapUtils utils = new BitmapUtils(
                                        SharedApplication.mContext);
                                utils.configDefaultLoadFailedImage(R.drawable.default_img);
                                utils.configDefaultLoadingImage(R.drawable.default_img);
                                utils.display(mImg_userimg, str_avatar);
                            }

                            // 名字
                            usernickname.setText(nickName);
                            // 年龄
                            mTv_userAge.setText("" + age);
                            // 住址
                            if (district.equals("null") && province.equals("null")
                                    && city.equals("null")) {
                                my_user_area.setText("");
                            } else if (!province.equals("null") && !city.equals("null")
                                    && !district.equals("null")) {
                                my_user_area.setText(province + "|" + city + "|"
                                        + district);
                            } else if (district.equals("null")
                                    && !province.equals("null")
                                    && !city.equals("null")) {
                                my_user_area.setText(province + "|" + city);
                            } else if (!province.equals("null")) {
                                my_user_area.setText(district.equals("null") ? province
                                        : province + "|" + district);
                            }

                            // 星座
                            if (birthdayMonth != 0) {
                                getStarSeat(my_userVirgo, birthdayMonth, birthdayDay);
                                my_userVirgo.setVisibility(View.VISIBLE);
                            } else {
                                my_userVirgo.setVisibility(View.INVISIBLE);
                            }
                            // 工作
                            if (profession.equals("")
                                    || profession.equals("null")) {
                                my_work.setVisibility(View.INVISIBLE);
                            } else {
                                getWork(my_work, profession);
                                my_work.setVisibility(View.VISIBLE);
                            }
                            if (personDesc.equals("null")
                                    || personDesc.equals("")) {
                                tv_personDesc.setText("这家伙忙着在左手上做任务，什么都没来得及写呢~");
                            } else {
                                tv_personDesc.setText(personDesc);
                            }
                            if (sex == 0) {
                                my_userSex.setImageResource(R.drawable.woman);
                            } else {
                                my_userSex.setImageResource(R.drawable.man);
                            }
                            // The cached copy is replaced only when none exists or the server's
                            // modifiedSeq is larger: stored 3 and received 5 overwrites, stored 3
                            // and received 3 keeps it.
                            int modifiedSeq = object.getInt("modifiedSeq");
                            String spUserInfo = SharedPreferencesUtils.getString(
                                    getActivity(), SharedApplication.uid
                                            + "_personInfo", "");
                            if (spUserInfo.equals("")) {
                                SharedPreferencesUtils.saveString(
                                        getActivity(),
                                        SharedApplication.uid + "_personInfo",
                                        result.result);
                            } else {
                                // A stored copy that fails to parse throws here, which skips the
                                // photo gallery and the grade request for this load.
                                int spModifiedSeq = new JSONObject(spUserInfo).getJSONObject("data").getInt("modifiedSeq");
                                if (modifiedSeq > spModifiedSeq) {
                                    SharedPreferencesUtils.saveString(
                                            getActivity(), SharedApplication.uid
                                                    + "_personInfo", result.result);
                                }
                            }
                            personImg = object.getString("personImg");
                            // Reset first so an empty personImg leaves an empty list rather than
                            // the previous one.
                            NetImageList = new ArrayList<String>();
                            if (!StringUtils.isEmpty(personImg)) {
                                // The pipe is escaped because split takes a regex; "a|b|c" yields
                                // three URLs.
                                String[] pImgArr = personImg.split("\\|");
                                NetImageList = Arrays.asList(pImgArr);
                                // With more than four images the scroll view handles touches
                                // normally and the arrows show; with four or fewer a listener that
                                // returns true consumes every touch so the strip cannot scroll,
                                // and the arrows are removed.
                                if (NetImageList.size() > 4) {
                                    horizontal_gridview.setOnTouchListener(null);
                                    horizontal_left.setVisibility(View.VISIBLE);
                                    horizontal_right.setVisibility(View.VISIBLE);
                                } else {
                                    horizontal_gridview
                                            .setOnTouchListener(new View.OnTouchListener() {
                                                @Override
                                                public boolean onTouch(View v,
                                                                       MotionEvent event) {
                                                    return true;
                                                }
                                            });
                                    horizontal_left.setVisibility(View.GONE);
                                    horizontal_right.setVisibility(View.GONE);
                                }
                                // galleryData sizes the grid from this list; NetImageList must
                                // already hold it because the adapter reads the field.
                                galleryData(NetImageList);
                                horizontal_gridview.setVisibility(View.VISIBLE);
                                default_img.setVisibility(View.GONE);
                            } else {
                                horizontal_gridview.setVisibility(View.GONE);
                                default_img.setVisibility(View.VISIBLE);
                            }
                            // The grade request is chained only after the profile parsed without
                            // error.
                            getUserGredeInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void onResume() {
        // A hidden fragment skips the reload; otherwise every resume, including a return from the
        // edit screens, fetches fresh data.
        if (!isHidden()) {
            boolean netFlag = IMUtils.isNetworkAvailable(getActivity());
            if (netFlag == false) {
                IMUtils.showToast(SharedApplication.mContext, "没有网络连接，请检查网络");
            } else {
                // Clears the gallery before the request so stale images do not show while loading.
                NetImageList = new ArrayList<String>();
                galleryData(NetImageList);
                getData();
            }
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Ids match those registered in registerListener; any id without a case falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.my_update:
                intent = new Intent(getActivity(), MyPersonInfo.class);
                startActivity(intent);
                break;
            case R.id.my_data_qrcode:
                showQRCode();
                break;
            case R.id.rl_mytask:
                intent = new Intent(getActivity(), MyPersonTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_myevaluation:
                intent = new Intent(getActivity(), MyCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mywallet:
                intent = new Intent(getActivity(), MyPersonAssetsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_myidentifi:
                intent = new Intent(getActivity(),
                        MyIdentificationAllActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_myset:
                intent = new Intent(getActivity(), MySetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 显示大图，监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // A new local dialog per tap, separate from the QR dialog field; the adapter receives the
        // image list and this dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.full_dialog);
        MineInfoDialogAdapter mpageradapter = new MineInfoDialogAdapter(
                getActivity(), NetImageList, dialog);
        // 设置内容view
        View mview = View.inflate(getActivity(), R.layout.dialog_showpic, null);
        ViewPager mvpPic = (ViewPager) mview.findViewById(R.id.vp_showpic);
        Button bt_delpic = (Button) mview.findViewById(R.id.bt_delpic);
        // The delete button is hidden because this pager is view-only here.
        bt_delpic.setVisibility(View.GONE);
        mvpPic.setAdapter(mpageradapter);
        // Opens the pager at the tapped image's index.
        mvpPic.setCurrentItem(position);
        dialog.setContentView(mview);
        dialog.show();
    }

    /**
     * 图片横向滑动
     */

    public void galleryData(List<String> list) {
        // Each image gets 80 dp, and the grid is as wide as all of them in one row so the
        // HorizontalScrollView can scroll it; with 3 images at density 2.0, itemWidth is 160 px
        // and gridviewWidth is 480 px. An empty list gives width 0 and zero columns.
        int size = list.size();
        int length = 80;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length) * density);
        int itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gv_pic.setLayoutParams(params);
        gv_pic.setColumnWidth(itemWidth);
        gv_pic.setStretchMode(GridView.NO_STRETCH);
        gv_pic.setNumColumns(size);
        // The adapter is built from the NetImageList field, not the parameter; both callers pass
        // that field, so size and contents match.
        adapter = new MySetFragmentAdapter(getActivity(), NetImageList);
        gv_pic.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消加载对话框
        ProgressDialogUtil.stopProgressDialog();
    }

    /**
     * Loads the user's grade and identity status; called only from getData's success path.
     */
    public void getUserGredeInfo() {
        Log.i("getUserGredeInfo", "" + System.currentTimeMillis());
        RequestParams params = new RequestParams();
        // With no stored sig the headers go out as an empty sig and uid "0" instead of the user's
        // values.
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", "" + uid);
        }
        // The lookup takes a list of customer ids, here just SharedApplication.uid.
        params.addBodyParameter("customerIds", "" + SharedApplication.uid);
        HttpUtils_2 utils = new HttpUtils_2();
        utils.configCurrentHttpCacheExpiry(5 * 1000);
        // 10000 is set as the socket timeout; there is no progress dialog for this request.
        utils.configSoTimeout(10000);
        utils.send(HttpRequest.HttpMethod.POST,
                JavaHttpUrl.SELECT_UID_ARRAY, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String arg1) {
                        // A null cause gives a generic connection toast; a non-null cause matching
                        // neither string gives none.
                        if (error.getCause() != null) {
                            Throwable throwable = error.getCause();
                            if (throwable.toString().contains(
                                    "ConnectException")) {
                                IMUtils.showToast(SharedApplication.mContext,
                                        "断网了!");
                            } else if (throwable.toString().contains(
                                    "ConnectTimeoutException")) {
                                IMUtils.showToast(SharedApplication.mContext,
                                        "超时了!");
                            }
                        } else {
                            IMUtils.showToast(SharedApplication.mContext,
                                    "连接失败，请检查网络");
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        try {
                            JSONObject obj = new JSONObject(result.result);
                            JSONArray personObj = obj.getJSONArray("data");
                            // Every entry sets the level text and badge, so with several entries
                            // the last one decides; an empty array changes nothing.
                            if (personObj.length() > 0) {
                                for (int i = 0, count = personObj.length(); i < count; i++) {
                                    JSONObject jObj = personObj.getJSONObject(i);
                                    JSONObject attachObj = jObj
                                            .getJSONObject("customerAttach");
                                    my_userLevel.setText(""
                                            + attachObj.getInt("grade"));
                                    isIdentityConfirmed = attachObj
                                            .getInt("isIdentityConfirmed");
                                    // Only the value 2 shows the badge; all others hide it while
                                    // keeping its space.
                                    if (isIdentityConfirmed == 2) {
                                        my_id_card.setVisibility(View.VISIBLE);
                                    } else {
                                        my_id_card.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    /**
     * 展示二维码view
     */
    private void showQRCode() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fd_qrcode_dialog, null);
        dialog = new AlertDialog.Builder(getActivity()).create();
        // The content view is set after show() because an AlertDialog installs its own layout when
        // first shown, which would replace one set earlier.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        int width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog takes five sixths of the screen width: 1080 px becomes 1080 - 180 = 900 px.
        params.width = width - width / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        // Tapping anywhere on the card closes it.
        dialogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ImageView qr_avatar_url = (ImageView) dialogView
                .findViewById(R.id.qr_avatar_url);
        TextView qr_userName = (TextView) dialogView
                .findViewById(R.id.qr_userName);
        TextView qr_handsup_id = (TextView) dialogView
                .findViewById(R.id.qr_handsup_id);
        TextView qr_user_area = (TextView) dialogView
                .findViewById(R.id.qr_user_area);

        // 设置头像
        BitmapUtils utils = new BitmapUtils(getActivity());
        utils.configDefaultLoadingImage(R.drawable.default_img);
        utils.configDefaultLoadFailedImage(R.drawable.default_img);
        // Uses the avatar URL from the last profile load, passed through
        // RegLogUtils.getScalingImgUrl with "@30p" before display.
        utils.display(
                qr_avatar_url,
                RegLogUtils.getScalingImgUrl(str_avatar,
                        "@30p"));

        // 用户名
        qr_userName.setText(usernickname.getText().toString());
        qr_handsup_id.setText("" + SharedApplication.uid);
        qr_user_area.setText(my_user_area.getText().toString());

        // 二维码
        ImageView qr_code = (ImageView) dialogView.findViewById(R.id.qr_code);
        // 获取需要被插入的图片.
        Bitmap mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.log);
        // Same content as the small code in onSC, drawn with the larger size arguments.
        String content = "zuoshou://" + String.valueOf(SharedApplication.uid);
        try {
            Bitmap bitmap = ZxingBuildQRCode.cretaeBitmap(new String(
                    content.getBytes(), "UTF-8"), mIcon, 40, 450, 450);
            qr_code.setImageBitmap(bitmap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each branch spans the end of one month and the start of the next, tested in calendar order;
     * anything the first eleven miss, such as 19 February to 20 March or an out-of-range month,
     * falls to pisces. For 25 August the virgo branch is the first to match.
     */
    public void getStarSeat(ImageView starImg, int mouth, int day) {
        if (mouth == 3 && day >= 21 || mouth == 4 && day <= 19) {
            starImg.setImageResource(R.drawable.aries);
        } else if (mouth == 4 && day >= 20 || mouth == 5 && day <= 20) {
            starImg.setImageResource(R.drawable.taurus);
        } else if (mouth == 5 && day >= 21 || mouth == 6 && day <= 21) {
            starImg.setImageResource(R.drawable.gemini);
        } else if (mouth == 6 && day >= 22 || mouth == 7 && day <= 22) {
            starImg.setImageResource(R.drawable.cancer);
        } else if (mouth == 7 && day >= 23 || mouth == 8 && day <= 22) {
            starImg.setImageResource(R.drawable.lion);
        } else if (mouth == 8 && day >= 23 || mouth == 9 && day <= 22) {
            starImg.setImageResource(R.drawable.virgo);
        } else if (mouth == 9 && day >= 23 || mouth == 10 && day <= 23) {
            starImg.setImageResource(R.drawable.scales);
        } else if (mouth == 10 && day >= 24 || mouth == 11 && day <= 22) {
            starImg.setImageResource(R.drawable.scorpio);
        } else if (mouth == 11 && day >= 23 || mouth == 12 && day <= 21) {
            starImg.setImageResource(R.drawable.shooter);
        } else if (mouth == 12 && day >= 22 || mouth == 1 && day <= 19) {
            starImg.setImageResource(R.drawable.capricorn);
        } else if (mouth == 1 && day >= 20 || mouth == 2 && day <= 18) {
            starImg.setImageResource(R.drawable.water_bottle);
        } else {
            starImg.setImageResource(R.drawable.pisces);
        }
    }

    /**
     * Matches the profession exactly against fixed labels; an unmatched value leaves the image
     * unchanged, and only the first two matches also log.
     */
    public void getWork(ImageView workImg, String work) {
        if (work.equals("IT")) {
            LoggerManager.i("IT");
            workImg.setImageResource(R.drawable.it);
        } else if (work.equals("制造")) {
            LoggerManager.i("制造");
            workImg.setImageResource(R.drawable.manufacture);
        } else if (work.equals("医疗")) {
            workImg.setImageResource(R.drawable.medical);
        } else if (work.equals("行政")) {
            workImg.setImageResource(R.drawable.administration);
        } else if (work.equals("商业")) {
            workImg.setImageResource(R.drawable.business);
        } else if (work.equals("文化")) {
            workImg.setImageResource(R.drawable.culture);
        } else if (work.equals("艺术")) {
            workImg.setImageResource(R.drawable.art);
        } else if (work.equals("法律")) {
            workImg.setImageResource(R.drawable.law);
        } else if (work.equals("教育")) {
            workImg.setImageResource(R.drawable.education);
        } else if (work.equals("金融")) {
            workImg.setImageResource(R.drawable.finnace);
        } else if (work.equals("学生")) {
            workImg.setImageResource(R.drawable.student);
        } else if (work.equals("其他")) {
            workImg.setImageResource(R.drawable.other);
        }
    }
}
