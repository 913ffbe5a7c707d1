package com.torsalio.mobile.free.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torsalio.mobile.free.ui.HistoryMainActivity;

/**
 * Item click listener of HistoryMainActivity's sheep popup list: shows the clicked sheep type in
 * the activity's selected item view and closes the popup.
 */
public class SheepsDropdownOnItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds only while the list's context is the HistoryMainActivity itself. Any
        // other context throws ClassCastException.
        HistoryMainActivity activity = (HistoryMainActivity) parent.getContext();
        // Every row view of the popup list must be a TextView.
        activity.selectedItemTextView.setText(((TextView) view).getText());
        activity.popupWindowSheeps.dismiss();
    }
}
