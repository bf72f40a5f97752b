/*
 * Shows the full details of one house listing and lets a signed-in user favourite it, share it or
 * apply for a vacant room. Each onResume starts three independent loads: the house detail, the
 * member's tag profile and a list of roommate coefficients. Each loader first nulls its own field
 * (detailInfo, userTagData or coefficients). The shown handlers call bindHouseDetail only once the
 * other two fields are non-null, so the page is rendered by whichever response arrives last.
 * Binding fills the rooms list, the facility grid, the nearby info and the image banner. Vacant
 * rooms get an apply card, and occupied rooms get a tenant card with a match-star rating computed
 * from the coefficients and both users' tags.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnevia.community.R;
import com.velnevia.community.adapter.CodeTextPair;
import com.velnevia.community.adapter.FacilityAdapter;
import com.velnevia.community.adapter.ImagePagerAdapter;
import com.velnevia.community.adapter.PaddingItemDecoration;
import com.velnevia.community.adapter.RoomPicsAdapter;
import com.velnevia.community.api.RequestApi;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.api.UokoApi;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.helper.ImageUtils;
import com.velnevia.community.helper.SeenHouseDb;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.log.Logger;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.models.HouseDetailInfoResult;
import com.velnevia.community.models.NearByInfos;
import com.velnevia.community.models.PublicInfo;
import com.velnevia.community.models.RoomInfo;
import com.velnevia.community.models.UserTag;
import com.velnevia.community.models.UserTagCategory;
import com.velnevia.community.models.web.AllUserTagData;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;
import com.velnevia.community.widget.ShareDialog;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.community.widget.autoscrollviewpager.AutoScrollViewPager;
import com.velnevia.community.widget.autoscrollviewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseInfoActivity extends CusTitleActivity {
    private TextView houseNumText;
    /**
     * Parsed house detail; stays null until a 200 response with a parseable "data" object arrives,
     * and is reset at the start of every requestHouseInfo call.
     */
    HouseDetailInfoResult detailInfo;
    private TextView houseNameText, descText, locationText;
    private ImageView locationImage;
    private LinearLayout roomsContainer;
    private ScrollView bodyScroll;
    private TextView nearbyStoreText;
    private View nearbyStoreLayout;
    private TextView nearbyTransitText;
    private View nearbyTransitLayout;
    private TextView nearbySubwayText;
    private View nearbySubwayLayout;
    private AutoScrollViewPager bannerPager;
    private CirclePageIndicator bannerIndicator;
    private RecyclerView facilitiesRecycler;
    private FacilityAdapter facilityAdapter;
    /**
     * Backing list shared by reference with facilityAdapter, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<CodeTextPair> facilityItems = new ArrayList<>();
    /**
     * Holds a view holder only for rentable rooms; tenant cards are not tracked here. Cleared and
     * rebuilt on every bindRooms call.
     */
    private List<HouseInfoViewHolder> roomHolders = new ArrayList<>();
    GridLayoutManager gridLayoutManager;
    IWXAPI wxApi;
    UserInfo userInfo;
    private ShareDialog applyDialog;
    private ImagePagerAdapter pagerAdapter;
    private RoomChooserView roomChooser;
    private HouseBasicInfo basicInfo = null;
    /**
     * Banner image URLs handed to the pager adapter, capped at five entries in bindHouseDetail.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private View profileGuideLayout;
    private View rootLayout;
    private View waitingProgress;
    ShareDialog shareDialog;
    ImageView favoriteCheck;
    /**
     * Receives the room picked in the apply dialog; it is attached to roomChooser when
     * onClickApply creates that view.
     */
    RoomSelectionListener roomSelectListener = new HouseInfoRoomChooserListener(this);
    /**
     * Tag category codes read from resources; index i decides which tenant-card tag button shows
     * the tag of the category with that code.
     */
    private int[] categoryIds;
    /**
     * Current member's tag profile, delivered through tagCallback; null while loadMemberTags is in
     * flight.
     */
    AllUserTagData userTagData;
    private RequestApi requestApi;
    /**
     * Roommate match coefficients in the order of the config file's JSON array; bindMatchStars
     * reads entries 0, 4 and 5 by position, so that order matters.
     */
    List<HouseInfoItem> coefficients;
    /**
     * Callback for the member-tag request started in loadMemberTags.
     */
    ResponseCallback tagCallback = new HouseInfoTagCallback(this);
    /**
     * Listener kept for share actions; its use lies in the HouseInfoShareListener class.
     */
    IndexCallback shareListener = new HouseInfoShareListener(this);

    /**
     * Fetches the house detail for houseId with the current user id and token; the response
     * returns through HouseInfoResponseHandler to handleHouseInfoResponse.
     */
    private void requestHouseInfo(int houseId) {
        // Clearing first means a late coefficient or tag response cannot bind the previous detail
        // while this request is pending.
        detailInfo = null;
        String url = getString(R.string.uri_uoko) + getString(R.string.uri_house_info);
        UserInfo info = UokoSdk.ClGetUserInfo();
        int userId = info.userId;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("SourceId", "" + houseId);
        // A userId of 0 is sent as an empty value rather than "0".
        params.add("userId", userId == 0 ? "" : String.valueOf(userId));
        params.add("token", info.token);
        client.get(url, params, new HouseInfoResponseHandler(this));
    }

    /**
     * Parses the detail response and binds the page if coefficients and user tags have already
     * arrived; otherwise the later of those two loaders triggers the bind.
     */
    void handleHouseInfoResponse(int statusCode, Header[] headers, String res) {
        Logger.info("onSuccess", res == null ? "" : res);

        // The progress indicator is hidden on every outcome, including errors, so a failed load
        // does not leave a spinner running.
        waitingProgress.setVisibility(View.GONE);

        // Any non-200 status only shows a toast; detailInfo stays null, so bindHouseDetail is
        // never reached through this path.
        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
        } else {
            Gson gson = new Gson();

            try {
                JSONObject json = new JSONObject(res);
                // Only the "data" object is mapped; a missing "data" key throws JSONException,
                // which is printed and leaves detailInfo null.
                detailInfo = gson.fromJson(json.getJSONObject("data").toString(), HouseDetailInfoResult.class);

                // Both other loads must have finished; if either is still null, its own handler
                // binds once it arrives and sees detailInfo set.
                if (coefficients != null && userTagData != null) {
                    bindHouseDetail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the horizontal picture strip inside one room card and fills it with that room's
     * image URLs.
     */
    private void bindRoomPics(View parent, RoomInfo r) {
        RecyclerView recyclerPics;
        LinearLayoutManager layoutManager;
        recyclerPics = (RecyclerView) parent.findViewById(R.id.recycler_room_info_pics);
        recyclerPics.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A new decoration is added on every call; this is safe only because each call works on a
        // freshly inflated card.
        recyclerPics.addItemDecoration(new PaddingItemDecoration());
        recyclerPics.setItemAnimator(new DefaultItemAnimator());
        recyclerPics.setLayoutManager(layoutManager);
        String[] pics = null;
        // An empty or null image list leaves pics null, and the adapter receives null rather than
        // an empty array.
        if (r.getImages() != null && r.getImages().size() > 0) {
            pics = new String[r.getImages().size()];
            pics = r.getImages().toArray(pics);
        }
        recyclerPics.setAdapter(new RoomPicsAdapter(this, pics));
    }

    /**
     * Rebuilds the facility grid from the boolean flags on PublicInfo, in a fixed order: wifi,
     * storage, washer, water heater, kitchen, microwave, bath heater, fridge.
     */
    private void bindPublicFacilities(PublicInfo pub) {
        facilityItems.clear();

        if (pub.getWifi()) {
            facilityItems.add(new CodeTextPair(R.drawable.icon_wifi, getString(R.string.wifi)));
        }

        if (pub.getPublicStorage()) {
            facilityItems.add(new CodeTextPair(R.drawable.icon_reservoir_area,
                    getString(R.string.public_storage)));
        }

        if (pub.getWasher()) {
            facilityItems.add(new CodeTextPair(R.drawable.icon_washer, getString(R.string.washer)));
        }

        if (pub.getWaterHeater()) {
            facilityItems.add(new CodeTextPair(R.drawable.icon_heater,
                    getString(R.string.waterh_heater)));
        }

        if (pub.getPublicKitchen()) {
            facilityItems.add(new CodeTextPair(R.drawable.icon_public_kitchen,
                    getString(R.string.public_kitchen)));
        }

        if (pub.getMicrowaveOven()) {
            facilityItems.add(new CodeTextPair(R.drawable.icon_microwave_oven,
                    getString(R.string.microwave_oven)));
        }

        if (pub.getBathHeater()) {
            facilityItems.add(new CodeTextPair(R.drawable.icon_bath_heater,
                    getString(R.string.bath_heater)));
        }

        if (pub.getFridge()) {
            facilityItems.add(new CodeTextPair(R.drawable.icon_refrigerator,
                    getString(R.string.fridge)));
        }

        // The adapter shares facilityItems, so notifying is enough to redraw with the refilled
        // list.
        facilityAdapter.notifyDataSetChanged();

        // With no flag set the whole grid is hidden instead of leaving an empty block.
        if (facilityItems.size() > 0) {
            facilitiesRecycler.setVisibility(View.VISIBLE);
        } else {
            facilitiesRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Computes a 0..1 match score between the current user and a room's tenant, then draws it as
     * five stars in half-star steps. The score starts from coefficient 0 and adds coefficient 5
     * for equal constellations and coefficient 4 for equal city ids. For every tag category both
     * users share by id, it adds min(shared tag count / 3, 1) times the coefficient whose name
     * equals the category name.
     */
    private void bindMatchStars(TenantInfoHolder holder, RoomInfo r) {
        // Base score taken from the first coefficient entry.
        double price = coefficients.get(0).price;

        // A null constellation on the current user never matches, even when the tenant's is also
        // null.
        if (userTagData.getConstellation() != null && userTagData.getConstellation().
                equals(r.getTag().getConstellation())) {
            price = price + coefficients.get(5).price;
        }

        // City match compares the current user's cityId with the tenant member's.
        if (userInfo.cityId == r.getMember().getCityId()) {
            price = price + coefficients.get(4).price;
        }

        // Category matching needs the tenant's tag categories and member to be present; the outer
        // loop walks the current user's categories.
        if (r.getTag().getTagCategorys() != null && r.getMember() != null) {
            int count = userTagData.getTagCategorys().size();
            for (int i = 0; i < count; i++) {
                if (userTagData.getTagCategorys().get(i).getTags() != null) {
                    // A fresh id list is built for each user category, so the retainAll below does
                    // not touch the user's data.
                    List<Integer> userTagIds = new ArrayList<>();
                    for (UserTag tag : userTagData.getTagCategorys().get(i).getTags()) {
                        userTagIds.add(tag.getId());
                    }

                    int id = userTagData.getTagCategorys().get(i).getId(),
                            size = r.getTag().getTagCategorys().size();
                    String name = userTagData.getTagCategorys().get(i).getCategoryName();
                    for (int j = 0; j < size; j++) {
                        if (id == r.getTag().getTagCategorys().get(j).getId() &&
                                r.getTag().getTagCategorys().get(j).getTags() != null) {
                            List<Integer> roomTagIds = new ArrayList<>();
                            for (UserTag roomTag : r.getTag().getTagCategorys().get(j).getTags()) {
                                roomTagIds.add(roomTag.getId());
                            }
                            // After retainAll, userTagIds holds only the ids both users chose in
                            // this category.
                            userTagIds.retainAll(roomTagIds);
                            for (HouseInfoItem coefficient : coefficients) {
                                if (name.equals(coefficient.name)) {
                                    // Each shared tag counts a third, capped at one. For example,
                                    // 2 shared tags with a coefficient of 0.3 add 0.3 * 2/3 = 0.2,
                                    // while 4 shared tags add the full 0.3. Only the first
                                    // coefficient with a matching name is used.
                                    price = price + (userTagIds.size() / 3.0 > 1.0 ? 1 : userTagIds.size() / 3.0) * coefficient.price;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every 0.1 of score adds half a star. For example, a base of 0.1 plus 0.2 from tags gives
        // 0.3, which falls in the third bucket: one full star and one half star.
        if (price <= 0.1) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_half);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_empty);
        } else if (price <= 0.2) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_empty);
        } else if (price <= 0.3) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_half);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_empty);
        } else if (price <= 0.4) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_empty);
        } else if (price <= 0.5) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_half);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_empty);
        } else if (price <= 0.6) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_empty);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_empty);
        } else if (price <= 0.7) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_half);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_empty);
        } else if (price <= 0.8) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_empty);
        } else if (price <= 0.9) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_half);
        } else if (price <= 1.0) {
            holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_full);
            holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_full);
        }
    }

    /**
     * Rebuilds the room list from scratch. Rentable rooms get an apply card with price, area and
     * amenities. Occupied rooms get a tenant card with job, constellation, tags, gender icon and
     * match stars.
     */
    private void bindRooms(ArrayList<RoomInfo> roomsInfo) {
        // Clearing first keeps repeated binds, one per onResume, from stacking duplicate cards.
        roomsContainer.removeAllViews();
        roomHolders.clear();

        for (RoomInfo r : roomsInfo) {
            /*room layout*/
            if (r.getIsRental()) {
                // Rentable room: inflated without a parent, so the LayoutParams built below decide
                // its size and top margin.
                View convertView = getLayoutInflater().inflate(R.layout.layout_room_info, null);
                HouseInfoViewHolder holder = new HouseInfoViewHolder(this, convertView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.
                        LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.space), 0, 0);
                holder.nameText.setText(r.getRoomName());

                // The apply button is enabled as soon as at least one rentable room is bound.
                if (!findViewById(R.id.btn_house_info_apply).isEnabled()) {
                    findViewById(R.id.btn_house_info_apply).setEnabled(true);
                }

                // The price is truncated to whole units before formatting, so 1299.9 shows as 1299
                // after the currency symbol.
                holder.priceText.setText(getString(R.string.symbol_cny) +
                        String.format("%d", (int) r.getPrice()));
                holder.arrowCheck.setOnCheckedChangeListener(new HouseInfoRoomToggleListener(this,
                        holder));
                holder.baseLayout.setOnClickListener(new HouseInfoCheckClickListener(this, holder));
                holder.checkInTimeText.setText(r.getIntakeInfo());
                holder.areaText.setText("" + r.getArea());

                if (r.getBayWindow()) {
                    holder.bayWindowText.setVisibility(View.VISIBLE);
                } else {
                    holder.bayWindowText.setVisibility(View.GONE);
                }

                if (r.getBalcony()) {
                    holder.balconyText.setVisibility(View.VISIBLE);
                } else {
                    holder.balconyText.setVisibility(View.GONE);
                }

                if (r.getBathRoom()) {
                    holder.independentToiletText.setVisibility(View.VISIBLE);
                } else {
                    holder.independentToiletText.setVisibility(View.GONE);
                }

                // A negative air-conditioner count hides the label. Zero replaces the text with a
                // note that an air conditioner can be installed. A positive count shows the label
                // with its layout text.
                if (r.getAirNumber() >= 0) {
                    if (r.getAirNumber() == 0) {
                        holder.airConditionerText.setText("可加装空调");
                    }

                    holder.airConditionerText.setVisibility(View.VISIBLE);
                } else {
                    holder.airConditionerText.setVisibility(View.GONE);
                }

                holder.peopleNumText.setText("" + r.getPeopleNumber());
                // The holder is stored so the room's toggle and click listeners can act on it
                // later.
                roomHolders.add(holder);
                bindRoomPics(convertView, r);
                roomsContainer.addView(convertView, params);
            } else {
                // Occupied room: tenant card showing the renter's details instead of booking info.
                View convertView = getLayoutInflater().inflate(R.layout.layout_room_info_tenant,
                        null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.space), 0, 0);
                // The holder's sections start in their layout state and are revealed below only
                // when there is data for them.
                TenantInfoHolder holder = new TenantInfoHolder(this, convertView);

                // Tapping the card opens the tenant's member details through
                // HouseInfoTenantClickListener; without a member the card has no click action.
                if (r.getMember() != null) {
                    int memberId = r.getMember().getId();
                    holder.rootView.setOnClickListener(new HouseInfoTenantClickListener(this,
                            memberId, r));

                    if (r.getMember().getJob() != null) {
                        holder.moreLayout.setVisibility(View.VISIBLE);
                        holder.baseLayout.setVisibility(View.VISIBLE);
                        holder.jobText.setVisibility(View.VISIBLE);
                        holder.jobText.setText(r.getMember().getJob());
                    }
                }

                // Tag buttons and the constellation are filled only when the tenant has a
                // constellation set.
                if (r.getTag() != null && r.getTag().getConstellation() != null) {

                    // For each configured category code, the first tenant category with that code
                    // shows its first tag's name in button i. tagButtons must therefore have at
                    // least categoryIds.length entries, and each matching category needs at least
                    // one tag.
                    for (int i = 0; i < categoryIds.length; i++) {
                        for (UserTagCategory t : r.getTag().getTagCategorys()) {
                            if (t.getCode() == categoryIds[i]) {
                                holder.tagButtons[i].setVisibility(View.VISIBLE);
                                holder.tagButtons[i].setText(t.getTags().get(0).getTagName());
                                break;
                            }
                        }
                    }

                    for (UserTagCategory t : r.getTag().getTagCategorys()) {
                        UserTag tg = t.getTags().get(0);
                    }

                    holder.moreLayout.setVisibility(View.VISIBLE);
                    holder.baseLayout.setVisibility(View.VISIBLE);
                    holder.constellationText.setVisibility(View.VISIBLE);
                    holder.constellationText.setText(r.getTag().getConstellation().toString());
                }

                // The tag row is shown whenever the tenant has any tag category, independent of
                // the constellation check above.
                if (r.getTag() != null && r.getTag().getTagCategorys() != null && r.getTag().getTagCategorys().size() > 0) {
                    holder.moreLayout.setVisibility(View.VISIBLE);
                    holder.tagLayout.setVisibility(View.VISIBLE);
                }

                holder.nameText.setText(r.getRoomName());

                // Renter sex 1 gets the female avatar and icon, 0 the male ones; any other value
                // keeps the layout defaults.
                if (r.getRenterSex() == 1) {
                    holder.userImage.setImageResource(R.drawable.ic_girl_1);
                    holder.sexImage.setImageResource(R.drawable.icon_sex_female);
                } else if (r.getRenterSex() == 0) {
                    holder.userImage.setImageResource(R.drawable.ic_boy_1);
                    holder.sexImage.setImageResource(R.drawable.icon_sex_male);
                }

                // Stars are computed only for cards whose detail section became visible and that
                // have a member with a job or a constellation.
                if (holder.moreLayout.getVisibility() == View.VISIBLE) {
                    if (r.getMember() != null) {
                        if (r.getMember().getJob() != null || (r.getTag() != null && r.getTag().getConstellation() != null)) {
                            bindMatchStars(holder, r);
                        }
                    }
                }

                // A signed-out user always sees five empty stars, overriding any score drawn
                // above.
                if (!userInfo.isLogin) {
                    holder.starImages[0].setImageResource(R.drawable.icon_matching_stars_empty);
                    holder.starImages[1].setImageResource(R.drawable.icon_matching_stars_empty);
                    holder.starImages[2].setImageResource(R.drawable.icon_matching_stars_empty);
                    holder.starImages[3].setImageResource(R.drawable.icon_matching_stars_empty);
                    holder.starImages[4].setImageResource(R.drawable.icon_matching_stars_empty);
                }

                roomsContainer.addView(convertView, params);
            }
        }
    }

    /**
     * Marks the house as a favourite for the current user; the result is handled in
     * handleFavoriteResponse through HouseInfoFavoriteHandler.
     */
    void favoriteHouse(int houseId) {
        String url = getString(R.string.uri_uoko) + getString(R.string.uri_favorite_house);
        UserInfo info = UokoSdk.ClGetUserInfo();
        RequestParams params = new RequestParams();
        // A house id of 0 is sent as an empty SourceId.
        params.put("SourceId", houseId == 0 ? "" : String.valueOf(houseId));
        params.put("userId", info.userId);
        params.put("token", info.token);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new HouseInfoFavoriteHandler(this));
    }

    /**
     * Handles the room-application response. Code 0 opens the success page and closes this screen,
     * and any other code shows a failure toast.
     */
    final void handleApplyResponse(int statusCode, Header[] headers, String res) {
        System.out.println("onSuccess: " + res);
        Logger.info("onSuccess", res);
        Logger.info("StatusCode", String.valueOf(statusCode));
        // The room-chooser dialog is dismissed before the status is checked, so it closes on
        // errors too.
        applyDialog.dismiss();

        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
        } else {
            try {
                JSONObject json = new JSONObject(res);

                // A body without an integer "code" throws JSONException, which is only printed,
                // with no toast.
                if (json.getInt("code") == 0) {
                    openPage(ApplySucceedActivity.class);
                    finish();
                } else {
                    ToastUtils.showToast(this, getString(R.string.apply_failure));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the given activity; the login screen also receives login_tag 2.
     */
    void openPage(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);

        if (clazz.equals(LoginActivity.class)) {
            intent.putExtra("login_tag", 2);
        }

        startActivity(intent);
    }

    /**
     * Parses the coefficient config, a JSON array of objects with Id, Name and Coefficients, and
     * binds the page if tags and detail are already loaded.
     */
    void parseCoefficients(String content) {
        try {
            // The list is assigned before parsing. If an entry fails to parse, coefficients keeps
            // the entries read so far and binding is skipped for this response.
            coefficients = new ArrayList<>();
            JSONArray ja = new JSONArray(content);
            int length = ja.length();

            for (int i = 0; i < length; i++) {
                JSONObject jo = ja.getJSONObject(i);
                // Each entry keeps its id, its name and its coefficient value; bindMatchStars
                // finds category weights by matching the name field.
                coefficients.add(new HouseInfoItem(this, jo.getInt("Id"), jo.getString("Name"), jo.getDouble("Coefficients")));
            }

            // Same join rule as handleHouseInfoResponse: bind only when all three loads are
            // present.
            if (userTagData != null && detailInfo != null) {
                bindHouseDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the favourite mark; the result goes to handleUnfavoriteResponse through
     * HouseInfoUnfavoriteHandler.
     */
    void unfavoriteHouse(int houseId) {
        String url = getString(R.string.uri_uoko) + getString(R.string.uri_unfavorite_house);
        UserInfo info = UokoSdk.ClGetUserInfo();
        RequestParams params = new RequestParams();
        params.put("SourceId", houseId == 0 ? "" : String.valueOf(houseId));
        params.put("userId", info.userId);
        params.put("token", info.token);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new HouseInfoUnfavoriteHandler(this));
    }

    /**
     * On code 0, records the house as collected and switches the heart icon to checked; other
     * codes show a failure toast.
     */
    final void handleFavoriteResponse(int statusCode, Header[] headers, String res) {
        System.out.println("onSuccess: " + res);
        Logger.info("onSuccess", res);
        Logger.info("StatusCode", String.valueOf(statusCode));

        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
        } else {
            try {
                JSONObject json = new JSONObject(res);

                if (json.getInt("code") == 0) {
                    // detailInfo can be null if the favourite request finishes while a new detail
                    // load is pending; only the icon and toast are updated then.
                    if (detailInfo != null) {
                        detailInfo.setIsCollected(true);
                    }

                    ToastUtils.showToast(this, getString(R.string.favorite_success));
                    favoriteCheck.setImageResource(R.drawable.icon_favorite_checked);
                } else {
                    ToastUtils.showToast(this, getString(R.string.favorite_failure));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of handleFavoriteResponse: on code 0, clears the collected flag and resets the icon.
     */
    final void handleUnfavoriteResponse(int statusCode, Header[] headers, String res) {
        System.out.println("onSuccess: " + res);
        Logger.info("onSuccess", res);
        Logger.info("StatusCode", String.valueOf(statusCode));

        if (statusCode != 200) {
            ToastUtils.showToast(this, ErrorMessages.getErrorMessage(this, statusCode));
        } else {
            try {
                JSONObject json = new JSONObject(res);

                if (json.getInt("code") == 0) {
                    if (detailInfo != null) {
                        detailInfo.setIsCollected(false);
                    }

                    ToastUtils.showToast(this, getString(R.string.unfavorite_success));
                    favoriteCheck.setImageResource(R.drawable.icon_favorite_normal);
                } else {
                    ToastUtils.showToast(this, getString(R.string.unfavorite_failure));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an application for the chosen room; the result goes to handleApplyResponse.
     */
    final void applyRoom(String roomId) {
        String url = getString(R.string.uri_uoko) + getString(R.string.uri_apply_room);
        UserInfo info = UokoSdk.ClGetUserInfo();
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("userId", info.userId);
        params.put("token", info.token);
        // The display name falls back to the phone number when the nickname is null or empty.
        params.put("userName", info.nickName != null && !info.nickName.isEmpty() ?
                info.nickName : info.phone);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new HouseInfoApplyHandler(this));
    }

    /**
     * Refreshes the cached user so a login done on another screen takes effect on the next resume.
     */
    private void loadUserInfo() {
        userInfo = UokoSdk.ClGetUserInfo();
        // Loaded here so tenant-card tag slots are known before any bindRooms call.
        categoryIds = getResources().getIntArray(R.array.label_categeory_ids);
    }

    /**
     * Sets up the title bar: a back icon and a share button with a share icon.
     */
    private void initToolbar() {
        centerTitle.setText(R.string.house_info);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new HouseInfoBackClickListener(this));
        // The share button stays hidden until bindHouseDetail has data to share.
        rightButton.setVisibility(View.GONE);
        rightButton.setText("");
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_share,
                R.color.transparent, R.color.transparent, R.color.transparent);
        rightButton.setOnClickListener(new HouseInfoShareClickListener(this));
    }

    /**
     * The guide overlay and the page body are shown one at a time.
     */
    private void showProfileGuide() {
        profileGuideLayout.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
    }

    private void hideProfileGuide() {
        profileGuideLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up all views and prepares the facility grid, the click listeners and the banner pager,
     * then decides whether to show the first-visit guide.
     */
    private void initViews() {
        waitingProgress = findViewById(R.id.waiting_progress);
        profileGuideLayout = findViewById(R.id.layout_house_info_profile_guide);
        rootLayout = findViewById(R.id.layout_house_info_root);
        houseNumText = (TextView) findViewById(R.id.house_info_num);
        houseNameText = (TextView) findViewById(R.id.house_info_name);
        descText = (TextView) findViewById(R.id.house_info_desp);
        locationImage = (ImageView) findViewById(R.id.img_house_location);
        roomsContainer = (LinearLayout) findViewById(R.id.layout_house_info_rooms);
        locationText = (TextView) findViewById(R.id.text_house_info_location);
        bodyScroll = (ScrollView) findViewById(R.id.scroll_house_info_body);
        nearbyStoreText = (TextView) findViewById(R.id.text_house_info_nearby_store);
        nearbyStoreLayout = findViewById(R.id.layout_house_info_nearby_store);
        nearbyTransitText =
                (TextView) findViewById(R.id.text_house_info_nearby_transit);
        nearbyTransitLayout = findViewById(R.id.layout_house_info_nearby_transit);
        nearbySubwayText =
                (TextView) findViewById(R.id.text_house_info_nearby_subway);
        nearbySubwayLayout = findViewById(R.id.layout_house_info_nearby_subway);
        facilitiesRecycler =
                (RecyclerView) findViewById(R.id.recycler_house_info_public_facilities);
        facilitiesRecycler.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this, 3);
        // A three-column grid, so facilities wrap every three icons.
        facilitiesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        facilityAdapter = new FacilityAdapter(facilityItems);
        facilitiesRecycler.setAdapter(facilityAdapter);
        favoriteCheck = (ImageView) findViewById(R.id.check_house_info_favorite);
        findViewById(R.id.ahi_layout_location).setOnClickListener(new HouseInfoMapClickListener(this));
        favoriteCheck.setOnClickListener(new HouseInfoFavoriteClickListener(this));
        locationImage.setOnClickListener(new HouseInfoMapClickListener(this));
        // Created once here and kept in a field for share actions.
        shareDialog = new ShareDialog(this);
        initBannerPager();

        // The guide shows until "profile_guide" is stored as false, which OnClickIKnow and
        // onDestroy both do.
        if (SharedPrefs.getInstance(this).getBooleanByKey("profile_guide",
                true)) {
            showProfileGuide();
        } else {
            hideProfileGuide();
        }
    }

    /**
     * Opens the map screen only when both latitude and longitude are positive; otherwise the click
     * does nothing.
     */
    final void openBaiduMap() {
        if (detailInfo != null && detailInfo.getLatitude() > 0 && detailInfo.getLongitude() > 0) {
            Intent intent = new Intent(this, BaiduMapActivity.class);
            intent.putExtra("lat", detailInfo.getLatitude());
            intent.putExtra("lng", detailInfo.getLongitude());
            intent.putExtra("name", detailInfo.getHousingName());
            startActivity(intent);
        }
    }

    /**
     * Wires the banner indicator and sizes the pager to a 16:9 frame based on the screen width.
     */
    private void initBannerPager() {
        bannerPager = (AutoScrollViewPager) findViewById(R.id.scroll_pager);
        bannerIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        bannerIndicator.setOnPageChangeListener(new HouseInfoPageListener(this));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerPager.
                getLayoutParams();
        // Integer maths, for example a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        params.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        bannerPager.setLayoutParams(params);
        bannerPager.requestLayout();
    }

    /**
     * Fetches the roommate coefficient config; the response goes to parseCoefficients through
     * HouseInfoCoefficientsHandler.
     */
    private void loadCoefficients() {
        coefficients = null;
        AsyncHttpClient client = new AsyncHttpClient();
        // Allows 30 seconds before the request times out.
        client.setTimeout(30000);

        client.get(getString(R.string.uri_uoko_config) + "/appconf/RoommateCoefficients.json", null,
                new HouseInfoCoefficientsHandler(this));
    }

    /**
     * Requests the current member's tags; HouseInfoTagCallback receives the result.
     */
    private void loadMemberTags() {
        userTagData = null;
        RequestParams params = new RequestParams();
        requestApi = UokoApi.getMemberTags(this, tagCallback);
        params.put("memberId", userInfo.userId);
        requestApi.get(params);
    }

    /**
     * Renders the loaded detail into the page. It assumes detailInfo, coefficients, userTagData
     * and userInfo are all set, and runs again on every resume that completes all three loads.
     */
    final void bindHouseDetail() {
        rightButton.setVisibility(View.VISIBLE);
        bodyScroll.setVisibility(View.VISIBLE);

        // The heart icon reflects the server's collected flag each time the page is bound.
        if (detailInfo.getIsCollected()) {
            favoriteCheck.setImageResource(R.drawable.icon_favorite_checked);
        } else {
            favoriteCheck.setImageResource(R.drawable.icon_favorite_normal);
        }

        // Rooms are bound first because tenant cards need coefficients and userTagData, which the
        // join rule guarantees.
        bindRooms(detailInfo.getRooms());
        bindPublicFacilities(detailInfo.getPublicInfo());

        String floorText = "";

        // Floor text is added only for a positive floor. For example, floor 5 of 18 gives "5/18"
        // plus the floor suffix, and an unknown total gives "5" plus the suffix.
        if (detailInfo.getFloor() > 0) {
            if (detailInfo.getTotalFloor() > 0) {
                floorText = detailInfo.getFloor() + "/" + detailInfo.getTotalFloor() +
                        "楼";
            } else {
                floorText = detailInfo.getFloor() + "楼";
            }
        }

        if (detailInfo.getHouseNumber() != null && detailInfo.getHouseNumber().length() > 0) {
            houseNumText.setText(detailInfo.getHouseNumber());
        }

        if (detailInfo.getHousingName() != null && detailInfo.getHousingName().length() > 0) {
            houseNameText.setText(detailInfo.getHousingName());
        }

        // Keeps the sample description from onCreate when the detail text is empty, with the floor
        // appended.
        descText.setText(descText.getText() + "  " + floorText);

        if (detailInfo.getDetailInfo() != null && detailInfo.getDetailInfo().length() > 0) {
            descText.setText(detailInfo.getDetailInfo() + "  " + floorText);
        }

        if (detailInfo.getLocationInfo() != null &&
                detailInfo.getLocationInfo().length() > 0) {
            locationText.setText(detailInfo.getLocationInfo());
            // The location image is loaded only when there is a location description.
            showLocationMap(detailInfo.getLatitude(), detailInfo.getLongitude(), 16);
        }

        if (detailInfo.getNearbyStoreInfo() != null &&
                detailInfo.getNearbyStoreInfo().length() > 0) {
            nearbyStoreText.setText(detailInfo.getNearbyStoreInfo());
        } else {
            nearbyStoreLayout.setVisibility(View.GONE);
        }

        if (detailInfo.getNearbySubway() != null &&
                detailInfo.getNearbySubway().length() > 0) {
            nearbySubwayText.setText(detailInfo.getNearbySubway());
        } else {
            nearbySubwayLayout.setVisibility(View.GONE);
        }

        // Only the nearby entry named for bus routes feeds the transit row. An empty value hides
        // it, and without such an entry the row keeps its layout state.
        for (NearByInfos w : detailInfo.getAllNearByInfos()) {
            if (w.getName().equals("公交线路")) {
                if (w.getValue() != null &&
                        w.getValue().length() > 0) {
                    nearbyTransitText.setText(w.getValue());
                } else {
                    nearbyTransitLayout.setVisibility(View.GONE);
                }
            }
        }

        bannerUrls.clear();

        if (detailInfo.getDetailImg() != null) {
            // The banner shows at most the first five detail images.
            if (detailInfo.getDetailImg().length > 5) {
                for (int i = 0; i < 5; i++) {
                    bannerUrls.add(detailInfo.getDetailImg()[i]);
                }
            } else {
                for (String u : detailInfo.getDetailImg()) {
                    bannerUrls.add(u);
                }
            }
        }

        // A new adapter is built on every bind, so the pager always reflects the current URL list.
        pagerAdapter = new ImagePagerAdapter(bannerUrls);
        bannerPager.setAdapter(pagerAdapter);
        bannerIndicator.setViewPager(bannerPager);
        bannerIndicator.setSnap(true);
        bannerPager.setScrollFactor(5);
        bannerPager.setOffscreenPageLimit(4);
        // Auto-scroll advances the banner at the 2000 ms interval.
        bannerPager.startAutoScroll(2000);
        bannerPager.setOnPageClickListener(new HouseInfoBannerClickListener(this));

        // The share button also slides in with an animation for signed-in users.
        if (userInfo.isLogin) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fab_in));
        }
    }

    /**
     * Dismisses the guide for good by storing the flag as false.
     */
    public void OnClickIKnow(View v) {
        SharedPrefs.getInstance(this).putBooleanByKey("profile_guide", false);
        hideProfileGuide();
    }

    /**
     * Shows a static map image for the coordinates and reveals the location section.
     */
    void showLocationMap(double lat, double lng, int zoom) {
        // The image URL is built from longitude first, then latitude, sized by the space4x
        // dimension.
        ImageLoader.getInstance().displayImage(ImageUtils.buildLocationImageUrl(this,
                lng, lat, R.dimen.space4x), this.locationImage);
        findViewById(R.id.lay_house_location).setVisibility(View.VISIBLE);
    }

    /**
     * Signed-in users get the room-chooser dialog; others are sent to login with login_tag 2.
     */
    public void onClickApply(View v) {
        if (userInfo.isLogin) {
            // The chooser and dialog are created on the first click and reused afterwards, so
            // setHouseInfo receives detailInfo as it was at that first click.
            if (roomChooser == null) {
                roomChooser = new RoomChooserView(this);
                roomChooser.setHouseInfo(detailInfo);
                roomChooser.setRoomChooseListener(roomSelectListener);
            }

            if (applyDialog == null) {
                applyDialog = new ShareDialog(this);
                applyDialog.setContentView(roomChooser, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            applyDialog.show();
        } else {
            openPage(LoginActivity.class);
        }
    }

    public void onClickContact(View v) {
        Uri uri = Uri.parse("tel://4000000000");
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the user must be loaded before views are built, and the views must
        // exist before the intent's basic info is written into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_info);
        loadUserInfo();
        initToolbar();
        initViews();
        // The launching intent must carry a serializable HouseBasicInfo under "house"; its name
        // and sample description fill the page until the full detail arrives.
        basicInfo =
                (HouseBasicInfo) getIntent().getExtras().getSerializable("house");
        houseNameText.setText(basicInfo.getHousingName());
        descText.setText(basicInfo.getSampleDescription());
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onDestroy() {
        // Closing the screen also stores the guide flag as false, so the guide appears at most
        // during the first visit.
        SharedPrefs.getInstance(this).putBooleanByKey("profile_guide", false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reloaded on each resume so that returning from login changes what is shown and sent.
        loadUserInfo();

        // Recording the house as seen is best effort; any failure is printed and the load
        // continues.
        try {
            if (userInfo.isLogin) {
                SeenHouseDb.getInstance(this).markHouseSeen(userInfo.userId, basicInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three loads run in parallel; whichever finishes last triggers bindHouseDetail.
        requestHouseInfo(basicInfo.getHouseId());
        loadMemberTags();
        loadCoefficients();
        super.onResume();
    }
}
