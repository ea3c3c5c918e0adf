/*
 * Runs the second step of publishing a task. It takes a ReleaseDataBean from the previous screen,
 * shows its time, address, fee and category, and lets the user fill in or change them. The time
 * comes from a wheel-picker dialog and the address from a PoiSearchMyLocation result. A minimum
 * fee is fetched from the server, and the "next step" button checks the inputs before passing the
 * updated bean on to SendTaskActivity3. The time dialog, the address result and the next-step
 * check all write into the shared releaseDataBean. minServiceAmount is filled in later by the
 * network callback, and onCreate must set up the views before it fills or wires them.
 */
package com.priveto.zhand;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveto.base.BaseActivity;
import com.priveto.bean.CategoryBean;
import com.priveto.bean.ReleaseDataBean;
import com.priveto.datepicker.wheelview.OnWheelScrollListener;
import com.priveto.datepicker.wheelview.WheelView;
import com.priveto.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.priveto.map.PoiSearchMyLocation;
import com.priveto.neturl.JavaHttpUrl;
import com.priveto.utils.DateUtils;
import com.priveto.utils.IMUtils;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles clicks for the five views wired in registerListener, choosing the action by view id in
 * onClick.
 */
public class SendTaskActivity2 extends BaseActivity implements OnClickListener {
    /**
     * 返回按钮
     */
    private LinearLayout             mReturn;
    /**
     * 标题
     */
    private TextView                 mTitle;
    private TextView                 tv_textlineright;
    
    /** 请选择任务时间 **/
    private TextView                et_thetime;
    /** 请连选择任地址 **/
    private TextView                tv_theaddress;
    /** 下一步按钮 **/
    private Button                  btn_nextstep;
    /** 地址框可点击区域 **/
    private RelativeLayout          rl_addressblock;
    /** 请输入服务费 **/
    private EditText                tv_fwf;
    /** 选中的任务类型 **/
    private TextView                tv_categorytext;
    /** 支付金额 **/
    private TextView                tv_advisesum;
    
    /**
     * Holds the time dialog that is open now. It is replaced each time the dialog opens, and its
     * cancel and confirm listeners dismiss it through this field.
     */
    private Dialog                  dialog;
    /**
     * Read from preferences in onCreate. An empty value makes getMinServiceAmount send anonymous
     * headers.
     */
    private String                  sig;
    private int                     uid;
    ReleaseDataBean                 releaseDataBean;
    protected String[]              time                = null;
    /** 最低服务费用 **/
    public String                   minServiceAmount    = null;
    
    /**
     * These five wheels are set again every time getDataPick builds a picker. The scroll listener
     * and the confirm button read whatever picker was built last.
     */
    private WheelView               year;
    private WheelView               month;
    private WheelView               day;
    private WheelView               hour;
    private WheelView               minute;
    private int                     mYear               = 1996;
    
