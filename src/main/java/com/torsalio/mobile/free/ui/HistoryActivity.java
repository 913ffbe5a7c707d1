/*
 * Shows tally records for a date range in a list and lets the user pick a row to edit. On start
 * the range comes from the intent extras "fmndate" and "todate", or from the last seven days
 * ending today when there are no extras. In both cases the two range fields are filled and
 * TorsaLioDBHelper.getTallyCountBetweenDates fills a CustomAdapter. The date pickers built in
 * setDateTimeFieldFrom write MM/dd/yyyy text into the range fields, and picking the end date
 * reruns the query. Tapping a row hands its values and the current range to HistoryMainActivity
 * and closes this screen; that screen sends the range back here after a save.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends Activity {

	private ListView tableHistoryListView;
	/**
	 * Keeps a row's six text views in the row's tag, so getView looks them up only when a row is
	 * inflated and not each time a recycled row is rebound.
	 */
	static class ViewHolder {
		 TextView dateTextView;
		 TextView tallyTextView;
		 TextView locationTextView;
		 TextView sheepTextView;
		 TextView notesTextView;
		 TextView otherTextView;
	
	}
	private TorsaLioDBHelper torsaLioDBHelper;
	/**
	 * Start of the default seven-day range; it is set only in the branch without extras and stays
	 * null if parsing today's date fails.
	 */
	private String newDateString = null;
	 private TextView fromDateEtxt;
	    private DatePickerDialog fromDatePickerDialog;

	    /**
	     * Uses the same MM/dd/yyyy pattern as the default range, so picked and computed dates
	     * share one text format.
	     */
	    private SimpleDateFormat dateFormatter;
	    /**
	     * Snapshots of the two range fields, taken only when an end date is picked and passed
	     * straight to the query.
	     */
	    private String fromDateGettext;
	    private TextView toDateEtxt;
	    private DatePickerDialog toDatePickerDialog;
	    private String toDateGettext;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		torsaLioDBHelper = TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());
		Bundle getBundle = getIntent().getExtras();
		tableHistoryListView = (ListView) findViewById(R.id.table_data_listview);
		TextView mainMenuHeader = (TextView) findViewById(R.id.textView10);
		
		 fromDateEtxt = (TextView) findViewById(R.id.from_date);
		 // Dates travel as MM/dd/yyyy text everywhere on this screen: in the range fields, in the
		 // query arguments and in the extras.
		 DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); 
		 String sysDate = df.format(Calendar.getInstance().getTime());
		 System.out.println("checking date 0000  " + sysDate);
		 
		 toDateEtxt = (TextView) findViewById(R.id.to_date);
		
		
		TextView headerTextView = (TextView) findViewById(R.id.header_text_view);
		TextView dateTextView = (TextView) findViewById(R.id.date_text_view);
		TextView tallyTextView = (TextView) findViewById(R.id.tally_text_view);
		TextView locationTextView = (TextView) findViewById(R.id.location_text_view);
		TextView sheepTextView = (TextView) findViewById(R.id.sheep_text_view);
		TextView notesTextView = (TextView) findViewById(R.id.note_text_view);
		TextView otherTextView = (TextView) findViewById(R.id.other_text_view);
				
		Typeface typeFont = Typeface.createFromAsset(getAssets(),"fonts/StencilStd.otf");
		
		headerTextView.setTypeface(typeFont);
		mainMenuHeader.setTypeface(typeFont);
		dateTextView.setTypeface(typeFont);
		tallyTextView.setTypeface(typeFont);
		locationTextView.setTypeface(typeFont);
		sheepTextView.setTypeface(typeFont);
		notesTextView.setTypeface(typeFont);
		otherTextView.setTypeface(typeFont);
		
		// Here calling for get the local data and set the listview 
		if (getBundle != null) {
			// use the date range passed in by the calling screen
			String fD = getBundle.getString("fmndate");
		    String tD = getBundle.getString("todate");
		    
		    System.out.println("checking the bundle 1");
		    
		    fromDateEtxt.setText(fD);
		   toDateEtxt.setText(tD);
			
		   List<ContentValues> contentValusList = torsaLioDBHelper.getTallyCountBetweenDates(fD, tD);
		   System.out.println("checking date 0002"+  contentValusList.size());
			CustomAdapter customAdapter = new CustomAdapter(contentValusList);
			tableHistoryListView.setAdapter(customAdapter);
		    
		}else{
			System.out.println("checking the bundle 2");
			try {
				// Parsing the formatted text back drops the time of day, so the start lands at
				// midnight; DAY_OF_MONTH arithmetic carries into the month, so day 10 becomes day
				// 3 and day 5 becomes a day near the end of the previous month.
				Date dateObj = df.parse(sysDate);
				// Goes back seven calendar days from today, so "04/10/2024" style input yields the
				// date one week earlier, also across a daylight-saving change.
				Calendar weekAgo = Calendar.getInstance();
				weekAgo.setTime(dateObj);
				weekAgo.add(Calendar.DAY_OF_MONTH, -7);
				Date d2 = weekAgo.getTime();
				 newDateString = df.format(d2);
				 System.out.println("checking date 0001" +  newDateString);
				 
				 List<ContentValues> contentValusList = torsaLioDBHelper.getTallyCountBetweenDates(newDateString, sysDate); 
					System.out.println("checking date 0002"+  contentValusList.size());
					CustomAdapter customAdapter = new CustomAdapter(contentValusList);
					tableHistoryListView.setAdapter(customAdapter);
				
				
			} catch (ParseException e) {
				e.printStackTrace();
				System.out.println("checking date 0003" +  e);
			}
			
			    // These run whether or not parsing succeeded; after a failure the list has no
			    // adapter and newDateString is null, so the from field shows nothing.
			    fromDateEtxt.setText(newDateString);
			   toDateEtxt.setText(sysDate);
			   System.out.println("checking date "+sysDate);
			
		}	
		System.out.println("HistoryActivity 1");
		 // Must be set before either picker callback runs; the pickers are built at the end of
		 // onCreate and format with it.
		 dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
		 
		 // The listener only shows the dialog, so it relies on setDateTimeFieldFrom having built
		 // fromDatePickerDialog at the end of onCreate before any tap arrives.
		 fromDateEtxt.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		        	fromDatePickerDialog.show();
		        	 System.out.println("HistoryActivity 2");
		        }
		    });
		 
		  Button backIconButton = (Button) findViewById(R.id.back_icon_button);
		  backIconButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// close the activity here for back
					HistoryActivity.this.finish();
				}
			});	
		  
		  TextView textView15 = (TextView) findViewById(R.id.textView15);
		  textView15.setTypeface(typeFont);
		  
		  // Unlike the from field, a date picked here is what reloads the list.
		  toDateEtxt.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		        	toDatePickerDialog.show();
		        	System.out.println("HistoryActivity 3");
		        }
		    });
		
		
		 // Must stay in onCreate, because both click listeners above dereference the dialog fields
		 // it assigns.
		 setDateTimeFieldFrom();
	}
	
	 /**
	  * Both dialogs open on today's date. The from dialog only writes its date into the from
	  * field, while the to dialog writes its date and then queries with whatever both fields hold,
	  * so a new range takes effect only once an end date is picked.
	  */
	 private void setDateTimeFieldFrom() {
		 System.out.println("HistoryActivity 4");
	        Calendar newCalendar = Calendar.getInstance();
	        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

	            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	                Calendar newDate = Calendar.getInstance();
	                // DatePicker months are zero-based like Calendar's, so they pass straight into
	                // set; the current time of day stays in newDate but the date-only format drops
	                // it.
	                newDate.set(year, monthOfYear, dayOfMonth);
	                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
	                System.out.println("HistoryActivity 5");
	            }

	        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

	        
	        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

	            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	            	 System.out.println("HistoryActivity 6");
	                Calendar newDate = Calendar.getInstance();
	                newDate.set(year, monthOfYear, dayOfMonth);
	                toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
	                // Reads the from field as displayed, which may be the default start, an extra
	                // from the intent or a picked date.
	                fromDateGettext = String.valueOf(fromDateEtxt.getText());
	        		toDateGettext = String.valueOf(toDateEtxt.getText());
	        		
	        		List<ContentValues> contentValusList = torsaLioDBHelper.getTallyCountBetweenDates(fromDateGettext, toDateGettext);
	    			System.out.println(" HistoryActivity 22 size  "+contentValusList.size());
	    			// Each query gets a new adapter rather than a change to the old adapter's
	    			// list.
	    			CustomAdapter customAdapter = new CustomAdapter(contentValusList);
	    			tableHistoryListView.setAdapter(customAdapter);
	    			System.out.println("HistoryActivity 7");
	                
	            }

	        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	        System.out.println("HistoryActivity 9");
	    }
	

	/**
	 * Shows one list item per ContentValues row, reading the columns created_date, tally_count,
	 * location, sheep_type, notes and others.
	 */
	public class CustomAdapter extends BaseAdapter {

		/**
		 * Held as given; getCount and getView read it on every refresh of the list.
		 */
		private List<ContentValues> data;

		public CustomAdapter(List<ContentValues> result) {
			System.out.println("*** 1 CustomAdapter constructor");
			this.data = result;
		}

		@Override
		public int getCount() {
			System.out.println("*** 2 getCount method");
			System.out.println(data.size());
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			System.out.println("*** ? getItem method");
			System.out.println(data.get(position));
			return data.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, whatever its position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row already carries its ViewHolder in its tag, so only new rows are
			// inflated, have their views looked up and get their fonts set.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.table_list_view_row, null);
				viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date_text_view);
				viewHolder.tallyTextView = (TextView) convertView.findViewById(R.id.tally_text_view);
				viewHolder.locationTextView = (TextView) convertView.findViewById(R.id.location_text_view);
				viewHolder.sheepTextView = (TextView) convertView.findViewById(R.id.sheep_text_view);
				viewHolder.notesTextView = (TextView) convertView.findViewById(R.id.notes_text_view);
				viewHolder.otherTextView = (TextView) convertView.findViewById(R.id.others_text_view);
				// The font asset is loaded once per inflated row, not once per bind.
				Typeface typeFont = Typeface.createFromAsset(getAssets(),"fonts/gothic.TTF");
				viewHolder.dateTextView.setTypeface(typeFont);
				viewHolder.tallyTextView.setTypeface(typeFont);
				viewHolder.locationTextView.setTypeface(typeFont);
				viewHolder.sheepTextView.setTypeface(typeFont);
				viewHolder.notesTextView.setTypeface(typeFont);
				viewHolder.otherTextView.setTypeface(typeFont);
				convertView.setTag(viewHolder);
			}
			
			ContentValues contentVal = data.get(position);
			// Final locals, so the click listener below captures this row's values; a recycled row
			// gets a new listener with the values of its new position.
			final String date = contentVal.getAsString("created_date");
			final String tallyStr = contentVal.getAsString("tally_count");
			final String locationStr = contentVal.getAsString("location");
			final String sheepStr = contentVal.getAsString("sheep_type");
			final String notesStr = contentVal.getAsString("notes");
			final String othersStr = contentVal.getAsString("others");
			
			System.out.println("checking content values 1 : " + date);
			System.out.println("checking content values 2 : " + tallyStr);
			System.out.println("checking content values 3 : " + locationStr);
			System.out.println("checking content values 4 : " + sheepStr);
			System.out.println("checking content values 5 : " + notesStr);
			System.out.println("checking content values 6 : " + othersStr);
			
			viewHolder.dateTextView.setText(date);
			viewHolder.tallyTextView.setText(tallyStr);
			// Null columns clear the text, so a recycled row keeps none from the row it last
			// showed.
			viewHolder.locationTextView.setText(locationStr);
			viewHolder.sheepTextView.setText(sheepStr);
			viewHolder.notesTextView.setText(notesStr);
			viewHolder.otherTextView.setText(othersStr);
			
			
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("HistoryActivity 002");
					// The range is read at click time, so a range changed after the list loaded is
					// the one passed on.
					String fD = String.valueOf(fromDateEtxt.getText());
					System.out.println("HistoryActivity 003"+fD);
					String tD = String.valueOf(toDateEtxt.getText());
					System.out.println("HistoryActivity 004"+tD);
					Bundle bundle = new Bundle();
					// These keys must match the ones HistoryMainActivity reads; fmndate and todate
					// come back unchanged in the extras this screen receives after a save.
					bundle.putString("selectedDate", date);
					bundle.putString("selectedTallyCount", tallyStr);
					bundle.putString("fmndate", fD);
					bundle.putString("location", locationStr);
					bundle.putString("sheep", sheepStr);
					bundle.putString("others", othersStr);
					bundle.putString("notes", notesStr);
					System.out.println("HistoryActivity 005");
					bundle.putString("todate", tD);
					System.out.println("HistoryActivity 006");
					Intent intent = new Intent(HistoryActivity.this, HistoryMainActivity.class);
					System.out.println("HistoryActivity 007");
					intent.putExtras(bundle);
					System.out.println("HistoryActivity 008");
					startActivity(intent);
					System.out.println("HistoryActivity 009");
					// Closes this screen; HistoryMainActivity later starts a new one, with the
					// range after a save or with no extras from its back icon.
					HistoryActivity.this.finish();

				}
			});
			return convertView;
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the screen, the same as the back icon.
		this.finish();
	}
}
