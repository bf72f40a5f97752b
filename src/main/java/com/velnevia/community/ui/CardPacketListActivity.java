/*
 * Lists the user's coupons in a refreshable recycler view. refresh goes back to page 1 and
 * loadData asks the SDK, which reports to the presenter from createPresenter. showCards turns the
 * stored cardList into rows, marks each card expired by comparing the server time with its
 * validity end, and sets load-more from the page index against the page count. Item clicks and the
 * back icon go to listeners built with this activity.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.velnevia.community.ProgressHandler;
import com.velnevia.community.R;
import com.velnevia.community.adapter.CardPackAdapter;
import com.velnevia.community.models.CardInfo;
import com.velnevia.community.models.CardListResult;
import com.velnevia.community.sdk.UokoApi;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.ArrayList;

public class CardPacketListActivity extends SuperRecyclerActivity
        implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener{
    CardListResult cardList;
    private UserInfo userInfo;
    final void showCards() {
        if (cardList != null) {
            // A missing or empty list shows a toast and leaves the current rows unchanged.
            if(cardList.data == null || cardList.data.cards == null || cardList.data.cards.size() == 0){
                this.showToast("没有可用的优惠券");
                return;
            }
            // Once the current page reaches the page count, load-more
            // turns off.
            pageCount = cardList.data.pageCount;
            currentPage = cardList.data.pageIndex;
            ArrayList<ListItem> items = new ArrayList<>();
            for (int i = 0; i < cardList.data.cards.size(); i++) {
                CardInfo cardInfo = cardList.data.cards.get(i);

                // Only a strictly later server time counts as expired; equal times count as still
                // valid. The server time is also copied onto each card.
                if (cardList.time > cardInfo.validityEnd) {
                    cardInfo.isExpires = true;
                } else {
                    cardInfo.isExpires = false;
                }
                cardInfo.SystemTime = cardList.time;
                items.add(new ListItem(0, cardInfo));
            }
            if (currentPage >= pageCount) {
                adapter.setNoMore(true);
            } else {
                adapter.setNoMore(false);
            }
            // Page 1 replaces the rows; later pages are appended.
            if (currentPage == 1) {
                adapter.setItems(items);
            } else {
                adapter.addItems(items);
            }
        }
    }

    /**
     * 0xFFFF is 65535, the page size sent with each request.
     */
    protected int cardPageSize = 0x0000FFFF;

    @Override
    public void onLoadMore(int i) {

    }


    @Override
    protected void loadData(boolean first) {
        // currentPage is set to 1 by refresh before this runs.
        UokoApi.loadCoupons(userInfo.userId, userInfo.token, currentPage, cardPageSize, presenter);
    }

    @Override
    public void refresh() {
        currentPage = 1;
        loadData(true);
    }

    @Override
    protected void initTitle() {
        centerTitle.setText(R.string.uoko_card_packet);
        leftIcon.setImageResource(R.drawable.ic_back_white);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new CardPacketBackListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UokoSdk.ClGetUserInfo();
        // Relies on super.onCreate having already created presenter.
        presenter.setCancelable(false);
    }

    @Override
    protected void initParams() {
        adapter = new CardPackAdapter(items, R.layout.layout_list_more_progress, this);
        adapter.setOnLoadMoreListener(this);

        ((CardPackAdapter)adapter).setOnItemClickListener(new CardPacketItemClickListener(this));
    }

    @Override
    protected ProgressHandler createPresenter() {
        return new CardPacketListHandler(this, this);
    }

}
