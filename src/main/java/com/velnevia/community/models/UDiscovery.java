/*
 * Serializable bean for a discovery entry. It combines display fields (image, title, content,
 * button name, url, share text) with offer settings (discount mode and value, integral, use rule)
 * and engagement counters. Every field is private and has a getter and setter, and addReceiveCount
 * is the only method that does more than assign or return a field. No serialVersionUID is
 * declared, so Java serialization uses a computed one, and adding or removing fields can stop
 * older serialized instances from reading back.
 */
package com.velnevia.community.models;

import java.io.Serializable;

public class UDiscovery implements Serializable {
    private int id;
    private String img;
    /**
     * setOpt stores the caller's array and getOpt returns that same array, so an edit made through
     * either one is visible to both.
     */
    private int[] opt;
    private int type;
    private String title;
    private String content;
    /**
     * The fields discountMode and discountValue are plain ints, and this class does not tie the
     * value to the mode.
     */
    private int discountMode;
    private int discountValue;
    private int integral;
    private int pubCount;
    /**
     * Both setReceiveCount and addReceiveCount change receiveCount.
     */
    private int receiveCount;
    private String btnName;
    private String useRule;
    private String name;
    private int browseNo;
    private int praiseNo;
    private int giveNo;
    private int partakeNo;
    private String url;
    private String share;

    /**
     * Adds one to receiveCount with no upper bound, so a count of 4 becomes 5. At
     * Integer.MAX_VALUE it wraps around to Integer.MIN_VALUE.
     */
    public void addReceiveCount() {
        this.receiveCount++;
    }

    public int getBrowseNo() {
        return this.browseNo;
    }

    public String getBtnName() {
        return this.btnName;
    }

    public String getContent() {
        return this.content;
    }

    public int getDiscountMode() {
        return this.discountMode;
    }

    public int getDiscountValue() {
        return this.discountValue;
    }

    public int getGiveNo() {
        return this.giveNo;
    }

    public int getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public int getIntegral() {
        return this.integral;
    }

    public String getName() {
        return this.name;
    }

    public int[] getOpt() {
        return this.opt;
    }

    public int getPartakeNo() {
        return this.partakeNo;
    }

    public int getPraiseNo() {
        return this.praiseNo;
    }

    public int getPubCount() {
        return this.pubCount;
    }

    public int getReceiveCount() {
        return this.receiveCount;
    }

    public String getShare() {
        return this.share;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUseRule() {
        return this.useRule;
    }

    public void setBrowseNo(int browseNo) {
        this.browseNo = browseNo;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscountMode(int discountMode) {
        this.discountMode = discountMode;
    }

    public void setDiscountValue(int discountValue) {
        this.discountValue = discountValue;
    }

    public void setGiveNo(int giveNo) {
        this.giveNo = giveNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpt(int[] opt) {
        this.opt = opt;
    }

    public void setPartakeNo(int partakeNo) {
        this.partakeNo = partakeNo;
    }

    public void setPraiseNo(int praiseNo) {
        this.praiseNo = praiseNo;
    }

    public void setPubCount(int pubCount) {
        this.pubCount = pubCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseRule(String useRule) {
        this.useRule = useRule;
    }
}
