/*
 * Callback contract for reacting to a tap on a single Bill.
 */
package com.velnevia.community.adapter;

import com.velnevia.community.models.Bill;

public interface BillClickCallback {

    void onClick(Bill bill);

}
