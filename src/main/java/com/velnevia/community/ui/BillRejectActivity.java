/*
 * Collects a rejection reason for one bill and posts it. The bill id comes from the BILL_ID extra.
 * The title bar's send button posts Reason and BillId in the form body, with UserId and Token in
 * the query string, then shows a progress dialog.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

public class BillRejectActivity extends CusTitleActivity implements View.OnClickListener{

    RequestApi rejectLoader;
    EditText reasonInput;
    ResponseCallback rejectCallback = new BillRejectCallback(this);
    UserInfo userInfo;

    MaterialDialog progressDialog;

    /**
     * -1 means no id was passed; onCreate then disables the send button.
     */
    int billId;

    void showProgress() {
        // The dialog is built on first use and reused for later sends.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .content(R.string.registering)
                    .progress(true, 0)
                    .build();
        }
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.uoko_custitle_lefticonview) {//left
            this.onBackPressed();
        } else if (id == R.id.uoko_custitle_rightbuttonview) {
            // The reason is sent exactly as typed, including when it is empty.
            String reason = reasonInput.getText().toString();
            RequestParams requestParams = new RequestParams();

            requestParams.put("Reason", reason);
            requestParams.put("BillId", billId);
            // Credentials go in the query string while the bill data goes in the form body.
            String query = "UserId=" + userInfo.userId
                    + "&Token=" + userInfo.token ;
            rejectLoader.postWithQuery(requestParams, query);
            showProgress();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UokoSdk.ClGetUserInfo();
        rejectLoader = UokoApi.rejectBill(this.getApplicationContext(), rejectCallback);

        billId = getIntent().getIntExtra("BILL_ID",-1);//不传值，先给个默认值
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);

        centerTitle.setText("账单驳回");
        rightButton.setText(R.string.text_send);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        setContentView(R.layout.activity_bill_reject);
        reasonInput = (EditText)findViewById(R.id.abr_source);
        // Sending is enabled only when an id of 0 or more arrived; the -1 default keeps it off.
        rightButton.setEnabled(billId > -1);
    }
}
