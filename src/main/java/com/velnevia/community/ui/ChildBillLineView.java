/*
 * Shows one bill line as a name label and an amount label inflated into this FrameLayout. Every
 * constructor runs initView, so both labels exist before setValues or setData is called. setData
 * only unpacks a BillLine into setValues, which picks the label text and chooses the amount color
 * by sign.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.community.models.BillLine;

public class ChildBillLineView extends FrameLayout {
    TextView nameView;
    TextView amountView;

    public ChildBillLineView(Context context) {
        super(context);
        initView(context);
    }

    public ChildBillLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }


    public ChildBillLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * The layout is inflated with no parent, so it gets no layout params from a container;
     * MATCH_PARENT params are set explicitly so that it fills this frame once added.
     */
    void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_billline_child, null);
        v.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.addView(v);

        nameView = (TextView)v.findViewById(R.id.lbc_name);
        amountView = (TextView)v.findViewById(R.id.lbc_amount);
    }

    /**
     * A null details value, or the literal text "null" in any letter case, shows the name alone.
     * Otherwise details is put directly before the name with no separator. The amount is printed
     * by String.valueOf, so 3 shows as "3.0". Only amounts above zero get content_black; zero and
     * negatives get uoko_main.
     */
    public void setValues(String name, String details, double amount){
        if (details == null || details.equalsIgnoreCase("null")){
            nameView.setText(name);
        }
        else{
            nameView.setText(details+name);
        }
        amountView.setText(String.valueOf(amount));
        if (amount > 0){
            amountView.setTextColor(getResources().getColor(R.color.content_black));
        }else{
            amountView.setTextColor(getResources().getColor(R.color.uoko_main));
        }
    }

    public void setData(BillLine billLine){
        setValues(billLine.getName(), billLine.getDescription(), billLine.getAmount());
    }
}
