/*
 * Introduction screen with three contact rows. Tapping a row copies the text after its first space
 * to the clipboard. The hotline row then opens the dialer with that number, and the other two show
 * a copied toast. The back icon closes the screen.
 */
package com.velnevia.community.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.community.widget.ToastUtils;

public class UokoIntroductionActivity extends CusTitleActivity implements View.OnClickListener {
    private void setupTitleBar() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);

        centerTitle.setText(R.string.company_introduction);

    }

    /**
     * The three rows must be TextViews, because onClick casts any non-back view to one.
     */
    void initViews() {
        View telTextView = findViewById(R.id.uoko_hotline);
        View microBlogTextView = findViewById(R.id.uoko_microblog);
        View wechatTextView = findViewById(R.id.uoko_wechat);
        telTextView.setOnClickListener(this);
        microBlogTextView.setOnClickListener(this);
        wechatTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.uoko_custitle_lefticonview) {
            onBackPressed();
        } else {
            TextView tv = (TextView) v;
            String value = tv.getText().toString();
            // "Tel: 12345" becomes "12345". Without a space, indexOf returns -1, so the whole text
            // is kept.
            value = value.substring(value.indexOf(" ") + 1);
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, value));


            if (viewId == R.id.uoko_hotline) {
                Uri uri = Uri.parse("tel:" + value);
                // ACTION_DIAL opens the dialer prefilled without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            } else if (viewId == R.id.uoko_microblog) {
                ToastUtils.showToast(this, getString(R.string.copied_microblog));
            } else if (viewId == R.id.uoko_wechat) {
                ToastUtils.showToast(this, getString(R.string.copied_wechat));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout is set first so the findViewById calls in initViews find the rows.
        setContentView(R.layout.activity_uoko_introduction);

        setupTitleBar();

        initViews();
    }
}
