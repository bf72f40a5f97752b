/*
 * Edits the current member's profile: nickname, sex, birthday, job, city, company and photo.
 * onCreate binds the views, builds the pickers and fills the sex, job and city lists, then either
 * shows the member cached in MemberHolder or fetches it by user id, and loadCallback caches and
 * shows it. Sex, job, city and birthday picks write straight into MemberHolder.currentMember.
 * Nickname and company come back from TextInputActivity into their text views and are copied into
 * the member only when save is pressed. Save posts the whole member as JSON through memberSaver,
 * and one OptionsPickerView serves all three lists, with pickerMode recording which one it shows.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.R;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.models.City;
import com.velnevia.community.models.Member;
import com.velnevia.community.models.web.MemberResult;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.CircleDrawable;
import com.velnevia.community.widget.ShareDialog;
import com.velnevia.widgets.pickerview.OnOptionsSelectListener;
import com.velnevia.widgets.pickerview.OnTimeSelectListener;
import com.velnevia.widgets.pickerview.OptionsPickerView;
import com.velnevia.widgets.pickerview.TimePickerView;
import com.velnevia.widgets.pickerview.TimeType;

import info.zenrovik.orm.SimpleOrmSQLiteHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 用户信息
 */
public class UserInfoActivity extends CusTitleActivity implements View.OnClickListener
        ,OnTimeSelectListener
        ,OnOptionsSelectListener{

    /**
     * Created once in onCreate and reused for every field that uses them.
     */
    TimePickerView timePicker;
    OptionsPickerView optionsPicker;

    /**
     * Hosts an ImageOriginView for choosing where the photo comes from; a new view is set into it
     * on each photo click.
     */
    ShareDialog photoDialog;
    UserInfo userInfo;

    ImageView photoView;
    TextView nicknameView,sexView,professionView,birthdateView,cityView,companyView;
    /**
     * Which list optionsPicker was last given: 1 sex, 2 job, 3 city; set in onClick and read in
     * onOptionsSelect to route the chosen index.
     */
    int pickerMode;
    /**
     * Only set by onTimeSelect, so it is null until a date is picked here, and the time picker
     * then opens without a preset date.
     */
    Date birthday;
    int sex;
    ArrayList<String> sexOptions;
    ArrayList<String> jobOptions=new ArrayList<>();
    int jobIndex;
    /**
     * cityNames and cities are filled together in initOptions, so index i of one names entry i of
     * the other; the city picker relies on this.
     */
    ArrayList<String> cityNames=new ArrayList<>();
    ArrayList<City> cities=new ArrayList<>();
    int cityIndex;
    /**
     * Built in onCreate and bound to saveCallback and loadCallback respectively.
     */
    RequestApi memberSaver,userInfoLoader;


    private IndexCallback photoOriginListener=new IndexCallback() {
        @Override
        public void onSelected(int index) {
            photoDialog.cancel();
            // The chooser answers 1 camera, 2 album; the cutter takes 2 camera, 1 album (3 closes it).
            startImageCut(index == 3 ? 3 : 3 - index);
        }
    };

    /**
     * Reports the save outcome by toast; on success it also makes sure MemberHolder.currentMember
     * is non-null afterwards.
     */
    ResponseCallback saveCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
            showToast(getString(R.string.notify_success));
            if(MemberHolder.currentMember==null){
                MemberHolder.currentMember=new Member();
            }
        }

        @Override
        public void onFailure(RequestException exception) {
            showToast(getString(R.string.notify_failure));
        }
    };

    /**
     * Handles the profile fetch sent from onCreate: the returned member replaces
     * MemberHolder.currentMember and fills the views. A result of another type or a missing member
     * part throws, which is printed and swallowed, leaving the views as laid out; a failed request
     * does nothing.
     */
    ResponseCallback loadCallback=new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
            try {
                MemberResult memberResult = (MemberResult) result;
                MemberHolder.currentMember = memberResult.getMemberData().getMember();
                showMember(MemberHolder.currentMember);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(RequestException exception) {

        }
    };

    //选择图片并裁剪
    private void startImageCut(int imageOrigin) {
        // Temp folder under external storage, named by a string resource; it is created if missing
        // before its path is handed to the cutter.
        String tempPath=Environment.getExternalStorageDirectory().toString()+getString(R.string.esd_uoko_temp);
        File dir=new File(tempPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        // Asks for a 100x100 cut from the given source; request code 17 is what onActivityResult
        // matches to put the result into photoView.
        Intent intent=new Intent(this,ImageOriginCutActivity.class);
        intent.putExtra("cut_enable",true);
        intent.putExtra("cut_width",100);
        intent.putExtra("cut_height",100);
        intent.putExtra("image_origin",imageOrigin);
        intent.putExtra("temp_path",tempPath);
        startActivityForResult(intent,17);
    }

    SimpleOrmSQLiteHelper ormHelper;
    /**
     * Fills the three picker lists. It must run before showMember, which uses ormHelper for the
     * city lookup, and onCreate calls it first. A failure while querying cities is printed and
     * leaves both city lists empty, so the city field then shows a toast instead of a picker.
     */
    private void initOptions() {
        // Local database uoko.db, version 1, mapped to City; showMember also queries it by city
        // id.
        ormHelper=new SimpleOrmSQLiteHelper(this,"uoko.db",1,City.class);
        sexOptions=new ArrayList<>();
        // Index 0 is shown with the girl icon and index 1 with the boy icon; onOptionsSelect
        // depends on this order.
        sexOptions.add("女");
        sexOptions.add("男");

        String[] jobs = getResources().getStringArray(R.array.career);
        for (String job : jobs) {
            this.jobOptions.add(job);
        }
        try{
            cities=ormHelper.query(City.class).execute().toList();

            if(cities!=null){
                for (City city : cities) {
                    cityNames.add(city.getName());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes the chosen index by pickerMode; only option1 is used because each list has one level.
     * Every branch writes into MemberHolder.currentMember, so a member must already be loaded or
     * cached.
     */
    @Override
    public void onOptionsSelect(int option1, int option2, int option3) {
        switch (pickerMode){
            case 1:
                sex=option1;
                sexView.setText(sexOptions.get(sex));
                photoView.setImageResource(sex==0?R.drawable.ic_girl_1:R.drawable.ic_boy_1);
                // Picker index and stored code run opposite ways: index 0 stores sex 1 and index 1
                // stores 0, which showMember renders as female and male.
                MemberHolder.currentMember.setSex(sex==0?1:0);
                break;
            case 2:
                jobIndex=option1;
                professionView.setText(jobOptions.get(jobIndex));
                MemberHolder.currentMember.setJob(jobOptions.get(jobIndex));
                break;
            case 3:
                cityIndex=option1;
                cityView.setText(cityNames.get(cityIndex));
                // Because cities and cityNames share indices, the picked name maps to its City id.
                MemberHolder.currentMember.setCityId(cities.get(cityIndex).getId());
                break;
        }
    }

    /**
     * Serializes the whole member with Gson and posts it; saveCallback reports the outcome.
     */
    void saveMember(Member member){
        String json=new Gson().toJson(member);
        memberSaver.postJson(getApplicationContext(),json);
    }
    @Override
    public void onTimeSelect(Date date) {
        birthday=date;
        // For example, a pick of 3 May 1990 is shown and stored as 1990-05-03.
        String birthStr=new SimpleDateFormat("yyyy-MM-dd").format(birthday);
        birthdateView.setText(birthStr);
        MemberHolder.currentMember.setBirthday(birthStr);
    }

    /**
     * Copies member fields into the views, skipping null, empty or unset values so the layout's
     * defaults stay. Sex code 0 shows male with the boy icon, any other non-negative code female
     * with the girl icon, and a negative code leaves the sex field alone.
     */
    void showMember(Member member){
        nicknameView.setText(member.getNickName());
        sex=member.getSex();
        if(member.getSex()>-1) {
            sexView.setText(member.getSex() == 0 ? R.string.sex_male : R.string.sex_female);
            photoView.setImageResource(member.getSex()==0?R.drawable.ic_boy_1:R.drawable.ic_girl_1);
        }
        if(member.getBirthday()!=null)
            birthdateView.setText(member.getBirthday().split("T")[0]);
        if(member.getJob()!=null&&!member.getJob().isEmpty()){
            professionView.setText(member.getJob());
        }
        if(member.getCompanyName()!=null&&!member.getCompanyName().isEmpty()){
            companyView.setText(member.getCompanyName());
        }
        if(member.getCityId()>0){ //从本地城市库里面获取城市名称
            int cityId=member.getCityId();
            // Takes the first City row whose CityId equals the member's; with no row the city text
            // stays unchanged.
            City city=ormHelper.query(City.class).where("CityId",cityId,"=").execute().first();
            if(city!=null){
                cityView.setText(city.getName());
            }
        }
    }

    /**
     * Only RESULT_OK results are handled: 17 comes from startImageCut, and 18 and 19 from the
     * nickname and company TextInputActivity calls in onClick. Nickname and company land only in
     * their text views here and reach the member when save is pressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            if(requestCode==17){
                try{
                    Uri uri=data.getData();
                    // Any exception from opening, decoding or wrapping the image is printed and
                    // leaves the photo as it was.
                    Bitmap bmp= BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                    CircleDrawable cd=new CircleDrawable(bmp,4);
                    photoView.setImageDrawable(cd);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if(requestCode==19){
                String companyName=data.getStringExtra("text");
                if(companyName!=null){
                    companyView.setText(companyName);
                }
            }  else if(requestCode==18){
                String nickName=data.getStringExtra("text");
                if(nickName!=null){
                    nicknameView.setText(nickName);
                }
            }
        }
    }

    /**
     * A label and its value view share a case, so either opens the same editor. For list fields
     * the list is loaded into the shared optionsPicker and pickerMode is set so onOptionsSelect
     * knows what came back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.uoko_custitle_lefticonview:
                finish();
                break;
            case R.id.uoko_custitle_rightbuttonview:
                // Nickname and company are read from their views because edits to them are held
                // only there; nothing is sent when no member is loaded.
                if(MemberHolder.currentMember!=null) {
                    MemberHolder.currentMember.setNickName(nicknameView.getText().toString());
                    MemberHolder.currentMember.setCompanyName(companyView.getText().toString());
                    saveMember(MemberHolder.currentMember);
                }
                break;
            case R.id.user_info_photo:
                ImageOriginView imageOriginView=new ImageOriginView(this);
                imageOriginView.setImageOriginSelectedListener(photoOriginListener);
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                photoDialog.setContentView(imageOriginView,params);
                photoDialog.show();
                break;
            case R.id.user_info_sex_lab:
            case R.id.user_info_sex:
                optionsPicker.setPicker(sexOptions);
                optionsPicker.show();
                pickerMode=1;
                break;
            case R.id.user_info_birthdate_lab:
            case R.id.user_info_birthdate:
                // The picker is shown first, then given the stored date when one was picked
                // earlier in this screen.
                timePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0,birthday);
                if(birthday!=null)timePicker.setTime(birthday);
                break;
            case R.id.user_info_city_lab:
            case R.id.user_info_city:
                // An empty list means the local City query in initOptions returned nothing or
                // failed.
                if(cityNames.isEmpty()){
                    showToast("当前没有城市数据");
                }else {
                    optionsPicker.setPicker(cityNames);
                    pickerMode = 3;
                    optionsPicker.show();
                }
                break;
            case R.id.user_info_profession_lab:
            case R.id.user_info_profession:
                optionsPicker.setPicker(jobOptions);
                pickerMode=2;
                optionsPicker.show();
                break;
            case R.id.user_info_nickname:
                // Opens a text editor preloaded with the current nickname; request code 18 returns
                // the new value to onActivityResult.
                TextInputActivity.startForResult(this,18,getString(R.string.nick_name),nicknameView.getText().toString(),null,-1);
                break;
            case R.id.user_info_company_lab:
            case R.id.user_info_company:
                TextInputActivity.startForResult(this,19,getString(R.string.company),companyView.getText().toString(),null,-1);
                break;
        }
    }

    /**
     * Order matters here: the views and ormHelper must exist before showMember runs at the end,
     * and the request objects before the fetch is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        userInfo=UokoSdk.ClGetUserInfo();
        memberSaver= UokoApi.updateMember(getApplicationContext(),saveCallback);
        userInfoLoader=UokoApi.getMemberInfo(getApplicationContext(),loadCallback);
        photoDialog=new ShareDialog(this);
        photoView=(ImageView) findViewById(R.id.user_info_photo);
        nicknameView=(TextView) findViewById(R.id.user_info_nickname);
        cityView= (TextView) findViewById(R.id.user_info_city);
        companyView=(TextView) findViewById(R.id.user_info_company);
        professionView=(TextView) findViewById(R.id.user_info_profession);
        sexView=(TextView) findViewById(R.id.user_info_sex);
        birthdateView=(TextView) findViewById(R.id.user_info_birthdate);
        nicknameView.setOnClickListener(this);
        companyView.setOnClickListener(this);

        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        centerTitle.setText(R.string.text_my);
        rightButton.setText(R.string.text_save);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        timePicker=new TimePickerView(this, TimeType.YEAR_MONTH_DAY);
        timePicker.setTextSize(getResources().getDimensionPixelSize(R.dimen.foront_size_xl));
        timePicker.setOnTimeSelectListener(this);
        timePicker.setLabels("","","");
        optionsPicker=new OptionsPickerView(this);
        optionsPicker.setOnoptionsSelectListener(this);
        optionsPicker.setTextSize(getResources().getDimensionPixelSize(R.dimen.foront_size_xl));

        sexView.setOnClickListener(this);
        birthdateView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        professionView.setOnClickListener(this);
        findViewById(R.id.user_info_sex_lab).setOnClickListener(this);
        findViewById(R.id.user_info_birthdate_lab).setOnClickListener(this);
        findViewById(R.id.user_info_profession_lab).setOnClickListener(this);
        findViewById(R.id.user_info_company_lab).setOnClickListener(this);
        findViewById(R.id.user_info_city_lab).setOnClickListener(this);

        nicknameView.clearFocus();
        initOptions();

        // With no cached member, the profile is fetched by userId; loadCallback stores it in
        // MemberHolder, where the pickers and save write.
        if(MemberHolder.currentMember==null) {
            RequestParams params = new RequestParams();
            params.put("UserId",userInfo.userId);
            userInfoLoader.get(params);
        }else{
            showMember(MemberHolder.currentMember);
        }
    }

    /**
     * Supplies the activity's ProgressHandler as an anonymous subclass with no overrides.
     */
    @Override
    protected ProgressHandler createPresenter() {
        return new ProgressHandler(this) {
        };
    }
}
