/*
 * Lets a member view and check labels grouped by category. onCreate reads the member's current
 * label ids from the intent, sets up the legend from resource arrays and requests every tag
 * category. legendCallback then builds up to three UserLabel entries per configured category,
 * marking those already held, and hands them to the label grid. Each check change rescans the
 * labels in labelsByCategory, posts the checked ones per category on the EventBus and refreshes
 * the per-category counts on the legend. selectedLabelIds and categoryIds must be set before the
 * response arrives, which onCreate ensures by loading last.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jakewharton.rxbinding.view.RxView;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.models.UserLabel;
import com.velnevia.community.models.UserTag;
import com.velnevia.community.models.UserTagCategory;
import com.velnevia.community.models.web.AllUserTagData;
import com.velnevia.community.widget.LabelGroup;
import com.velnevia.community.widget.LabelLegendGroup;
import com.velnevia.community.widget.OnLabelCheckedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class UserLabelsActivity extends CusTitleActivity implements View.OnClickListener{
    LabelLegendGroup legendGroup;
    LabelGroup labelGroup;
    Button saveButton;

    /**
     * Read from resource arrays in onCreate; categoryIds also decides which server categories are
     * shown and in what order.
     */
    String[] labelTypes;
    int[] legendColors;
    List<Integer> selectedLabelIds;
    int[] categoryIds;
    int memberId=-1;

    int[] legendIcons = new int[]{
            R.drawable.ic_label_id2,
            R.drawable.ic_label_id1,
            R.drawable.ic_label_id3
    };

    static Intent createIntent(Activity hostActivity,int memberId){
        Intent intent = new Intent(hostActivity,UserLabelsActivity.class);
        intent.putExtra("memberid",memberId);
        return intent;
    }
    /**
     * Adds the member's label ids under userlabels, which onCreate reads to preselect labels.
     */
    public static void start(Activity hostActivity,int memberId,ArrayList<Integer> userLabels){
        Intent intent = createIntent(hostActivity,memberId);
        intent.putExtra("memberid",memberId);
        intent.putIntegerArrayListExtra("userlabels",userLabels);
        hostActivity.startActivity(intent);
    }

    ArrayList<UserLabel> userLabels =new ArrayList<>();
    /**
     * Maps a category id to its labels keyed by name; it holds the same UserLabel objects given to
     * the grid, so publishSelection and countSelection read the grid's labels.
     */
    HashMap<Integer,HashMap<String,UserLabel>> labelsByCategory=new HashMap<>();
    /**
     * Checked count per category id, handed whole to the legend.
     */
    HashMap<Integer,Integer> selectedCounts = new HashMap<>();
    ResponseCallback legendCallback=new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
            // The grid shows at most three labels of each category in categoryIds, in that order,
            // checked when the member already has them.
            try {
                List<UserTagCategory> categories = ((AllUserTagData) result).getTagCategorys();
                userLabels = new ArrayList<>();
                String[] labels = null;
                // If several categories share a code, the last one's tags are used; with no match
                // the category gets an empty map and a count of 0.
                for(int i=0;i<categoryIds.length;i++){
                    labels = new String[3];
                    HashMap<String ,UserLabel> categoryLabels = new HashMap<>();
                    List<UserTag> tags = new ArrayList<>();
                    for (UserTagCategory category : categories) {
                        if (category.getCode() == categoryIds[i]) tags = category.getTags();
                    }
                    // labels has length 3, which caps each category at three tags: a category with
                    // five tags shows only its first three.
                    for(int j=0;j<labels.length&&j<tags.size();j++){
                        UserTag tag = tags.get(j);
                        UserLabel label = new UserLabel(tag.getId(), tag.getTagName(), categoryIds[i], isSelected(tag.getId()));
                        userLabels.add(label);
                        labels[j] = label.getName();
                        // Keyed by name, so two tags with the same name in one category leave only
                        // the later one in the map, though both go to the grid.
                        categoryLabels.put(labels[j],label);
                    }
                    labelsByCategory.put(categoryIds[i],categoryLabels);
                }
                labelGroup.setDataSet(userLabels);
                countSelection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(RequestException exception) {

        }
    };
    /**
     * Sends one request with no parameters; legendCallback handles the reply.
     */
    void loadLabels(){
        labelsLoader = UokoApi.getAllUserTags(this,legendCallback);
        RequestParams params = new RequestParams();
        labelsLoader.get(params);
    }

    /**
     * Linear scan of the ids from the intent; null or empty means nothing is preselected. The
     * Integer is unboxed against the int, so values are compared, not references.
     */
    boolean isSelected(int labelId){
        if(selectedLabelIds==null||selectedLabelIds.size()<=0)return false;
        for(int i=0;i<selectedLabelIds.size();i++){
            if(selectedLabelIds.get(i)==labelId)return true;
        }
        return false;
    }

    //发布标签选中事件
    void publishSelection(){
        // Every category in labelsByCategory gets an entry, an empty list when nothing in it is
        // checked; the map goes out as EVENT_USER_MODIFY_LABELS, and the legend counts are
        // refreshed afterwards.
        HashMap<Integer,List> selectedLabels = new HashMap<>();
        Set<Integer> categories = labelsByCategory.keySet();
        for (Integer category : categories) {
            ArrayList<UserLabel> labels = new ArrayList<>();
            HashMap<String,UserLabel> groupLabels = labelsByCategory.get(category);
            Set<String> labelNames = groupLabels.keySet();
            for (String name : labelNames) {
                // Only the checked labels are the member's.
                if (groupLabels.get(name).isAttach()) labels.add(groupLabels.get(name));
            }
            selectedLabels.put(category,labels);
        }
        EventBus.getBus().post(new EventBusMessage(EventBusMessage.EVENT_USER_MODIFY_LABELS, selectedLabels));
        countSelection();
    }

    //图例上显示每类选中的标签数
    void countSelection(){
        // For example, a category whose three labels have two attached records 2; recounting every
        // category keeps the legend complete after any change.
        for (Integer category : labelsByCategory.keySet()) {
            int count = 0;
            for (UserLabel label : labelsByCategory.get(category).values()) {
                if (label.isAttach()) count++;
            }
            selectedCounts.put(category, count);
        }
        legendGroup.setNumDataset(selectedCounts);
    }
    ResponseCallback labelsLoadCallback=new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onFailure(RequestException exception) {

        }
    };
    RequestApi labelsLoader;
    ResponseCallback labelCallback = new ResponseCallback() {
        @Override
        public void onSuccess(Object result) {
            try {
                ResponseJson<ArrayList<UserLabel>> model = (ResponseJson<ArrayList<UserLabel>>) result;
                userLabels= model.getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(RequestException exception) {

        }
    };


    /**
     * Ignores which label changed and republishes the full selection.
     */
    OnLabelCheckedListener checkedChangeListener=new OnLabelCheckedListener() {
        @Override
        public void onLabelChecked(View view, UserLabel label) {
            publishSelection();
        }
    };

    void initTitle() {
        centerTitle.setText(R.string.my_labels);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.uoko_custitle_lefticonview:
                onBackPressed();
                break;

        }
    }

    /**
     * selectedLabelIds may be null when the intent lacks userlabels, which isSelected treats as no
     * preselection. loadLabels runs last so categoryIds and selectedLabelIds are ready for its
     * callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_labels);
        initTitle();

        memberId = getIntent().getIntExtra("memberid",-1);
        selectedLabelIds = getIntent().getIntegerArrayListExtra("userlabels");
        labelTypes=getResources().getStringArray(R.array.label_types);
        legendColors=getResources().getIntArray(R.array.label_legend_colors);
        categoryIds=getResources().getIntArray(R.array.label_categeory_ids);
        legendGroup = (LabelLegendGroup) findViewById(R.id.aul_legend);
        labelGroup = (LabelGroup) findViewById(R.id.aul_labelgroup);
        saveButton = (Button) findViewById(R.id.aul_save);


        legendGroup.setLegends(categoryIds, labelTypes, legendColors, legendIcons);
        labelGroup.setOnCheckedChangeListener(checkedChangeListener);
        RxView.clicks(saveButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
            }
        });

        loadLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
