/*
 * Rebuilds the activity's tag labels from the full tag list: each category's tags become UserLabel
 * objects grouped under the category code in labelsByCategory, which is then shown.
 */
package com.velnevia.community.ui;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.UserLabel;
import com.velnevia.community.models.UserTag;
import com.velnevia.community.models.UserTagCategory;
import com.velnevia.community.models.web.AllUserTagData;

import java.util.ArrayList;

class UserTagCategoryCallback implements ResponseCallback {
    final CompileUserdataActivity activity;

    UserTagCategoryCallback(CompileUserdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException exception) {
        exception.printStackTrace();
    }

    @Override
    public void onSuccess(Object response) {
        // Cleared first so categories missing from this response do not linger; on failure the map
        // is left as it was.
        this.activity.labelsByCategory.clear();
        AllUserTagData data = (AllUserTagData)response;

        for(int categoryIndex = 0; categoryIndex < data.getTagCategorys().size(); ++categoryIndex) {
            UserTagCategory category = data.getTagCategorys().get(categoryIndex);
            int code = category.getCode();
            ArrayList<UserLabel> labels = new ArrayList<>();

            for(int tagIndex = 0; tagIndex < category.getTags().size(); ++tagIndex) {
                UserTag tag = category.getTags().get(tagIndex);
                // Each label carries the tag id, its name, the owning category code and a true
                // flag.
                UserLabel label = new UserLabel(tag.getId(), tag.getTagName(), code, true);
                labels.add(label);
            }

            // Two categories with the same code keep only the later one's labels.
            this.activity.labelsByCategory.put(code, labels);
        }

        this.activity.showLabels(this.activity.labelsByCategory);
    }
}
