/*
 * Handles a tap on one amusement entry. It first records a Baidu Mobile Statistics event, then
 * opens WebViewActivity on the entry's URL with the entry's name as the title, using the owning
 * AmusementAdapter's context.
 */
package com.velnevia.community.adapter;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velnevia.community.R;
import com.velnevia.community.models.Amusement;
import com.velnevia.community.ui.WebViewActivity;

class AmusementClickListener implements View.OnClickListener {

    final Amusement amusement;
    final AmusementAdapter adapter;

    AmusementClickListener(AmusementAdapter adapter, Amusement amusement) {
        this.adapter = adapter;
        this.amusement = amusement;
    }

    @Override
    public void onClick(View v) {
        // The event ID comes from a string resource, and the amusement name is the event label.
        StatService.onEvent(this.adapter.context, this.adapter.context.getString(R.string.mtj_amusement), this.amusement.getName());

        Intent intent = new Intent(this.adapter.context, WebViewActivity.class);
        intent.putExtra("activity_title", this.amusement.getName());
        intent.putExtra("web_url", this.amusement.getUrl());
        this.adapter.context.startActivity(intent);

    }

}
