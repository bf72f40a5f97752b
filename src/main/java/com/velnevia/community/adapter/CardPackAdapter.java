/*
 * Binds card rows, read from CardInfo items, into the card pack layout. It shows name, validity
 * dates and price, then picks a grey style for expired or used cards, or an active style with a
 * countdown or not-yet-started text. In checkable mode it also shows a check box whose state comes
 * from selectedCode, and it makes the whole row clickable. Row and check box clicks go through
 * CardItemClickListener, which reads clickListener when the click happens.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.community.helper.DateUtil;
import com.velnevia.community.models.CardInfo;
import com.velnevia.community.widget.OnItemClickListener;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.model.ListItem;

import java.text.DecimalFormat;
import java.util.List;

public class CardPackAdapter extends LoadMoreAdapter {

    /**
     * Set only by the constructors; when true, rows show the check box and the whole row takes
     * clicks.
     */
    private boolean checkable;

    /**
     * Code compared against each CardInfo.code during bind; null leaves every box unchecked.
     */
    private String selectedCode;

    /**
     * Starts at -1 in both constructors.
     */
    private int selectedPosition;

    /**
     * Package-private so CardItemClickListener can read it on each click, so a listener set after
     * binding still receives clicks from rows already on screen.
     */
    OnItemClickListener clickListener;

    private Context context;

    /**
     * Non-checkable variant: rows bind with the check box hidden and no row click listener.
     */
    public CardPackAdapter(List<ListItem> items, int loadMoreLayout,Context context) {
        super(items, loadMoreLayout);
        this.context  =context;
        this.checkable  =false;
        selectedPosition = -1;
    }

    public CardPackAdapter(List<ListItem> items, int loadMoreLayout,Context context,boolean checkable) {
        super(items, loadMoreLayout);
        this.context  =context;
        this.checkable  =checkable;
        selectedPosition = -1;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Expiry reminder: days when within ten days, otherwise hours, minutes or seconds on the last day
    private String getRemainingText(long validityEnd, long systemTime) {
        String text ="";
        Long diff = validityEnd - systemTime;
        // Integer division truncates, so a difference of 2.5 days gives 2; more than 10 days or
        // fewer than zero gives the empty text.
        Long days = diff / (1000 * 60 * 60 * 24);
        if (days > 0&&days<=10) {
            text = days + context.getString(R.string.expiration_reminder_day);
        } else if (days == 0) {
            // days is 0 in this branch, so this is just the whole hours in diff: 5,400,000 ms
            // gives 1.
            Long hours = diff / 3600000L - days * 24;
            if (hours > 0) {
                text = hours + context.getString(R.string.expiration_reminder_hour);
            } else {
                // Reached only when hours is not positive, so for a positive diff this is the
                // whole minutes: 150,000 ms gives 2.
                Long minutes = diff / 60000L - days * 24 * 60 - hours * 60;
                if (minutes > 0) {
                    text = minutes + context.getString(R.string.expiration_reminder_min);
                } else {
                    // Also reached with a diff of 0, which gives "0" and the seconds text.
                    Long seconds = diff / 1000L - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;
                    text = seconds + context.getString(R.string.expiration_reminder_secone);
                }
            }
        }
        return text;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Rows of any other type are cast to CardInfo and bound; rows of this type get only the
        // base class binding.
        if (items.get(position).type != 2015063009) {
            CardInfo cardInfo = (CardInfo) items.get(position).data;

            ImageView logoImageView = (ImageView) viewHolder.getView(R.id.image_item_card_pack_logo);
            TextView titleTextView = (TextView) viewHolder.getView(R.id.text_item_card_pack_title);
            TextView validityPeriodStartTextView = (TextView) viewHolder.getView(R.id.text_item_card_pack_validity_period_start);
            TextView validityPeriodEndTextView = (TextView) viewHolder.getView(R.id.text_item_card_pack_validity_period_end);
            TextView validityPeriodToTextView = (TextView) viewHolder.getView(R.id.text_item_card_pack_validity_period_to);
            TextView priceTextView = (TextView) viewHolder.getView(R.id.text_item_card_pack_price);
            View topLayout = viewHolder.getView(R.id.layout_item_card_pack_top);
            CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.check_item_card_pack);
            View rootLayout =  viewHolder.getView(R.id.layout_item_card_pack_root);

            titleTextView.setText(cardInfo.name);
            validityPeriodStartTextView.setText(DateUtil.formatDate(cardInfo.validityBegin));
            validityPeriodEndTextView.setText(DateUtil.formatDate(cardInfo.validityEnd));
            // discountValue is shown divided by 100 with at most two decimals and no trailing
            // zeros: 1250 gives 12.5 and 1000 gives 10.
            DecimalFormat df = new DecimalFormat("#.##");
            priceTextView.setText(context.getString(R.string.symbol_cny) + df.format(cardInfo.discountValue / 100.00));
            priceTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // Expired cards and used cards get the grey style. When both apply, the used
            // text wins over the expired text.
            if (cardInfo.isExpires||cardInfo.state==CardInfo.STATE_USED) {
                ((TextView) viewHolder.getView(R.id.text_item_card_pack_remind)).setTextColor(context.getResources().getColor(R.color.content_black));
                // Both branches set the same colours, logo and background, so a recycled row keeps
                // no style from the card it showed before.
                titleTextView.setTextColor(context.getResources().getColor(R.color.white));
                validityPeriodStartTextView.setTextColor(context.getResources().getColor(R.color.white));
                validityPeriodEndTextView.setTextColor(context.getResources().getColor(R.color.white));
                validityPeriodToTextView.setTextColor(context.getResources().getColor(R.color.white));
                priceTextView.setTextColor(context.getResources().getColor(R.color.white));
                logoImageView.setImageResource(R.drawable.card_icon_uoko_bw);
                topLayout.setBackgroundResource(R.drawable.icon_card_pack_top_bg_grey);
                if(cardInfo.state==CardInfo.STATE_USED){
                    viewHolder.setText(R.id.text_item_card_pack_remind,context.getString(R.string.card_state_used));
                }else {
                    viewHolder.setText(R.id.text_item_card_pack_remind,context.getString(R.string.card_state_expired));
                }
            } else {
                // Set before the start-date check below, which overwrites it when the card has not
                // started yet.
                viewHolder.setText(R.id.text_item_card_pack_remind, getRemainingText(cardInfo.validityEnd, cardInfo.SystemTime));
                ((TextView) viewHolder.getView(R.id.text_item_card_pack_remind)).setTextColor(context.getResources().getColor(R.color.uoko_main));
                titleTextView.setTextColor(context.getResources().getColor(R.color.title_black));
                validityPeriodStartTextView.setTextColor(context.getResources().getColor(R.color.title_black));
                validityPeriodEndTextView.setTextColor(context.getResources().getColor(R.color.title_black));
                validityPeriodToTextView.setTextColor(context.getResources().getColor(R.color.title_black));
                priceTextView.setTextColor(context.getResources().getColor(R.color.title_black));
                logoImageView.setImageResource(R.drawable.card_icon_uoko);
                topLayout.setBackgroundResource(R.drawable.icon_card_pack_top_bg_yellow);
                // Compares against the card's own SystemTime, the same time used for the
                // countdown, not the device clock.
                if(cardInfo.validityBegin>cardInfo.SystemTime){
                    viewHolder.setText(R.id.text_item_card_pack_remind,context.getString(R.string.card_will_start));
                }
            }
            // The user cannot toggle the box directly; its checked state is set only from
            // selectedCode below.
            checkBox.setEnabled(false);
            // A new listener on each bind carries the current position, so a recycled holder
            // reports its new row.
            checkBox.setOnClickListener(new CardItemClickListener(this, position));

            if(checkable){
                checkBox.setVisibility(View.VISIBLE);
                // Both codes must be non-null and equal by equals; the explicit false branch
                // clears a check left from a recycled row.
                if(selectedCode!=null&&cardInfo.code!=null&&cardInfo.code.equals(selectedCode)){
                    checkBox.setChecked(true);
                }else{
                    checkBox.setChecked(false);
                }
                rootLayout.setOnClickListener(new CardItemClickListener(this, position));
            }else{
                checkBox.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only stores the code; rows show the change after they are bound again.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_card_pack;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition =  position;
    }
}
