package com.galvetec.makkalauto.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvetec.makkalauto.user.R;

import java.util.ArrayList;

/**
 * Expandable list of the auto services. As in SearchAdapter, each group's child list is flat with
 * three strings per child: the place, then its two fare figures. A group without a child list has
 * no children.
 */
public class ProfileAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<ArrayList<String>> arrChild;
	private ArrayList<String> arrParent;

	public ProfileAdapter(Context context, ArrayList<ArrayList<String>> arrChild, ArrayList<String> arrParent) {
		this.context = context;
		this.arrChild = arrChild;
		this.arrParent = arrParent;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return arrChild.get(groupPosition).get(childPosition * 3);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.search_child_activity, parent, false);
		ArrayList<String> child = arrChild.get(groupPosition);
		((TextView) convertView.findViewById(R.id.txtChildName)).setText(child.get(childPosition * 3) + "   "
				+ child.get(childPosition * 3 + 1) + " - " + child.get(childPosition * 3 + 2));
		convertView.findViewById(R.id.imgSearchChild).setBackgroundResource(R.drawable.ic_action_auto);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupPosition < arrChild.size() ? arrChild.get(groupPosition).size() / 3 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return arrParent.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return arrParent.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.search_header_activity, parent, false);
		((TextView) convertView.findViewById(R.id.txtName)).setText(arrParent.get(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