    LinearLayout                    ll;
    View                            view                = null;
    /**
     * Each time a wheel stops scrolling, this rebuilds the day wheel for the chosen year and
     * month. Year item 8 gives 2024 and month item 1 gives 2, so the day wheel gets 29 days.
     */
    OnWheelScrollListener           scrollListener      = new OnWheelScrollListener() {
                                                            @Override
                                                            public void onScrollingStarted(WheelView wheel) {
                                                                
                                                            }
                                                            
                                                            @Override
                                                            public void onScrollingFinished(WheelView wheel) {
                                                                int n_year = year.getCurrentItem() + 2016;// 年
                                                                int n_month = month.getCurrentItem() + 1;// 月
                                                                initDay(n_year, n_month);
                                                            
                                                                String s = year.getCurrentItem() + 2016 + "-" + (month.getCurrentItem() + 1 < 10 ? ("0" + (month.getCurrentItem() + 1)) : (month.getCurrentItem() + 1)) + "-" + (day.getCurrentItem() + 1 < 10 ? ("0" + (day.getCurrentItem() + 1)) : (day.getCurrentItem() + 1)) + " " + (hour.getCurrentItem()) + "-" + (minute.getCurrentItem() + 1) + "分";
                                                            }
                                                        };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasesecondstep);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 进入时始终隐藏输入法
        MyApplication.getInstance().addActivity(this);
        
        // finish() only schedules closing, so onCreate returns right after it when no bean
        // arrived.
        Bundle bundle = getIntent().getBundleExtra("releaseData");
        if (bundle == null) {
            finish();
        } else {
            releaseDataBean = bundle.getParcelable("releaseData");
        }
        if (releaseDataBean == null) {
            finish();
            return;
        }
        // The empty-string default is what getMinServiceAmount takes to mean the user is not
        // signed in.
        sig = SharedPreferencesUtils.getString(this, "sig", "");
        uid = SharedPreferencesUtils.getInteger(this, "uid", 0);
        // init has to run before saveData and registerListener, because both of them use the view
        // fields that init sets.
        init();
        saveData();
        registerListener();
        // 获取最低服务费金额
        getMinServiceAmount();
    }
    
    /**
     * 初始化
     */
    private void init() {
        et_thetime = (TextView) findViewById(R.id.et_thetime);// 请选择时间TextView
        tv_theaddress = (TextView) findViewById(R.id.tv_theaddress);// 请选择地址TextView
        btn_nextstep = (Button) findViewById(R.id.btn_nextstep);// 下一步Button
        tv_textlineright = (TextView) findViewById(R.id.tv_textlineright);// 用户规范的text
        rl_addressblock = (RelativeLayout) findViewById(R.id.rl_addressblock);// 地址的可点击区域
        tv_fwf = (EditText) findViewById(R.id.tv_fwf);
        // Keeps at most two decimal places. For "12.345" the split gives "12" and "345", so a
        // toast shows and the text becomes "12.34" with the cursor at the end. That setText calls
        // this method again, but the check then passes. "12." splits into one part, so it is left
        // alone.
        tv_fwf.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String str = tv_fwf.getText().toString();
                if (!TextUtils.isEmpty(str) && str.contains(".")) {
                    String[] strs = str.split("\\.");
                    if (strs.length > 1 && str.split("\\.")[1].length() > 2) {
                        IMUtils.showToast(getApplicationContext(), "服务费格式错误");
                        tv_fwf.setText(strs[0] + "." + strs[1].substring(0, 2));
                        tv_fwf.setSelection(tv_fwf.getText().length());
                    }
                }
            }
        });
        mReturn = (LinearLayout) findViewById(R.id.r_return);
        tv_categorytext = (TextView) findViewById(R.id.tv_categorytext);// 选中的任务类型
        tv_advisesum = (TextView) findViewById(R.id.tv_advisesum);// 支付金额
        
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("发布需求");
        
    }
    
    /**
     * 注册监听者
     */
    private void registerListener() {
        mReturn.setOnClickListener(this);
        tv_textlineright.setOnClickListener(this);
        btn_nextstep.setOnClickListener(this);
        rl_addressblock.setOnClickListener(this);
        et_thetime.setOnClickListener(this);
    }
    
    /**
     * 保存数据
     */
    public void saveData() {
        if (releaseDataBean != null) {
            // A task time of 0 means no time has been chosen yet. The format used here is the same
            // "yyyy-MM-dd HH:mm" form that the time dialog writes.
            if (0 != releaseDataBean.getTaskTime()) {
                et_thetime.setText(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(releaseDataBean.getTaskTime()));
            }
            if (releaseDataBean.getLocName() != null) {
                tv_theaddress.setText(releaseDataBean.getLocName());
            }
            // The stored fee fills both the editable fee box and the displayed payment amount.
            tv_fwf.setText(releaseDataBean.getServiceAmount());
            tv_advisesum.setText(releaseDataBean.getServiceAmount());
            // The category name comes from static state on CategoryBean. When that name is empty,
            // a fixed label is shown instead.
            if (TextUtils.isEmpty(CategoryBean.getCategoryName())) {
                tv_categorytext.setText("办公室");
            } else {
                tv_categorytext.setText(CategoryBean.getCategoryName());
            }
            
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.r_return:
                finish();
                break;
            
            case R.id.btn_nextstep:// 下一步
                long nextStepTime = System.currentTimeMillis();
                // A parsed value of 0 is treated as no time chosen. Any time earlier than the
                // moment of the click is rejected.
                if (DateUtils.getStringToDateForRelease(et_thetime.getText().toString()) == 0) {
                    IMUtils.showToast("请填写任务时间");
                    break;
                } else if (DateUtils.getStringToDateForRelease(et_thetime.getText().toString()) < nextStepTime) {
                    IMUtils.showToast("时间不合理，请重新选择");
                    break;
                }
                // The intent is built here but only started in the branch where every check
                // passes.
                Intent intent = new Intent(this, SendTaskActivity3.class);
                if (!TextUtils.isEmpty(et_thetime.getText().toString())) {// 如果填写了任务时间
                    releaseDataBean.setTaskTime(DateUtils.getStringToDateForRelease(et_thetime.getText().toString()));
                    // When no address has been chosen, this branch does nothing: no toast appears
                    // and the screen does not change.
                    if (!TextUtils.isEmpty(tv_theaddress.getText().toString())) { // 如果选择了地址
                        if (!TextUtils.isEmpty(tv_fwf.getText().toString())) {// 如果输入了服务费
                            // If the server reply has not arrived or could not be parsed, the
                            // minimum falls back to 1.
                            if (minServiceAmount == null) {
                                minServiceAmount = "1";
                            }
                            Pattern pattern = Pattern.compile("[0-9]*");
                            // A lone "." cannot be parsed as a number. It is answered with a
                            // toast, the box is reset to 1.0, and the bean's fee is set to "1.00".
                            if (tv_fwf.getText().toString().equals(".")) {
                                IMUtils.showToast("金额不能小于" + minServiceAmount + "元哦");
                                tv_fwf.setText("1.0");
                                releaseDataBean.setServiceAmount("1.00");
                            } else if (TextUtils.isEmpty(tv_fwf.getText().toString())) {
                                IMUtils.showToast(getApplicationContext(), "金额不能小于" + minServiceAmount + "元哦");
                            } else {
                                try {
                                    // The fee may not be more than 2000. A fee below the server
                                    // minimum resets the box and the bean to 1.0.
                                    if (Double.valueOf(tv_fwf.getText().toString()) > 2000) {
                                        IMUtils.showToast("任务单金额不能大于2000元哦");
                                    } else if (Double.valueOf(tv_fwf.getText().toString()) < Double.valueOf(minServiceAmount)) {
                                        IMUtils.showToast("金额不能小于" + minServiceAmount + "元哦");
                                        tv_fwf.setText("1.0");
                                        releaseDataBean.setServiceAmount("1.0");
                                    } else {
                                        // "#.00" always writes two decimals, so 12.5 becomes
                                        // "12.50" and 30 becomes "30.00".
                                        DecimalFormat df = new DecimalFormat("#.00");
                                        releaseDataBean.setServiceAmount(df.format(Double.valueOf(tv_fwf.getText().toString())));
                                        Bundle bundle = new Bundle();
                                        // The bundle and extra both use the key "releaseData", the
                                        // same key onCreate reads, so the next screen can read
                                        // them the same way.
                                        bundle.putParcelable("releaseData", releaseDataBean);
                                        intent.putExtra("releaseData", bundle);
                                        startActivity(intent);
                                        
                                    }
                                } catch (NumberFormatException e) {
                                    IMUtils.showToast(getApplicationContext(), "金额不能小于" + minServiceAmount + "元哦");
                                    tv_fwf.setText("1.0");
                                }
                            }
                        } else {
                            IMUtils.showToast(getApplicationContext(), "请输入服务费之后再进行下一步操作");
                        }
                    }
                } else {// 如果没有填写任务时间
                    IMUtils.showToast(getApplicationContext(), "请填写任务时间");
                }
                break;
            
            case R.id.et_thetime:// 请选择时间
                chooseTimeDialog();
                break;
            
            case R.id.rl_addressblock:// 地址点击区域
                Intent intent1 = new Intent(this, PoiSearchMyLocation.class);
                // onActivityResult looks only at the result code, so request code 0 is never
                // checked.
                startActivityForResult(intent1, 0);
                break;
            
            case R.id.tv_textlineright:// 用户规范的点击
                Intent intent2 = new Intent(this, WebViewActivity.class);
                // The web screen receives the page address and its title as the extras "url" and
                // "mTitle".
                intent2.putExtra("url", JavaHttpUrl.USERSPECIFICATION);
                intent2.putExtra("mTitle", "左手用户规范");
                startActivity(intent2);
                break;
            
            default:
                break;
        }
    }
    
    /** 选择时间的Dialog **/
    private void chooseTimeDialog() {
        
        // A new picker layout is inflated on every open, so earlier wheel positions are not kept.
        View dialogView = (LayoutInflater.from(this)).inflate(R.layout.dialog_choosetime, null);
        
        dialog = new AlertDialog.Builder(this).create();
        
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content when it is first shown.
        dialog.show();
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog takes five sixths of the screen width, so a 1080-pixel display gives a
        // 900-pixel dialog.
        params.width = width - width / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        ll = (LinearLayout) dialogView.findViewById(R.id.ll);
        // getDataPick assigns the wheel fields again, so the confirm button below reads this
        // dialog's wheels.
        ll.addView(getDataPick());
        
        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button btn_ensure = (Button) dialogView.findViewById(R.id.btn_ensure);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        btn_ensure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 日期格式
                String birthday = new StringBuilder().append((year.getCurrentItem() + 2016)).append("年").append(month.getCurrentItem() + 1 < 10 ? ("0" + (month.getCurrentItem() + 1)) : (month.getCurrentItem() + 1)).append("月").append(day.getCurrentItem() + 1 < 10 ? ("0" + (day.getCurrentItem() + 1)) : (day.getCurrentItem() + 1)).append("日").append(hour.getCurrentItem() < 10 ? ("0" + hour.getCurrentItem()) : (hour.getCurrentItem())).append("时").append(minute.getCurrentItem() < 10 ? ("0" + minute.getCurrentItem()) : (minute.getCurrentItem())).append("分").toString();
                
                long taskTime = DateUtils.getReleaseStringToDate(birthday);
                // A past time only shows a toast, and the dialog stays open so the user can pick
                // again.
                if (taskTime - System.currentTimeMillis() < 0) {
                    IMUtils.showToast("不能选择过去的时间,请重新选择");
                } else {
                    releaseDataBean.setTaskTime(taskTime);
                    // Changes the picked text into the "2024-03-05 09:07" form that saveData also
                    // uses for et_thetime.
                    String birthday_new = birthday.replace("年", "-").replace("月", "-").replace("日", " ").replace("时", ":").replace("分", "");
                    et_thetime.setText(birthday_new);
                    dialog.dismiss();
                }
            }
        });
    }
    
    // 获取最低服务费金额
    public void getMinServiceAmount() {
        
        RequestParams params = new RequestParams();
        // Without a saved sig, the request goes out with an empty sig and uid "0".
        if (sig.equals("")) {
            params.addHeader("cookie_sig", "");
            params.addHeader("cookie_uid", "0");
        } else {
            
            params.addHeader("cookie_sig", sig);
            params.addHeader("cookie_uid", uid + "");
        }
        
        // 1.封装服务费接口需要的参数
        params.addBodyParameter("categoryId", releaseDataBean.getCategoryId());
        
        // 2.设置缓存时间和超时时间
        HttpUtils_2 utils = new HttpUtils_2();
        // Responses are cached for 5 seconds, and the socket timeout is 10 seconds.
        utils.configCurrentHttpCacheExpiry(1000 * 5);
        // 请求的超时时间
        utils.configSoTimeout(1000 * 10);
        // 3.网络接口的请求（谁，请求那个接口，传入的参数，响应回来参数之后做处理）
        utils.send(HttpRequest.HttpMethod.POST, JavaHttpUrl.GET_MIN_SERVICE_AMOUNT, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String arg1) {
                
                // On failure only a toast is shown, so minServiceAmount stays null until next step
                // sets it to 1.
                IMUtils.showToast("网络请求异常");
                
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                
                // 1.得到json的结果
                String resultStr = result.result;
                System.out.println(resultStr);
                JSONObject resultObj;
                try {
                    // 2.1把json数据转换成json的本地对象
                    JSONTokener jsonParser = new JSONTokener(resultStr);
                    // The whole reply is read as one JSON object.
                    resultObj = (JSONObject) jsonParser.nextValue();
                    // 2.2取出数据
                    
                    minServiceAmount = resultObj.getString("data");
                    
                } catch (JSONException e) {
                    
                    e.printStackTrace();
                }
            }
            
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The address extras are copied into the bean key by key, and
        // the label then shows the place name.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Without extras the bean and the address label are left as they were.
                if (data.getExtras() != null) {
                    releaseDataBean.setLocAddress(data.getExtras().getString("address"));
                    releaseDataBean.setLocName(data.getExtras().getString("name"));
                    releaseDataBean.setLng(data.getExtras().getString("longitude"));
                    releaseDataBean.setLat(data.getExtras().getString("latitude"));
                    releaseDataBean.setLocProvince(data.getExtras().getString("province"));
                    releaseDataBean.setLocCity(data.getExtras().getString("city"));
                    releaseDataBean.setLocDistrict(data.getExtras().getString("district"));
                    tv_theaddress.setText(releaseDataBean.getLocName());
                }
                break;
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, the keyboard is hidden when the focused view is an EditText and the
        // touch lands outside it. The event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus may return null. isShouldHideInput returns false for null, so
            // getWindowToken is only called on a real view.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    
    /**
     * Returns true only when v is an EditText and the touch falls outside its box in window
     * coordinates. Any other view, or null, gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch on the exact edge counts as outside. For a box
            // with left 40, top 300, width 600 and height 100, a touch at (100,350) is inside, but
            // (100,400) is outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    /**
     * Builds the five-wheel picker, starting at today's date and the next minute.
     */
    private View getDataPick() {
        Calendar c = Calendar.getInstance();// 初始化时间控件
        // The year wheel runs from 2016 to two years after the current year.
        int norYear = c.get(Calendar.YEAR) + 2;
        int curMonth = c.get(Calendar.MONTH) + 1;// 通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);
        int curYear = c.get(Calendar.YEAR);
        view = LayoutInflater.from(this).inflate(R.layout.wheel_date_picker, null);
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 2016, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);// 是否可循环滑动
        year.addScrollingListener(scrollListener);
        
        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12);
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);
        
        day = (WheelView) view.findViewById(R.id.day);
        // The day wheel starts with the day count of the current month. It is rebuilt after
        // scrolling.
        initDay(curYear, curMonth);
        day.setCyclic(false);
        
        hour = (WheelView) view.findViewById(R.id.hour);
        NumericWheelAdapter numericWheelAdapte3 = new NumericWheelAdapter(this, 0, 23);
        numericWheelAdapte3.setLabel("时");
        hour.setViewAdapter(numericWheelAdapte3);
        hour.setCyclic(false);
        hour.setCurrentItem(c.getTime().getHours());
        hour.addScrollingListener(scrollListener);
        
        minute = (WheelView) view.findViewById(R.id.minuter);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 59);
        numericWheelAdapter4.setLabel("分");
        minute.setViewAdapter(numericWheelAdapter4);
        minute.setCyclic(false);
        // The minute wheel starts one minute ahead. At 14:59 this moves the hour to 15 and the
        // minute to 0.
        int setMinute = c.getTime().getMinutes() + 1;
        if (setMinute == 60) {
            hour.setCurrentItem(c.getTime().getHours() + 1);
            minute.setCurrentItem(0);
        } else {
            minute.setCurrentItem(setMinute);
        }
        minute.addScrollingListener(scrollListener);
        
        year.setVisibleItems(5);
        month.setVisibleItems(5);
        day.setVisibleItems(5);
        hour.setVisibleItems(5);
        minute.setVisibleItems(5);
        
        // Wheel items are zero-based offsets. Year 2025 becomes item 9, March becomes item 2, and
        // day 5 becomes item 4.
        year.setCurrentItem(curYear - 2016);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
        
        return view;
    }
    
    /**
     * Returns how many days are in a month. February has 29 days when year % 4 is 0 and 28
     * otherwise, so 2024 gives 29 and 2025 gives 28.
     */
    private int getDay(int year, int month) {
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        int day = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }
    
    /**
     * Replaces the day wheel's adapter with one that runs from 1 to the number of days getDay
     * returns, labelled 日.
     */
    private void initDay(int selectedYear, int selectedMonth) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(selectedYear, selectedMonth));
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }
    
}
