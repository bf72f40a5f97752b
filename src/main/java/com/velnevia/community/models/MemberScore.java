/*
 * Mutable bean for one member's score record: the member, their city and level, three score
 * totals, a creation time and a remark. Every field is private and has a plain getter and setter,
 * and a public no-argument constructor lets reflection-based code create an empty instance and
 * fill it. Setters assign without checks, so nothing here keeps the three score fields consistent
 * with one another.
 */
package com.velnevia.community.models;

import java.util.Date;

public class MemberScore {
    private int MemberId;
    private String RealName;
    private String MemberType;
    private int CityId;
    private String CityName;
    private String Level;
    /**
     * TotalScore, LeftScore and ExpendScore are set separately, and nothing recomputes LeftScore
     * when the other two change.
     */
    private int TotalScore;
    private int  LeftScore;
    private int ExpendScore;
    /**
     * The setter stores the given Date and the getter returns that same object, so mutating it
     * through either side changes this record.
     */
    private Date CreateTime;
    private int Id;
    private String Remark;

    /**
     * Until setters run, every int field is 0 and every String and Date field is null.
     */
    public MemberScore(){}

    public int getCityId() {
        return CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    public int getExpendScore() {
        return ExpendScore;
    }

    public int getId() {
        return Id;
    }

    public int getLeftScore() {
        return LeftScore;
    }

    public String getLevel() {
        return Level;
    }

    public int getMemberId() {
        return MemberId;
    }

    public String getMemberType() {
        return MemberType;
    }

    public String getRealName() {
        return RealName;
    }

    public String getRemark() {
        return Remark;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public void setExpendScore(int expendScore) {
        ExpendScore = expendScore;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLeftScore(int leftScore) {
        LeftScore = leftScore;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    public void setMemberType(String memberType) {
        MemberType = memberType;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }
}
