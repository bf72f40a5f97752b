/*
 * Test screen that fetches one remote image through the shared ImageLoader when onClickGetImage
 * fires. showCircleImage looks up the ImageView again on each call, so it relies on the layout set
 * in onCreate. It then requests the same URL three ways: displayed with memory and disk caching
 * through CircleBitmapDisplayer, loaded with a CircleImageLoadingListener, and loaded
 * synchronously.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.widget.CircleBitmapDisplayer;

public class CircleImageTestActivity extends BaseActivity {    
    private ImageView circleImage;

    private void showCircleImage(){
        circleImage = (ImageView) findViewById(R.id.CircleimageView);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();

        ImageLoader imageLoader = ImageLoader.getInstance();

        String url = "http://d.hiphotos.baidu.com/image/pic/item/9358d109b3de9c8242a7de176e81800a18d84363.jpg";

        imageLoader.displayImage(url, circleImage, options);

        imageLoader.loadImage(url, new CircleImageLoadingListener(CircleImageTestActivity.this));
        // loadImageSync returns only after the image is loaded, holding up the calling thread
        // until then, and its result is not kept.
        imageLoader.loadImageSync(url);
    }

    public void onClickGetImage(View v){
        showCircleImage();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_circle_image_test);
    }
}
