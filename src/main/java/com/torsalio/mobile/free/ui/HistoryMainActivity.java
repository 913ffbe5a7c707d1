/*
 * Edits one tally record chosen in HistoryActivity: date and count are shown read-only, location,
 * notes and others are editable, and the sheep type comes from a popup list. Save reads the
 * current field texts into an UpdateTallyCountPerDayJob and queues it on the app's JobManager
 * without waiting. When an UpdateTallyCountPerDayJobCompletedEvent arrives on the EventBus with a
 * true result, the screen reopens HistoryActivity with the date range it was given and closes. The
 * popup is built once in onCreate and shown under the dropdown layout 300 ms after a touch.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.event.UpdateTallyCountPerDayJobCompletedEvent;
import com.torsalio.mobile.free.job.UpdateTallyCountPerDayJob;
import com.torsalio.mobile.free.util.SheepsDropdownOnItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HistoryMainActivity extends Activity {
	/**
	 * Built in onCreate and then shown or dismissed from delayed runnables, so it has to be
	 * assigned before any touch or item click.
	 */
	public PopupWindow popupWindowSheeps;
	/**
	 * Entries take the form label ::id, and the adapter splits them on "::".
	 */
	String[] popUpContents;
	public TextView selectedItemTextView;
	/**
	 * Measured width of the dropdown layout, set once by the layout listener in popupWindowSheeps
	 * and used as the popup width.
	 */
	private int width;
	private TextView dateTextView;
	private TextView tallyTextView;
	private EditText locationEditText;
	
	private EditText notesEditText;
	private EditText othersEditText;
	/**
	 * The history range passed in, kept only to send back to HistoryActivity after a save.
	 */
	private String frmDate;
	private String toDate;
	
	private JobManager jobManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_main);
		jobManager = TorsaLioApplication.getInstance().getJobManager();
		
		try {
			// Sticky registration also delivers the last sticky event of a subscribed type if one
			// has been posted; onDestroy unregisters.
			EventBus.getDefault().registerSticky(this);
		} catch (Throwable t) {
		    //this may crash if registration did not go through. just be safe
		}
		TextView headerTextView = (TextView) findViewById(R.id.header_text_view);
		TextView dateHeaderTextView = (TextView) findViewById(R.id.date_text_view);
		TextView tallysTextView = (TextView) findViewById(R.id.tallys_text_view);
		TextView locationTextView = (TextView) findViewById(R.id.location_text_view);
		TextView sheepsTextView = (TextView) findViewById(R.id.sheeps_text_view);
		TextView notesTextView = (TextView) findViewById(R.id.notes_text_view);
		TextView othersTextView = (TextView) findViewById(R.id.others_text_view);
		Typeface typeFont = Typeface
				.createFromAsset(getAssets(), "fonts/StencilStd.otf");
		Typeface typeEditFont = Typeface
				.createFromAsset(getAssets(), "fonts/gothic.TTF");
		headerTextView.setTypeface(typeFont);
		dateHeaderTextView.setTypeface(typeFont);
		tallysTextView.setTypeface(typeFont);
		locationTextView.setTypeface(typeFont);
		sheepsTextView.setTypeface(typeFont);
		notesTextView.setTypeface(typeFont);
		othersTextView.setTypeface(typeFont);
		
		// Reads the keys set by HistoryActivity's row click; when sheep is null, the selection
		// text keeps its layout value.
		Bundle bundle = getIntent().getExtras();
		String date = bundle.getString("selectedDate");
		String tallyCount = bundle.getString("selectedTallyCount");
		frmDate = bundle.getString("fmndate");
		toDate = bundle.getString("todate");
		String location = bundle.getString("location");
		String notes = bundle.getString("notes");
		String others = bundle.getString("others");
		String sheep = bundle.getString("sheep");
		
		List<String> popUpList = new ArrayList<String>();
		// Each entry joins a label and an id with "::"; the label keeps the space before the
		// separator, so "Ewes ::1" splits into "Ewes " and "1".
		popUpList.add("Ewes ::1");
		popUpList.add("Ewe lambs ::2");
		popUpList.add("Ram lambs ::3");
		popUpList.add("Wether lambs ::4");
		popUpList.add("Rams ::5");
		popUpList.add("Wethers ::6");
		popUpContents = new String[popUpList.size()];
		popUpList.toArray(popUpContents);
		

		dateTextView = (TextView) findViewById(R.id.day_text_view);
		dateTextView.setText(date);
		dateTextView.setTypeface(typeEditFont);
		
		tallyTextView = (TextView) findViewById(R.id.tally_text_view);
		tallyTextView.setText(tallyCount);
		tallyTextView.setTypeface(typeEditFont);

		locationEditText = (EditText) findViewById(R.id.location_edit_text);
		locationEditText.setText(location);
		locationEditText.setTypeface(typeEditFont);

		
		notesEditText = (EditText) findViewById(R.id.notes_edit_text);
		notesEditText.setText(notes);
		notesEditText.setTypeface(typeEditFont);
		
		othersEditText = (EditText) findViewById(R.id.others_edit_text);
		othersEditText.setText(others);
		othersEditText.setTypeface(typeEditFont);
		
		selectedItemTextView = (TextView) findViewById(R.id.selected_item);
		selectedItemTextView.setTypeface(typeEditFont);
		
		if (sheep != null) {
			selectedItemTextView.setText(sheep);
		}

		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.drop_dow_layout);
		// On each touch the keyboard hide is requested first, and the popup then shows 300 ms
		// later under the touched layout, shifted 5 pixels left.
		linearLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				// hide the key board first
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        // The touched view's window token serves even when no view holds focus.
		        imm.hideSoftInputFromWindow(
		        		v.getWindowToken(), 0);
				
				// then show the sheep popup after a short delay
				new Handler().postDelayed(
						new Runnable() {
							public void run() {
								HistoryMainActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										popupWindowSheeps.showAsDropDown(v, -5, 0);
									}
								});
							}
						}, 300);

				// False leaves the event unconsumed, so the layout's own touch handling still
				// runs.
				return false;
			}
		});

		// Creat the PopUp.
		popupWindowSheeps = popupWindowSheeps();

		Button backButton = (Button) findViewById(R.id.back_icon_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starts HistoryActivity with no extras, so that screen falls back to the last
				// seven days rather than the range this one was given.
				Intent intent = new Intent(HistoryMainActivity.this, HistoryActivity.class);
				startActivity(intent);
				HistoryMainActivity.this.finish();
				
			}
		});

		Button saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setTypeface(typeFont);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Reads whatever the fields show at tap time; a sheep type picked from the list
				// carries its label's trailing space.
				String dateText = String.valueOf(dateTextView.getText());
				String tallyCount = String.valueOf(tallyTextView.getText());
				String location = String.valueOf(locationEditText.getText());
				String notes = String.valueOf(notesEditText.getText());
				String others = String.valueOf(othersEditText.getText());
				String sheep = String.valueOf(selectedItemTextView.getText());
				System.out.println("saveButton onclick getcalled 1 " + dateText);
				System.out.println("saveButton onclick getcalled 2 " + tallyCount);
				System.out.println("saveButton onclick getcalled 3 " + location);
				System.out.println("saveButton onclick getcalled 4 " + notes);
				System.out.println("saveButton onclick getcalled 5 " + others);
				System.out.println("saveButton onclick getcalled 6 " + sheep);
				
				UpdateTallyCountPerDayJob updateTallyCountPerDayJob = new UpdateTallyCountPerDayJob(dateText,"0", location, sheep, notes, others);
				// Queued in the background and not awaited; the outcome arrives later as an
				// UpdateTallyCountPerDayJobCompletedEvent, and this screen stays open until then.
				jobManager.addJobInBackground(updateTallyCountPerDayJob);
				
				
			}
		});

	}

	/**
	 * Builds the sheep popup around a ListView of popUpContents. Width, height, background and
	 * focusability are set only once the dropdown layout first finishes layout, because its
	 * measured width is 0 before then; the listener removes itself, so this runs once.
	 */
	public PopupWindow popupWindowSheeps() {

		// initialize a pop up window type
		final PopupWindow popupWindow = new PopupWindow(this);

		// size the popup once the dropdown layout has been measured
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.drop_dow_layout);
		final ViewTreeObserver viewTreeObserver = linearLayout
				.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						linearLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						width = linearLayout.getMeasuredWidth();
						System.out.println("check view 1 " + width);

						popupWindow.setFocusable(true);
						popupWindow.setWidth(width);

						Drawable drawable = getResources().getDrawable(
								R.drawable.border);
						popupWindow.setBackgroundDrawable(drawable);
						// A fixed 300 pixels, whatever the number of entries.
						popupWindow.setHeight(300);

					}
				});

		// Empty PopUp View
		ListView listView = new ListView(this);

		// set our adapter and pass our pop up window contents
		listView.setAdapter(sheepsAdapter(popUpContents));

		// set the item click listener
		listView.setOnItemClickListener(new SheepsDropdownOnItemClickListener());

		// Still 0 here, since the layout listener cannot have run yet during onCreate.
		System.out.println("check view 3 " + width);
		// add the listview as the popup content
		popupWindow.setContentView(listView);

		return popupWindow;
	}

	// custom adapter
	private ArrayAdapter<String> sheepsAdapter(String sheepsArray[]) {

		// Each getView builds a fresh TextView and ignores convertView. The entry whose label
		// equals the selection text, trailing space included, is drawn white on black. After
		// picking Ewes the selection holds "Ewes ", which matches the label split from "Ewes ::1",
		// so that row is highlighted; a value loaded from the record matches only if it has the
		// same trailing space.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, sheepsArray) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// setting the ID and text for every items in the list
				String item = getItem(position);

				// "Rams ::5" splits into "Rams " and "5"; the id goes into the item's tag.
				String[] itemArr = item.split("::");
				String text = itemArr[0];
				String id = itemArr[1];

				// visual settings for the list item

				String selectedSheep = String
						.valueOf(selectedItemTextView.getText());

				final TextView listItem = new TextView(
						HistoryMainActivity.this);
				if (selectedSheep.equals(text)) {
					listItem.setText(text);
					listItem.setTag(id);
					listItem.setTextSize(16);
					listItem.setPadding(10, 10, 10, 10);
					listItem.setTextColor(Color.WHITE);
					listItem.setBackgroundResource(R.color.black);
				} else {
					listItem.setText(text);
					listItem.setTag(id);
					listItem.setTextSize(16);
					listItem.setPadding(10, 10, 10, 10);
					listItem.setTextColor(Color.BLACK);
				}
				// A click copies the label into the selection text, then dismisses the popup 300
				// ms later through the popupWindowSheeps field.
				listItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listItem.setBackgroundResource(R.color.white);
						String selectedSheep = listItem.getText().toString();
						selectedItemTextView.setText(selectedSheep);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								popupWindowSheeps.dismiss();
							}
						}, 300);
					}
				});
				return listItem;
			}
		};

		return adapter;

	}

	
	/**
	 * EventBus calls methods named onEventBackgroundThread off the main thread, hence
	 * runOnUiThread for the screen change. A false result does nothing, so the edit screen stays
	 * open.
	 */
	public void onEventBackgroundThread(UpdateTallyCountPerDayJobCompletedEvent event) {
		System.out.println("UpdateTallyCountPerDayJobCompletedEvent getcalled");
		if (event.getData()) {
			System.out.println("UpdateTallyCountPerDayJobCompletedEvent getcalled 1");
			
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Sends back the range received in onCreate, so HistoryActivity reruns its
					// query for the same dates.
					Bundle bundle = new Bundle();
					bundle.putString("fmndate", frmDate);
					bundle.putString("todate", toDate);
					Intent intent = new Intent(HistoryMainActivity.this, HistoryActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();// just close page.
				}
			});
				
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so no event reaches the activity after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// Only closes, unlike the back icon, which also opens a new HistoryActivity.
		this.finish();
	}
	
}
