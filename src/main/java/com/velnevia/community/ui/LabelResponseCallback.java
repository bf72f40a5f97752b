/*
 * Builds UserdataActivity's label map from an AllUserTagData response. Each category becomes a
 * list of UserLabels stored under its code, every label starts with attach set to true, and
 * showLabelGroups then renders the whole map.
 */
package com.velnevia.community.ui;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.UserLabel;
import com.velnevia.community.models.UserTag;
import com.velnevia.community.models.UserTagCategory;
import com.velnevia.community.models.web.AllUserTagData;

import java.util.ArrayList;

/**
 * Fills labelsByCategory from the tag categories and shows them as label groups.
 */
class LabelResponseCallback implements ResponseCallback {
    final UserdataActivity activity;

    LabelResponseCallback(UserdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException exception) {
        // A failure only logs, so the labels from the last successful response stay in place.
        exception.printStackTrace();
    }

    @Override
    public void onSuccess(Object response) {
        // Clearing first removes any category from an earlier response that is missing from this
        // one.
        this.activity.labelsByCategory.clear();
        AllUserTagData data = (AllUserTagData) response;
        for (UserTagCategory category : data.getTagCategorys()) {
            ArrayList<UserLabel> labels = new ArrayList<>();
            for (UserTag tag : category.getTags()) {
                labels.add(new UserLabel(tag.getId(), tag.getTagName(), category.getCode(), true));
            }
            // If two categories share a code, only the later list is kept, because put replaces
            // the earlier entry.
            this.activity.labelsByCategory.put(category.getCode(), labels);
        }
        this.activity.showLabelGroups(this.activity.labelsByCategory);
    }
}
