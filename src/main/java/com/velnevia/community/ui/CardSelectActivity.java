/*
 * Lets the user pick one coupon for a bill and return it to the caller. onCreate reads the city id
 * from shared preferences and the bill type from the launch parameters. loadData asks the SDK for
 * coupons usable for that bill type and city, and the reply goes to CardListResultHandler.
 * showCards turns cardList into rows marked expired or valid. initParams builds a selectable
 * adapter over cardItems and pre-selects the code passed as select_id. finishWithResult puts a
 * Bundle into the result intent and closes.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.velnevia.community.ProgressHandler;
import com.velnevia.community.R;
import com.velnevia.community.adapter.CardPackAdapter;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.CardInfo;
import com.velnevia.community.models.CardListResult;
import com.velnevia.community.sdk.UokoApi;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.zw.android.framework.util.StringUtils;

public class CardSelectActivity extends SuperRecyclerActivity
        implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {


    CardListResult cardList;
    private UserInfo userInfo;
    /**
     * The adapter's backing list, created before initParams uses it.
     */
    private List<ListItem>  cardItems=new ArrayList<>();

    private int billType;
    protected int cardPageSize = 0x0000FFFF;
    private int cityId;



    /**
     * BillPaymentActivity reads the chosen card from the "card_info" extra, so the bundle has to
     * carry it under that key.
     */
    void finishWithResult(int resultCode, Bundle bundle) {
        Intent intent=new Intent();
        intent.putExtras(bundle);
        setResult(resultCode, intent);
        finish();
    }
    final void showCards() {
        if (cardList != null) {
            // The page count and index come from the reply, not from the request.
            pageCount = cardList.data.pageCount;
            currentPage = cardList.data.pageIndex;
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            for (int i = 0; i < cardList.data.cards.size(); i++) {
                CardInfo cardInfo = cardList.data.cards.get(i);

                // A card is expired only when the server time is strictly after its validity end.
                if (cardList.time > cardInfo.validityEnd) {//是否失效 就不仅仅是使用了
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

    @Override
    public void onLoadMore(int i) {

    }


    @Override
    protected void loadData(boolean first) {

        // The bill type and city come from onCreate, and the page size is 65535 per request.
        UokoApi.loadAvailableCoupons(userInfo.userId, userInfo.token,billType, cityId, currentPage,cardPageSize, presenter);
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
        leftIcon.setOnClickListener(new CardSelectCloseListener(this));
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
        // 10000 is used when no city id has been saved.
        cityId = SharedPrefs.getInstance(this).getInt(R.string.shared_city_id, 10000);
        // BillPaymentActivity supplies this as the "bill_type" extra.
        billType = launchParams.getInt("bill_type");
        presenter.setCancelable(false);
    }

    @Override
    protected void initParams() {
        adapter = new CardPackAdapter(cardItems, R.layout.layout_list_more_progress, this, true);
        adapter.setOnLoadMoreListener(this);

        // The empty default and an empty string from BillPaymentActivity both mean there is
        // nothing to pre-select.
        String selectId = getIntent().getExtras().getString("select_id","");
        if (!StringUtils.isEmpty(selectId)) {
            ((CardPackAdapter)adapter).setSelectedCode(selectId);
            adapter.notifyDataSetChanged();
        }


        ((CardPackAdapter)adapter).setOnItemClickListener(new CardSelectClickListener(this));
    }

    @Override
    protected ProgressHandler createPresenter() {
        return new CardListResultHandler(this, this);
    }
}
