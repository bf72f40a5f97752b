/*
 * Callback that receives the view and key-value pair of a newly chosen option.
 */
package com.velnevia.community.adapter;

import android.view.View;

import com.velnevia.community.models.StringKeyValue;

public interface SelectionCallback {

    void onItemSelected(View view, StringKeyValue pair);

}
