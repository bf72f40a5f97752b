/*
 * Shows paid bills as a variant of BillFragment. fillParams adds IsPaid to the base request.
 * handleArguments turns a BillResult into list items and works out the page count and whether more
 * pages can load. It then replaces the list on a refresh and appends to it otherwise.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.adapter.BillAdapter;
import com.velnevia.community.models.Bill;
import com.velnevia.community.models.web.BillResult;
import com.velnevia.superrecyclerview.model.ListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryBillFragment extends BillFragment {

	@Override
	protected void handleArguments(Serializable data) {
		result=(BillResult)data;
		// With a null result this stays on, so loading more is switched off.
		adapter.setNoMore(true);
		ArrayList<ListItem> listItems=new ArrayList<ListItem>();
		if(result!=null)
		{
			totalCount=result.getTotalCount();
			// The page count is rounded up: 25 bills at 10 per page give 3 pages.
			pageCount=totalCount%pageSize==0?totalCount/pageSize:totalCount/pageSize+1;
			if(pageIndex>=pageCount)
			{
				adapter.setNoMore(true);
			}else {
				adapter.setNoMore(false);
			}
			ArrayList<Bill> list=result.getBills();
			if(list!=null&&list.size()>0)
			{
				for (int j = 0; j < list.size(); j++) {
					listItems.add(new ListItem(0, list.get(j)));
				}
			}
		}
		if(refreshing)
		{
			if(listItems.size()<1)
			{
				// A refresh that brings no bills still gets one item, of type 1 with no data,
				// instead of bill rows of type 0.
				listItems.add(new ListItem(1, null));
			}
			adapter.setItems(listItems);
		}else {
			adapter.addItems(listItems);
		}
	}

	@Override
	protected void initData() {
		adapter=new BillAdapter(items, R.layout.layout_list_more_progress, getActivity());
		adapter.setOnLoadMoreListener(this);
	}

	@Override
	protected void fillParams() {
		super.fillParams();
		// Added after the base parameters, on every request this fragment builds.
		params.put("IsPaid", true);
	}



	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
 

}
