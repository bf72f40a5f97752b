/*
 * Pairs a card number with an is_spread flag that every new instance starts as false.
 */
package com.velnevia.community.models;

public class CardPacket{
    public String card_num; // 福利卡 码数
    public boolean is_spread;

    public CardPacket(String cardNum) {
        card_num = cardNum;
        is_spread = false;
    }
}
