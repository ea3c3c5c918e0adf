/*
 * Lets the user pick a city and hands it back to the calling activity. A background thread reads
 * city_center.json from assets with Gson and then posts ADDVIEWMSG. The UI thread then builds a
 * header with located, common and hot city grids, plus a pinyin-sorted, de-duplicated city list
 * driven by a letter side bar and a search box. Baidu location fixes reach MyListener and are
 * posted as GPSVIEWMSG, which fill the located-city cell and update the saved common cities. Every
 * selection goes through setForResult, which packs city id, province id, name and coordinate into
 * the result Intent.
 */
package com.priveto.letterlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.priveto.base.BaseActivity;
import com.priveto.bean.CityCenterToJsonBean;
import com.priveto.picupload.NoScrollGridView;
import com.priveto.utils.LoggerManager;
import com.priveto.utils.MyApplication;
import com.priveto.utils.SharedPreferencesUtils;
import com.priveto.zhand.R;
import com.priveto.zhand.util.ProgressDialogUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CitySelActivity extends BaseActivity implements View.OnClickListener
{

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    private View headView;
    private NoScrollGridView gv_commomcity;
    private NoScrollGridView gv_gpscity;
    private NoScrollGridView gv_hotcity;
    /**
     * Parsed asset contents, written on the loader thread by getGson, read once by filledData and
     * then set to null.
     */
    private CityCenterToJsonBean Json;
    private CharacterParser characterParser;
    /**
     * The full sorted city list, which is null until ADDVIEWMSG is handled and is read by
     * filterData and selData.
     */
    private List<SortModel> SourceDateList;
    /**
     * Message codes: ADDVIEWMSG is sent once the JSON has been parsed, and GPSVIEWMSG is sent for
     * each location fix.
     */
    private final int ADDVIEWMSG = 1;
    private final int GPSVIEWMSG = 2;
    /**
     * Created in getGps, started in onResume, and stopped in onPause or once a located city has
     * been shown.
     */
    public LocationClient mLocationClient;
    // 自定义的定位监听
    public BDLocationListener myListener;
    private HotAddAdapter gpsAddAdapter;
    private HotAddAdapter hotAddAdapter;
    private CommonAddAdapter commonAddAdapter;
    private PinyinComparator pinyinComparator;
    private LinearLayout r_return;
    private TextView title;
    /**
     * Created on the main thread, so messages from the loader thread and the location listener are
     * handled on the UI thread, where views may be changed.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case ADDVIEWMSG:
                    // The header is added before setAdapter, as ListView on older Android versions
                    // requires, and the list's click and scroll math elsewhere shifts positions by
                    // one for it.
                    headView = getHeadView();
                    sortListView.addHeaderView(headView);
                    SourceDateList = filledData();
                    // Sorted with the same comparator that filterData uses, so the full list and
                    // the filtered lists share one order.
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new SortAdapter(CitySelActivity.this, SourceDateList);
                    sortListView.setAdapter(adapter);
                    // Closes the progress dialog opened in onCreate now that the list is shown.
                    ProgressDialogUtil.stopProgressDialog();
                    break;
                case GPSVIEWMSG:
                    // A fix that arrives before the header and its located-city row exist is
                    // dropped. Scanning keeps running every 2000 ms, so a later fix fills in the city.
                    if (sortListView.getHeaderViewsCount() > 0 && gpsAddAdapter.getItem(0) != null)
                    {
                        // In this grid, item 0 is the ViewHolder of the located-city cell rather
                        // than a name, so its button text is set directly.
                        HotAddAdapter.ViewHolder holder = (HotAddAdapter.ViewHolder) gpsAddAdapter
                                .getItem(0);
                        // The default city is used when the fix carries no city name.
                        Object lCity = "北京市";
                        if (msg.obj != null)
                        {
                            lCity = (String) msg.obj;
                        }
                        holder.bt.setText((String) lCity);
                        // Each located city that is shown is also pushed into the saved
                        // common-city list.
                        changeCommonCity((String) lCity);
                        // Scanning stops once a city is shown, and the next onResume starts it
                        // again.
                        mLocationClient.stop();
                    }

                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citysel);
        MyApplication.getInstance().addActivity(this);
        ProgressDialogUtil.startProgressDialog(this);
        // Reading and parsing the asset runs off the UI thread, and the handler builds the list
        // when it finishes.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                getGson();
                handler.sendEmptyMessage(ADDVIEWMSG);
            }
        }).start();
        // Runs while the loader thread may still be working, so adapter and headView stay null
        // until ADDVIEWMSG arrives.
        initViews();
        // Only configures the location client; scanning starts in onResume, which follows
        // onCreate.
        getGps();
    }

    /**
     * <B>方法名称：</B>getHeadView<BR>
     * <B>概要说明：</B>拼凑的头部View<BR>
     */
    private View getHeadView()
    {

        View v = View.inflate(this, R.layout.selcityadd, null);
        gv_commomcity = (NoScrollGridView) v.findViewById(R.id.gv_commomcity);
        gv_hotcity = (NoScrollGridView) v.findViewById(R.id.gv_hotcity);
        gv_gpscity = (NoScrollGridView) v.findViewById(R.id.tv_gpscity);
        // Common cities are read from the cityhot preference once, when the header is built, so
        // names added later by changeCommonCity appear only the next time this screen builds its
        // header.
        commonAddAdapter = new CommonAddAdapter(this, getCommonCity());
        gv_commomcity.setAdapter(commonAddAdapter);
        hotAddAdapter = new HotAddAdapter(this, false);
        gv_hotcity.setAdapter(hotAddAdapter);
        gpsAddAdapter = new HotAddAdapter(this, true);
        gv_gpscity.setAdapter(gpsAddAdapter);

        gv_gpscity.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 定位城市这一格的名字在它的按钮上
                String str = ((HotAddAdapter.ViewHolder) gv_gpscity.getItemAtPosition(position)).bt.getText().toString();
                // The name is mapped back to a full list entry through selData, which substitutes
                // a default city when the name is not found.
                setForResult(1, selData(str));
            }
        });
        gv_hotcity.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String str = (String) gv_hotcity.getItemAtPosition(position);
                setForResult(1, selData(str));
            }
        });
        gv_commomcity.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String str = (String) gv_commomcity.getItemAtPosition(position);
                setForResult(1, selData(str));
            }
        });

        return v;
    }

    /**
     * <B>方法名称：</B>getGson<BR>
     * <B>概要说明：</B>获取返回的城市Geson<BR>
     */
    private void getGson()
    {
        // Lines are joined without separators, which JSON text does not need.
        StringBuffer bf = new StringBuffer();
        InputStream inStream = null;
        try
        {
            inStream = getAssets().open("city_center.json");
            InputStreamReader inputStreamReader = null;
            inputStreamReader = new InputStreamReader(inStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String info;
            while ((info = reader.readLine()) != null)
            {
                bf.append(info);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (inStream != null)
            {
                try
                {
                    // Only the underlying stream is closed, since the readers wrapping it hold no
                    // other resource.
                    inStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        Gson gson = new Gson();
        Json = gson.fromJson(bf.toString(), CityCenterToJsonBean.class);
    }

    /**
     * <B>方法名称：</B>getGps<BR>
     * <B>概要说明：</B>获取当前位置信息<BR>
     */
    private void getGps()
    {
        mLocationClient = new LocationClient(getApplicationContext());
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        // Asks for GPS, address details of every kind and bd09ll coordinates, with a new fix every
        // 2000 ms until stopped.
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        option.setScanSpan(2000);
        mLocationClient.setLocOption(option);
        myListener = new MyListener();
        mLocationClient.registerLocationListener(myListener);
    }

    @Override
    protected void onResume()
    {
        // Scanning runs only while the activity is in the foreground, because onPause stops it.
        mLocationClient.start();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        mLocationClient.stop();
        super.onPause();
    }

    private class MyListener implements BDLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation arg0)
        {
            // The city may be null, and the handler then replaces it with the default city.
            String city = arg0.getCity();
            Message msg = Message.obtain();
            msg.what = GPSVIEWMSG;
            msg.obj = city;
            // The fix goes through the handler so that the header is only changed on the UI
            // thread.
            handler.sendMessage(msg);
        }
    }

    private void initViews()
    {
        r_return = (LinearLayout) findViewById(R.id.r_return);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择城市");
        r_return.setOnClickListener(this);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {

            @Override
            public void onTouchingLetterChanged(String s)
            {
                // Maps the touched letter to an adapter position; -1 means no city has that
                // letter, and the list then stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                System.out.println("position:" + position);
                if (position != -1)
                {
                    // With the header present, list position 0 is the header, so adapter positions
                    // shift by one; for example, adapter position 5 is list position 6.
                    if (sortListView.getHeaderViewsCount() == 0)
                    {
                        sortListView.setSelection(position);
                    } else
                    {
                        sortListView.setSelection(position + 1);
                    }
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The same one-row shift applies to clicks, and a click on the header at position
                // 0 is ignored here because its grids handle their own clicks.
                if (sortListView.getHeaderViewsCount() == 0)
                {
                    setForResult(1, (SortModel) adapter.getItem(position));
                } else
                {
                    if (position > 0)
                    {
                        setForResult(1, (SortModel) adapter.getItem(position - 1));
                    }
                }
            }
        });
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any edit removes the header, and filterData adds it back only when the text
                // becomes empty, so a search shows only matching rows.
                sortListView.removeHeaderView(headView);
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * <B>方法名称：</B>filledData<BR>
     * <B>概要说明：</B>组织拼音列表数据<BR>
     */
    private List<SortModel> filledData()
    {

        List<SortModel> mSortList = new ArrayList<SortModel>();
        List<String> tempList = new ArrayList<String>();
        for (CityCenterToJsonBean.city item : Json.citys)
        {
            // Rows missing any of city id, city name, coordinate, province id or province name are
            // skipped.
            if (!StringUtils.isEmpty(item.city_id) && !StringUtils.isEmpty(item.city_name)
                    && !StringUtils.isEmpty(item.coordinate) && !StringUtils.isEmpty(item.province_id)
                    && !StringUtils.isEmpty(item.province_name))
            {

                // Only the first row for each city name is kept, and later rows with that name are
                // dropped even if their ids differ.
                if (!tempList.contains(item.city_name))
                {
                    tempList.add(item.city_name);
                    SortModel sortModel = new SortModel();
                    sortModel.setName(item.city_name);
                    // 汉字转换成拼音
                    String pinyin = characterParser.getSelling(item.city_name);
                    // The sort letter is the first pinyin letter in upper case; a city whose
                    // pinyin starts with "b" gets "B", and anything outside A-Z falls under "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]"))
                    {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else
                    {
                        sortModel.setSortLetters("#");
                    }
                    sortModel.setProvinceId(item.province_id);
                    sortModel.setCityId(item.city_id);
                    sortModel.setCoordinate(item.coordinate);
                    mSortList.add(sortModel);
                }
            }
        }
        // Releases the parsed JSON, so filledData can run only once because Json is null
        // afterwards.
        Json = null;
        tempList.clear();
        return mSortList;
    }

    /**
     * <B>方法名称：</B>filterData<BR>
     * <B>概要说明：</B>根据输入的搜索框信息进行模糊查询<BR>
     */
    private void filterData(String filterStr)
    {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        // Empty text restores the header and shows the full list again.
        if (TextUtils.isEmpty(filterStr))
        {
            if (sortListView.getHeaderViewsCount() == 0)
            {
                sortListView.addHeaderView(headView);
            }
            // The full list itself is used here, not a copy, so the sort below reorders
            // SourceDateList in place.
            filterDateList = SourceDateList;
        } else
        {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList)
            {
                String name = sortModel.getName();
                // A row matches when the filter text is part of the Chinese name or a prefix of
                // its pinyin, and the prefix test is case-sensitive; typing "bei" matches every
                // city whose pinyin begins with "bei".
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString()))
                {
                    filterDateList.add(sortModel);
                }
            }
        }
        // When nothing matches, the adapter is not updated and keeps showing the previous list.
        if (filterDateList != null && filterDateList.size() > 0)
        {
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateListView(filterDateList);
        }
    }

    /**
     * Returns the list entry whose name equals str; if none matches, it shows a toast and returns
     * a new entry for 北京市 with city id 3 and province id 2 and no coordinate set.
     */
    private SortModel selData(String str)
    {
        SortModel sortModel = new SortModel();
        for (SortModel sortMode : SourceDateList)
        {
            String name = sortMode.getName();
            if (str.equals(name))
            {
                sortModel = sortMode;
                return sortModel;
            }
        }
        if (sortModel.getName() == null)
        {
            Toast.makeText(this, "未找到" + str + "，选择默认城市", Toast.LENGTH_SHORT).show();
            sortModel.setName("北京市");
            sortModel.setCityId("3");
            sortModel.setProvinceId("2");
            return sortModel;
        }
        return null;
    }

    /**
     * <B>方法名称：</B>setForResult<BR>
     * <B>概要说明：</B>将解析后的返回数据回调给上级窗口<BR>
     */
    private void setForResult(int resultCode, SortModel sortModel)
    {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        LoggerManager.i("sortModel.getName()", sortModel.getName());
        // The result extras use the keys cityid, provinceid, name and coordinate.
        mBundle.putString("cityid", sortModel.getCityId());
        mBundle.putString("provinceid", sortModel.getProvinceId());
        mBundle.putString("name", sortModel.getName());
        mBundle.putString("coordinate", sortModel.getCoordinate());
        mIntent.putExtras(mBundle);

        // setResult comes before delActivity so the result is already in place if that call ends
        // this activity.
        setResult(resultCode, mIntent);
        MyApplication.getInstance().delActivity(this);
    }

    /**
     * <B>方法名称：</B>changeCommonCity<BR>
     * <B>概要说明：</B>修改常用城市数据<BR>
     */
    private void changeCommonCity(String str)
    {
        // cityhot holds city names joined by "|", with the newest first.
        String strtemp = SharedPreferencesUtils.getString(this, "cityhot", "");
        System.out.println("Strtemp:" + strtemp);
        List<String> list;
        if (StringUtils.isEmpty(strtemp))
        {
            SharedPreferencesUtils.saveString(this, "cityhot", str);
        } else
        {
            list = Arrays.asList(strtemp.split("\\|"));
            // A city already saved is left where it is and is not moved to the front.
            if (!list.contains(str))
            {
                StringBuffer bf = new StringBuffer();
                bf.append(str + "|");
                // i starts at 1 and is raised before the check, so at most two old names follow
                // the new one; with "A|B|C|" saved and "D" located, the result is "D|A|B|".
                int i = 1;
                for (String item : list)
                {
                    if (++i > 3)
                    {
                        break;
                    }
                    System.out.println("item:" + item);
                    bf.append(item + "|");
                }
                SharedPreferencesUtils.saveString(this, "cityhot", bf.toString());
            }
        }
    }

    /**
     * <B>方法名称：</B>getCommonCity<BR>
     * <B>概要说明：</B>获取常用数据列表<BR>
     */
    private List<String> getCommonCity()
    {
        String strtemp = SharedPreferencesUtils.getString(this, "cityhot", "");
        List<String> list = new ArrayList<String>();
        // Falls back to 北京市 when nothing has been saved yet.
        if (StringUtils.isEmpty(strtemp))
        {
            list.add("北京市");
        } else
        {
            // Arrays.asList gives a fixed-size list, so adding to it or removing from it throws.
            list = Arrays.asList(strtemp.split("\\|"));
        }
        return list;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.r_return:
                // The back button leaves without calling setResult.
                MyApplication.getInstance().delActivity(this);
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Also stops the progress dialog in case the activity is destroyed before the list has
        // finished loading.
        ProgressDialogUtil.stopProgressDialog();
    }
}
