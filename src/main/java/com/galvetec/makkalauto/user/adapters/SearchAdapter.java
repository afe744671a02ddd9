/*
 * Backs a two-level expandable list of saved places, where each group header is one entry of
 * arrParent and that group's rows come from the matching inner list of arrChild, stored as flat
 * address/latitude/longitude triples. getChildView draws a row and attaches a click handler whose
 * effect depends on mFrom. With "book", the picked address fills the destination field. With
 * "BookDrop" or any other mode, the address and parsed coordinates go into the host activity's
 * intent and the activity finishes. A pick equal to the address it is checked against opens the
 * PickUpDrop dialog instead.
 */
package com.galvetec.makkalauto.user.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetec.makkalauto.user.R;
import com.galvetec.makkalauto.user.SearchAddress;

import java.util.ArrayList;

public class SearchAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * One inner list per group, aligned by index with arrParent; each child takes three
     * consecutive entries, so child n reads indexes 3n, 3n+1 and 3n+2.
     */
    private ArrayList<ArrayList<String>> arrChild;
    /**
     * Header labels; its size sets the group count, so arrChild needs at least as many inner
     * lists.
     */
    private ArrayList<String> arrParent;
    private ExpandableListView mExpListView;
    /**
     * Selects the click behaviour, compared ignoring case, so "BOOK" acts like "book".
     */
    private String mFrom;
    private String mAddressValidation;
    private String mSource;
    private EditText mEdtSource;
    private EditText mEdtDestination;

    /**
     * Used when mFrom is "BookDrop". addressValidation is the address that a picked place must differ
     * from. The two EditText fields stay null, so this form cannot serve "book".
     */
    public SearchAdapter(Context context, ArrayList<ArrayList<String>> arrChild, ArrayList<String> arrParent,
                         ExpandableListView expandableListView, String mFrom, String addressValidation) {
        this.context = context;
        this.arrChild = arrChild;
        this.arrParent = arrParent;
        this.mExpListView = expandableListView;
        this.mFrom = mFrom;
        this.mAddressValidation = addressValidation;
    }

    /**
     * Used when mFrom is "book": the click compares against mEdtSource and writes into
     * mEdtDestination, while mAddressValidation stays null.
     */
    public SearchAdapter(Context context, ArrayList<ArrayList<String>> arrChild, ArrayList<String> arrParent, ExpandableListView expandableListView, String mFrom,
                         EditText mEdtDestination, EditText mEdtSource) {
        this.context = context;
        this.arrChild = arrChild;
        this.arrParent = arrParent;
        this.mExpListView = expandableListView;
        this.mFrom = mFrom;
        this.mEdtDestination = mEdtDestination;
        this.mEdtSource = mEdtSource;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.arrChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.search_child_activity, parent, false);
        }

        TextView mTxtChildName = (TextView) convertView.findViewById(R.id.txtChildName);
        LinearLayout mLayoutChild = (LinearLayout) convertView.findViewById(R.id.linearChild);

        // childPosition * 3 turns a row number into the index of its address; row 2 reads index 6,
        // with its latitude and longitude at 7 and 8.
        Log.d("Search Adapter", "Search Adapter --->" + this.arrChild.get(groupPosition).get(childPosition * 3));
        mTxtChildName.setText(this.arrChild.get(groupPosition).get(childPosition * 3));

        final String strChild = this.arrChild.get(groupPosition).get(childPosition * 3);

        ImageView imgRecentFavorites = (ImageView) convertView.findViewById(R.id.imgSearchChild);

        // Group 0 gets the recent icon and every other group the favorites icon, so the group
        // order in arrParent must put recent places first.
        if (groupPosition == 0) {
            imgRecentFavorites.setBackgroundResource(R.drawable.ic_action_recent);
        } else {
            imgRecentFavorites.setBackgroundResource(R.drawable.ic_action_favorites);
        }

        // Placeholder rows, matched ignoring case, get no click handler, nor keep a recycled row's.
        if (strChild.equalsIgnoreCase("No Recent") || strChild.equalsIgnoreCase("No Favorite")) {
            mLayoutChild.setOnClickListener(null);
        } else {

            // The handler captures groupPosition and childPosition, and it is set again each time
            // a recycled row is rebound, so a click always acts on the row now shown.
            mLayoutChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // The context is cast to Activity in the other branches and in PickUpDrop, so
                    // the adapter must be built with an Activity.
                    if (mFrom.equalsIgnoreCase("book")) {

                        String strSource = mEdtSource.getText().toString().trim();
                        String strDestination = arrChild.get(groupPosition).get(childPosition * 3);
                        Log.d("", " Search strSource--->" + strSource);
                        Log.d("", " Search strDestination--->" + strDestination);

                        // The trimmed source text and the picked address are compared ignoring
                        // case; "Home" against "home" counts as the same place and shows the
                        // dialog instead of filling the destination.
                        if (!strSource.equalsIgnoreCase(strDestination)) {
                            mEdtDestination.setText(strDestination);
                        } else {
                            PickUpDrop();
                        }
                    } else if (mFrom.equalsIgnoreCase("BookDrop")) {
                        String strDestination = arrChild.get(groupPosition).get(childPosition * 3);

                        // This branch reads mAddressValidation, which only the first constructor
                        // sets.
                        if (!mAddressValidation.equalsIgnoreCase(strDestination)) {
                            Intent intentChild = ((Activity) context).getIntent();
                            // Writes through a static field of SearchAddress, so that screen must
                            // have set its text view before a row is clicked.
                            SearchAddress.mAutoCompleteTextView.setText(arrChild.get(groupPosition).get(childPosition * 3));

                            String mStrChildAddress = arrChild.get(groupPosition).get(childPosition * 3);
                            String mStrChildLat = arrChild.get(groupPosition).get(childPosition * 3 + 1);
                            String mStrChildLong = arrChild.get(groupPosition).get(childPosition * 3 + 2);
                            intentChild.putExtra("childAddress", mStrChildAddress);

                            // Double.parseDouble throws NumberFormatException for non-numeric
                            // text, so the entries at 3n+1 and 3n+2 must hold numbers like
                            // "12.97".
                            double mFavLat = Double.parseDouble(mStrChildLat);
                            double mFavLng = Double.parseDouble(mStrChildLong);
                            intentChild.putExtra("lat", mFavLat);
                            intentChild.putExtra("lng", mFavLng);

                            ((Activity) context).setResult(2, intentChild);
                            ((Activity) context).setResult(3, intentChild);
                            ((Activity) context).setResult(4, intentChild);

                            ((Activity) context).finish();
                        } else {
                            PickUpDrop();
                        }

                    } else {
                        Log.d("Addapter", "Search Address:" + arrChild.get(groupPosition).get(childPosition * 3));
                        Log.d("Addapter", "Search Lat:" + arrChild.get(groupPosition).get(childPosition * 3 + 1));
                        Log.d("Addapter", "Search Long:" + arrChild.get(groupPosition).get(childPosition * 3 + 2));
                        // Modes other than "book" and "BookDrop" return the pick with no check
                        // against another address.
                        Intent intentChild = ((Activity) context).getIntent();
                        // The extras are put on the activity's own starting intent, which is then
                        // handed back as the result before finish closes the screen.
                        SearchAddress.mAutoCompleteTextView.setText(arrChild.get(groupPosition).get(childPosition * 3));

                        String mStrChildAddress = arrChild.get(groupPosition).get(childPosition * 3);
                        String mStrChildLat = arrChild.get(groupPosition).get(childPosition * 3 + 1);
                        String mStrChildLong = arrChild.get(groupPosition).get(childPosition * 3 + 2);
                        intentChild.putExtra("childAddress", mStrChildAddress);

                        double mFavLat = Double.parseDouble(mStrChildLat);
                        double mFavLng = Double.parseDouble(mStrChildLong);
                        intentChild.putExtra("lat", mFavLat);
                        intentChild.putExtra("lng", mFavLng);

                        ((Activity) context).setResult(2, intentChild);
                        ((Activity) context).setResult(3, intentChild);
                        ((Activity) context).setResult(4, intentChild);

                        ((Activity) context).finish();
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each child is stored as three entries: address, latitude, longitude
        return this.arrChild.get(groupPosition).size() / 3;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.arrParent.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.arrParent.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the header layout's root layout parameters are not
            // applied.
            convertView = infalInflater.inflate(R.layout.search_header_activity, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.txtName);
        lblListHeader.setText(String.valueOf(this.arrParent.get(groupPosition)));

        // The group is expanded each time its header is drawn, so groups reopen at the next redraw
        // even if the user collapsed them.
        mExpListView.expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so the list view does not keep row identity across data
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shows a centred dialog from pick_drop_alert whose OK text only dismisses it; nothing on the
     * screen changes.
     */
    public void PickUpDrop() {

        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.pick_drop_alert, null);
        final AlertDialog alertLocationDialog = new AlertDialog.Builder(context).create();
        alertLocationDialog.setView(view);
        alertLocationDialog.getWindow().setGravity(Gravity.CENTER);
        alertLocationDialog.getWindow().getAttributes().windowAnimations = R.style.ShareAnimation;

        TextView txtOk = (TextView) view.findViewById(R.id.txtPickDroupLocationOk);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertLocationDialog.dismiss();
            }
        });

        alertLocationDialog.show();
    }

}
