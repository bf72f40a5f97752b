/*
 * A picker screen. startForResult packs the title and options into the intent, and onCreate shows
 * them in a vertical list. A tap reaches selectItem through SingleSelectionItemListener. The
 * caller gets RESULT_OK with the chosen item, or RESULT_CANCELED from the back icon.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnevia.community.R;
import com.velnevia.community.adapter.SingleSelectionAdapter;
import com.velnevia.community.models.StringKeyValue;

import java.util.ArrayList;

/**
 * Lists the given options; the one picked is returned as the "result" extra.
 */
public class SingleSelectionActivity extends CusTitleActivity implements View.OnClickListener {

    /**
     * The options from the intent extra, in list order.
     */
    ArrayList<StringKeyValue> items;

    public static void startForResult(Activity fromActivity, int requestCode, String title,
                                      ArrayList<StringKeyValue> items) {
        Intent intent = new Intent(fromActivity, SingleSelectionActivity.class);
        intent.putExtra("title", title);
        intent.putParcelableArrayListExtra("items", items);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The index is not used; only the item goes back under the "result" key, and then the screen
     * closes.
     */
    void selectItem(int index, StringKeyValue item) {
        Intent intent = new Intent();
        intent.putExtra("result", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Back returns nothing.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The items must be read before the adapter below is built from them.
        items = getIntent().getParcelableArrayListExtra("items");
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        centerTitle.setText(getIntent().getStringExtra("title"));
        setContentView(R.layout.layout_recyclerview_verticalscroll);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows the options and reports taps through SingleSelectionItemListener,
        // which holds this activity.
        recyclerView.setAdapter(new SingleSelectionAdapter(items, new SingleSelectionItemListener(this)));
    }
}
