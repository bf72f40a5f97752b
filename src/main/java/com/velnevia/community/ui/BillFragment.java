/*
 * Shows a paged list of the signed-in user's unpaid bills, reusing one loader and one shared
 * RequestParams for every page. onCreate builds the loader and fills the parameters once. refresh
 * (called from onStart) goes back to page 1, and onLoadMore moves to the next page; both resend
 * the same parameters with only PageIndex changed. handleArguments turns a BillResult into rows,
 * works out the page count from the total, and either replaces or appends rows depending on the
 * refreshing flag set before the request.
 */
package com.velnevia.community.ui;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.adapter.UnpaidBillAdapter;
import com.velnevia.community.adapter.BillClickCallback;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.models.Bill;
import com.velnevia.community.models.web.BillResult;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.superrecyclerview.model.ListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class BillFragment extends SuperRecyclerViewFragment {

    UserInfo userInfo;
    RequestApi billLoader;
    /**
     * 1-based page number, sent as PageIndex and compared with pageCount to decide whether
     * load-more stays on.
     */
    int pageIndex = 1;
    int pageCount = 0;
    int pageSize = 10;
    int totalCount = 0;
    /**
     * The loader created in onCreate reports its replies through this callback, which is built
     * around this fragment.
     */
    ResponseCallback billCallback = new BillLoadCallback(this);
    BillResult result;
    /**
     * True means the next reply replaces the list (refresh), and false means the reply is appended
     * (load more).
     */
    boolean refreshing = false;//刷新不是加载更多
    RequestParams params;
    BillClickCallback billClickCallback = new BillItemClickListener(this);
    @Override
    public void onLoadMore(int position) {
        // Clearing the flag before sending makes the reply append to the list instead of replacing
        // it.
        setRefreshing(false);
        pageIndex++;
        params.put("PageIndex",pageIndex);
        billLoader.get(params);
    }

    @Override
    protected void handleArguments(Serializable serializable) {
        // Switched off first, so a null result leaves load-more disabled.
        adapter.setNoMore(true);//如果请求出错，禁止加载更多
        ArrayList<ListItem> items = new ArrayList<>();
        this.result = (BillResult)serializable;
        if (result != null) {
            this.totalCount = result.getTotalCount();
            // Ceiling division: totalCount 25 with pageSize 10 gives 2 plus a remainder, so 3
            // pages; 30 gives exactly 3; 0 gives 0, so pageIndex 1 >= 0 and load-more stays off.
            pageCount = totalCount%pageSize==0?totalCount/pageSize:totalCount/pageSize+1;
            if(pageIndex>=pageCount){
                adapter.setNoMore(true);
            }else{
                adapter.setNoMore(false);
            }

            ArrayList<Bill> bills = result.getBills();
            if(bills != null && bills.size()>0){
                for (int i = 0; i < bills.size(); i++) {
                    // View type 0 is a bill row; type 1 below is the empty placeholder.
                    items.add(new ListItem(0,bills.get(i)));
                }
            }
        }

        if (refreshing) {//刷新
            if(items.size() < 1){//刷新不成功,或者刷新成功,数据为0
                // A refresh with no bills, including a null result, shows one placeholder row
                // instead of an empty list.
                items.add(new ListItem(1,null));
            }
            adapter.setItems(items);
        } else {
            // When loading more, an empty reply adds nothing.
            adapter.addItems(items);
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new UnpaidBillAdapter(items, R.layout.layout_list_more_progress, getActivity());
        adapter.setOnLoadMoreListener(this);
        // Load-more stays hidden until the first reply has computed the page count.
        adapter.setNoMore(true);//默认不显示更多按钮
        ((UnpaidBillAdapter)adapter).setBillClickCallback(billClickCallback);
    }
    /**
     * Needs userInfo already set; onCreate calls it right after ClGetUserInfo. The IsPaid and
     * isPaying false filters go out with every page request.
     */
    protected void fillParams(){
        if(params == null){
            params = new RequestParams();
        }
        params.put("UserId", userInfo.userId);
        params.put("Token", userInfo.token);
        params.put("IsPaid",false);
        params.put("PageIndex",pageIndex);
        params.put("PageSize",pageSize);
        params.put("isPaying",false);
    }
    @Override
    public void refresh() {
        setRefreshing(true);
        // Paging is reset even when the guard below skips the request because params or the loader
        // do not exist yet.
        pageCount = 0;
        pageIndex = 1;
        if(this.params != null && billLoader != null){
            params.put("PageIndex",pageIndex);
            billLoader.get(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UokoSdk.ClGetUserInfo();

        billLoader = UokoApi.getBills(getActivity().getApplicationContext(), billCallback);
        //默认显示未缴纳的
        fillParams();
    }

    @Override
    public void onStart() {
        // Running refresh on every start reloads from page 1 each time the fragment becomes
        // visible.
        refresh();

        super.onStart();
    }

}
