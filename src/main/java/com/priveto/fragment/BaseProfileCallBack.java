/*
 * Handles the HTTP response for a batch profile request made on behalf of a NewsFragment. On
 * success it parses the body into a uid-to-profile map, attaches each news item's sender profile,
 * refreshes unread counts and rebinds a new NewsAdapter. On failure it only stops the refresh
 * indicator and may show a toast. It reads and writes the fragment's package-visible fields
 * directly, so the fragment's newsBeanList must already be filled when the response arrives.
 */
package com.priveto.fragment;

import android.util.Log;
import android.widget.ListView;

import com.priveto.adapter.NewsAdapter;
import com.priveto.bean.NewsBean;
import com.priveto.bean.UserBaseInfoBean;
import com.priveto.parse.TaskParse;
import com.priveto.utils.IMUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class BaseProfileCallBack extends RequestCallBack<String> {

    final NewsFragment fragment;

    BaseProfileCallBack(NewsFragment newsFragment) {
        this.fragment = newsFragment;
    }

    @Override
    public void onFailure(HttpException error, String response) {
        // The spinner is stopped before the cause check, so it ends even when the error carries no
        // cause.
        this.fragment.ptrlv.onRefreshComplete();
        Throwable cause = error.getCause();
        if (cause == null) {
            return;
        }
        // The cause is matched by its string form; causes other than these two exceptions end
        // silently with no toast.
        if (cause.toString().contains("ConnectException")) {
            IMUtils.showToast(this.fragment.getActivity(), "断网了!");
        }else if (cause.toString().contains("ConnectTimeoutException")) {
            IMUtils.showToast(this.fragment.getActivity(), "超时了!");
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> result) {
        NewsBean newsBean;
        Log.i("result", result.result);
        this.fragment.UserBeanInfolist = TaskParse.getBaseProfile(result.result);
        for (int i = 0; i < this.fragment.newsBeanList.size(); i++) {
            int from_uid = ((NewsBean) this.fragment.newsBeanList.get(i)).from_uid;
            Log.i("from_uid", "" + from_uid);
            newsBean = (NewsBean) this.fragment.newsBeanList.get(i);
            // An item whose from_uid has no entry in the parsed map is given whatever the map
            // returns for a missing key, normally null.
            newsBean.userBaseInfo = (UserBaseInfoBean) this.fragment.UserBeanInfolist.get(Integer.valueOf(from_uid));
        }

        // 如果newsBeanList中有数据就显示
        if (this.fragment.newsBeanList.size() > 0) {
            // Unread counts are written into the items before the adapter is built, so the new
            // adapter shows them.
            this.fragment.updateNewsBeanList();
            this.fragment.adapter = new NewsAdapter(this.fragment.getActivity(),
                    this.fragment.newsBeanList, this.fragment.handler);
            ((ListView) this.fragment.ptrlv.getRefreshableView())
                    .setAdapter(this.fragment.adapter);
            this.fragment.ptrlv.onRefreshComplete();
        } else {
            IMUtils.showToast(this.fragment.getActivity(), "没有消息!");
            this.fragment.ptrlv.onRefreshComplete();
        }
    }
}
