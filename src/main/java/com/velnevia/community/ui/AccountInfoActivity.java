/*
 * Editor for the account's sex, birth date, nickname and signature. Starting values arrive as
 * intent extras. Sex is chosen from a picker over the R.array.sex options, birth date from a
 * year-month-day time picker, and nickname and signature through TextInputActivity started for a
 * result. Each change shows on its label at once and is posted on the EventBus with its own code
 * instead of being returned; going back always finishes with RESULT_CANCELED and empty values.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.widgets.pickerview.OnOptionsSelectListener;
import com.velnevia.widgets.pickerview.OnTimeSelectListener;
import com.velnevia.widgets.pickerview.OptionsPickerView;
import com.velnevia.widgets.pickerview.TimePickerView;
import com.velnevia.widgets.pickerview.TimeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AccountInfoActivity extends CusTitleActivity implements View.OnClickListener, OnTimeSelectListener, OnOptionsSelectListener {
    //选项
    String[] sexOptions;

    //触发事件的view
    TextView birthdayView;
    TextView nickView;
    TextView sexView;
    TextView signatureView;

    //出生日期
    Date birthday;
    String birthdayText;

    //昵称,性别,签名
    String nickname;
    /**
     * Index into sexOptions; it must be in range because onCreate and onOptionsSelect read
     * sexOptions with it directly.
     */
    int sexIndex;
    String signature;

    //选择性别view
    OptionsPickerView optionsPicker;

    /**
     * Same strings as sexOptions, in the list form that OptionsPickerView.setPicker takes.
     */
    ArrayList<String> sexList;

    //选择时间view
    TimePickerView timePicker;

    /**
     * Request codes that tell onActivityResult which field the returned text belongs to.
     */
    final int REQUEST_NICK = 1;
    final int REQUEST_SIGNATURE = 2;

    public static void start(Activity activity, int sex, String birthday, String nickname, String signature) {
        activity.startActivity(createIntent(activity, sex, birthday, nickname, signature));
    }

    /**
     * birthday is expected in yyyy-MM-dd form, because initData parses it with dateParser.
     */
    static Intent createIntent(Activity activity, int sex, String birthday, String nickname, String signature) {
        Intent intent = new Intent(activity, AccountInfoActivity.class);

        intent.putExtra("birthday", birthday);
        intent.putExtra("nickname", nickname);
        intent.putExtra("signature", signature);
        intent.putExtra("sex", sex);

        return intent;
    }

    @Override
    public void onOptionsSelect(int position, int option2, int option3) {
        // position indexes sexList, which has the same order as sexOptions; option2 and option3
        // are ignored.
        sexIndex = position;
        sexView.setText(sexOptions[sexIndex]);
        EventBus.getBus().post(new EventBusMessage(514, sexIndex));
    }

    /**
     * Puts the values under the same keys createIntent uses; onBackPressed calls it with sex -1
     * and null strings.
     */
    void finishWithResult(int resultCode, int sex, String nickname, String birthday, String signature) {
        Intent data = new Intent();
        data.putExtra("sex", sex);
        data.putExtra("birthday", birthday);
        data.putExtra("signature", signature);
        data.putExtra("nickname", nickname);

        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onTimeSelect(Date date) {
        // The label shows the chosen date as yyyy/MM/dd, but the birthday field keeps its earlier
        // value, so the picker opens at that earlier date next time.
        String text = dateFormat.format(date);
        birthdayView.setText(text);
        EventBus.getBus().post(new EventBusMessage(515, date));
    }

    /**
     * dateFormat is the display form and dateParser reads the incoming form, so the same day goes
     * from dashes to slashes between the extra and the label.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");

    void initData() {
        Intent intent = getIntent();
        String date = intent.getStringExtra("birthday");
        // A missing or empty extra leaves birthday and birthdayText null, and so does a parse
        // failure, which is only logged.
        if (date != null && !date.isEmpty()) {

            try {
                birthday = dateParser.parse(date);
                birthdayText = dateFormat.format(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Defaults to index 0 when no sex extra is present.
        sexIndex = intent.getIntExtra("sex", 0);
        nickname = intent.getStringExtra("nickname");
        signature = intent.getStringExtra("signature");

        //初始数据
        sexOptions = getResources().getStringArray(R.array.sex);

        sexList = new ArrayList<String>();
        for (int i = 0; i < sexOptions.length; i++) {
            sexList.add(sexOptions[i]);
        }

        //时间选择器
        timePicker = new TimePickerView(this, TimeType.YEAR_MONTH_DAY);
        timePicker.setTextSize(getResources().getDimensionPixelSize(R.dimen.foront_size_xl));
        timePicker.setOnTimeSelectListener(AccountInfoActivity.this);
        timePicker.setLabels("", "", "");

        //选项选择器
        optionsPicker = new OptionsPickerView(this);
        optionsPicker.setOnoptionsSelectListener(this);
        optionsPicker.setTextSize(getResources().getDimensionPixelSize(R.dimen.foront_size_xl));
    }

    void initTitle() {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        centerTitle.setText(R.string.account_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK leaves the values unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_NICK) {
                // TextInputActivity's edited text comes back under the text extra.
                nickname = data.getStringExtra("text");
                nickView.setText(nickname);
                EventBus.getBus().post(new EventBusMessage(513, nickname));
            } else if (requestCode == REQUEST_SIGNATURE) {
                signature = data.getStringExtra("text");
                signatureView.setText(signature);
                EventBus.getBus().post(new EventBusMessage(516, signature));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Edits have already been posted on the EventBus, so the result carries no values: sex -1
        // and null strings.
        finishWithResult(Activity.RESULT_CANCELED, -1, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uoko_custitle_lefticonview:
                onBackPressed();
                break;
            case R.id.account_info_signature:
                // The current label text is passed so that editing starts from what is shown.
                TextInputActivity.startForResult(this, REQUEST_SIGNATURE, "我的签名", signatureView.getText().toString(), "添加我的签名", 50);
                break;
            case R.id.account_info_nick_lab:
            case R.id.account_info_nick:
                TextInputActivity.startForResult(this, REQUEST_NICK, getString(R.string.nick_name), nickView.getText().toString(), "添加你的昵称", 20);
                break;
            case R.id.account_info_sex_lab:
            case R.id.account_info_sex:
                // The list is set again on every open, before show.
                optionsPicker.setPicker(sexList);
                optionsPicker.show();
                break;
            case R.id.account_info_birthdate_lab:
            case R.id.account_info_birthdate:
                // The picker is shown first and its time is set afterwards, to the known birthday
                // or else to a default.
                timePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, null);
                if (birthday != null) {
                    timePicker.setTime(birthday);
                } else {
                    Date now = new Date(System.currentTimeMillis());
                    // Date.getYear counts from 1900, so taking 20 away gives the same day twenty
                    // years earlier; for example a getYear of 124 becomes 104.
                    now.setYear(now.getYear() - 20);
                    System.out.println(now);
                    timePicker.setTime(now);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run before the label texts are set below, since it fills sexOptions,
        // nickname, signature and birthdayText.
        initData();
        // initTitle uses leftIcon and centerTitle before this layout is set, so those must already
        // be available after super.onCreate.
        initTitle();

        setContentView(R.layout.activity_account_info);

        //初始化view
        birthdayView = (TextView) findViewById(R.id.account_info_birthdate);
        nickView = (TextView) findViewById(R.id.account_info_nick);
        sexView = (TextView) findViewById(R.id.account_info_sex);
        signatureView = (TextView) findViewById(R.id.account_info_signature);

        // The sex extra must be a valid index into R.array.sex; a value such as -1 would throw
        // here.
        sexView.setText(sexOptions[sexIndex]);
        nickView.setText(nickname);
        signatureView.setText(signature);
        if ((birthdayText != null) && !birthdayText.isEmpty())
            birthdayView.setText(birthdayText);

        signatureView.setOnClickListener(this);
        sexView.setOnClickListener(this);
        nickView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);

        // The labels beside each field open the same editor as the field itself, through the
        // shared cases in onClick.
        findViewById(R.id.account_info_birthdate_lab).setOnClickListener(this);
        findViewById(R.id.account_info_sex_lab).setOnClickListener(this);
        findViewById(R.id.account_info_nick_lab).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
