/*
 * Sets up the full-screen picture pager. onCreate reads the picture addresses and start index from
 * the intent, creates the WeChat API and the share dialog, and attaches a pager adapter and page
 * listener that are both built on this activity. The two IndexCallback fields are the handlers for
 * the share menu and the WeChat share choice. The final step is posted to the pager, so it runs
 * after onCreate has returned.
 */
package com.velnevia.community.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnevia.community.R;
import com.velnevia.community.helper.WeChatShare;
import com.velnevia.community.widget.ShareDialog;

/**
 * Full-screen pager over the pictures passed in "pics", opened at "index" with an "n/total"
 * counter. A tap closes it; a long press offers sharing to WeChat or saving the picture.
 */
public class PicBrowserActivity extends BaseActivity {
    ViewPager viewPager;
    TextView indexText;
    String[] pictures;
    int initialPosition;
    Bitmap currentBitmap;
    ShareDialog dialog;
    IWXAPI wxApi;
    String imageFileName;
    IndexCallback menuListener = new ShareMenuHandler(this);
    IndexCallback shareListener = new WeChatShareHandler(this);

    /**
     * Builds the transaction string for a WeChat share request by delegating to WeChatShare.
     */
    String generateTransaction(String type) {
        return WeChatShare.buildTransaction(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_browser);
        pictures = getIntent().getStringArrayExtra("pics");
        // Defaults to 0, the first picture, when no index is passed.
        initialPosition = getIntent().getIntExtra("index", 0);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        dialog = new ShareDialog(this);
        indexText = (TextView) findViewById(R.id.text_pic_browser_index);
        viewPager = (ViewPager) findViewById(R.id.pager_pic_browser);
        viewPager.setAdapter(new PicPagerAdapter(this));
        viewPager.addOnPageChangeListener(new PicPageChangeListener(this));
        if (pictures != null) {
            // With index 2 and five pictures, the counter reads 3/5. It is set only when pictures
            // were passed, so a missing extra leaves it unset.
            indexText.setText((initialPosition + 1) + "/" + pictures.length);
        }
        viewPager.post(new PicBrowserUpdater(this));
    }
}
