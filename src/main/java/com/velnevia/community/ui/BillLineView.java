/*
 * A frame view that inflates one bill-line layout and shows a name, a formatted amount and
 * optional nested child lines. setData passes a BillLine to bind, which sets the text and amount
 * color, and to setChildren, which adds one ChildBillLineView per child line to a vertical
 * container.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevia.community.R;
import com.velnevia.community.models.BillLine;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BillLineView  extends FrameLayout {

    TextView nameView;
    TextView amountView;
    LinearLayout childrenView;


    public BillLineView(Context context) {
        super(context);
        initView(context);
    }

    public BillLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BillLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * The pattern "#.##" keeps at most two decimals and drops trailing zeros: 12.5 shows "12.5",
     * 3.0 shows "3", and 1.456 shows "1.46".
     */
    String formatAmount(double amount) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(amount);
    }

    void initView(Context context) {
        // The layout is inflated without a parent, so its root gets no layout params from XML;
        // explicit MATCH_PARENT params are set before it is added.
        View billLineView = LayoutInflater.from(context).inflate(R.layout.layout_billline, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        billLineView.setLayoutParams(layoutParams);
        this.addView(billLineView);

        nameView = (TextView)billLineView.findViewById(R.id.lb_name);
        amountView = (TextView)billLineView.findViewById(R.id.lb_amount);
        childrenView = (LinearLayout)billLineView.findViewById(R.id.lb_children);

    }

    public void bind(String unitName, String unit, double amount) {
        // A null description, or the literal text "null" in any case, shows only the name.
        // Otherwise the description goes directly in front of the name with no separator.
        if (unit == null || unit.equalsIgnoreCase("null")) {
            nameView.setText(unitName);
        } else {
            nameView.setText(unit + unitName);
        }
        amountView.setText(formatAmount(amount));
        // Zero and positive amounts use the black title color; negative amounts use the main
        // accent color.
        if (amount >= 0) {//代表费用
            amountView.setTextColor(getResources().getColor(R.color.title_black));
        }  else {
            amountView.setTextColor(getResources().getColor(R.color.uoko_main));
        }
    }

    /**
     * Rows are added to whatever the container already holds. A null or empty list leaves the
     * container's visibility as the layout sets it.
     */
    public void setChildren(ArrayList<BillLine> lines) {
        if (lines != null && lines.size() > 0) {
            childrenView.setVisibility(VISIBLE);
            for (int i = 0; i < lines.size(); i++) {
                ChildBillLineView lineView = new ChildBillLineView(getContext());
                lineView.setData(lines.get(i));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                childrenView.addView(lineView, lp);
            }
        }
    }

    public void setData(BillLine lineData) {
        bind(lineData.getName(), lineData.getDescription(), lineData.getAmount());
        setChildren(lineData.getChildLines());
    }
}
