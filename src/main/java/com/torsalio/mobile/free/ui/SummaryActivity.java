/*
 * Shows the tally summary for one date: today as MM/dd/yyyy, or the selectedDate extra when the
 * launching intent carries extras. onCreate loads that date's rows from the database helper and
 * sums their two integer columns. It fills the value views with totals, averages and a projection
 * up to 17:30. The reset label queues a DeleteSummaryJob on the shared JobManager. The job's
 * completion event arrives through EventBus and zeroes the value views on the UI thread.
 * Registration happens in onCreate and is undone in onDestroy.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;
import com.torsalio.mobile.free.event.DeleteSummaryJobCompletedEvent;
import com.torsalio.mobile.free.job.DeleteSummaryJob;
import com.torsalio.mobile.free.util.ArrayUtil;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SummaryActivity extends Activity{

	private TorsaLioDBHelper torsaLioDBHelper;
	private List<ContentValues> contentValuesList;
	/**
	 * Filled once in onCreate, in row order: tallyList from each row's notes column, avgList from
	 * its tally_count column.
	 */
	ArrayList<Integer> tallyList=new ArrayList<Integer>();
	ArrayList<Integer> avgList=new ArrayList<Integer>();
	
	double avgTimeOneSheepPerDay;
	private JobManager jobManager;
	private TextView tallyCountTextView,avgTextView,projectedTallyForDayTextView,avgTotalTextView,achiveGoalTime;
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary_new_screen);
		jobManager = TorsaLioApplication.getInstance().getJobManager();
		try {
			// Sticky registration also delivers the last sticky event already posted for a
			// subscribed type. Any failure to register is swallowed, so the screen still opens but
			// gets no reset updates.
			EventBus.getDefault().registerSticky(this);
		} catch (Throwable t) {
			
		}
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		Date today = Calendar.getInstance().getTime();
		final String reportDate = df.format(today);
		Bundle bundle=getIntent().getExtras();
		torsaLioDBHelper=TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());
		// Any extras select the date, and the reset handler repeats the same choice so both use
		// one key.
		if(bundle!=null){
			String selectedDate=bundle.getString("selectedDate");
			contentValuesList=torsaLioDBHelper.getTallyForSummery(selectedDate);
		}else{
			contentValuesList=torsaLioDBHelper.getTallyForSummery(reportDate);
		}

		//get textviews 
		TextView tv_header=(TextView)findViewById(R.id.header_text_view);
		TextView tv_reset=(TextView)findViewById(R.id.reset_textview);
		TextView tallyForDayActualTextView=(TextView)findViewById(R.id.tally_for_day_actual_textview);
		TextView projectedTallyForDayLabelTextView=(TextView)findViewById(R.id.projected_tally_for_day_textview);
		TextView averageTimeLastRunTextView=(TextView)findViewById(R.id.average_timeper_sheep_last_run);
		TextView averageTimeOverDayTextView=(TextView)findViewById(R.id.average_timeper_sheep_over_day);
		TextView achieveGoalTextView=(TextView)findViewById(R.id.achieve_goal);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/StencilStd.otf");
		tv_header.setTypeface(typeface);
		tv_reset.setTypeface(typeface);
		tallyForDayActualTextView.setTypeface(typeface);
		projectedTallyForDayLabelTextView.setTypeface(typeface);
		averageTimeLastRunTextView.setTypeface(typeface);
		averageTimeOverDayTextView.setTypeface(typeface);
		achieveGoalTextView.setTypeface(typeface);
		System.out.println("SummaryActivity checking logic  0 : "+ contentValuesList.size());
		if(contentValuesList.size()>0){
			// The last row supplies the last-run value, read from its tally_count column.
			ContentValues contentValues=contentValuesList.get(contentValuesList.size()-1);
			int lastRunAvgTime=contentValues.getAsInteger("tally_count");
			System.out.println("SummaryActivity checking logic  2 : "+ lastRunAvgTime);
			for(int i=0;i<contentValuesList.size();i++){
				ContentValues oneRow=contentValuesList.get(i);
				int runTally=oneRow.getAsInteger("notes");
				int runAvgTime=oneRow.getAsInteger("tally_count");
				tallyList.add(runTally);
				avgList.add(runAvgTime);
			}
			int totalSume=ArrayUtil.sum(tallyList);
			
			int avgTotal=ArrayUtil.sum(avgList);
		
			 // Summed tally_count over summed notes. Example: 120 over 40 gives 3.0, total becomes
			 // 30, and h becomes 60/30 = 2. h stays 0 when total is 0 or less, which avoids
			 // dividing by zero.
			 double avgae=(double)avgTotal/totalSume;
             int total=(int) (avgae*10);
		     int h=0;
		     if(total>0){
	             h=60/total;

		     }
		       System.out.println("checking the total avg "+avgTotal); 
		       System.out.println("checking the total sume "+totalSume); 
		       System.out.println("checking the total gdsfhd "+avgae); 
		       System.out.println("checking the total hagga "+total); 
			    
			// Integer mean of tally_count per row, e.g. 120 over 3 rows gives 40.
			int avgTime=avgTotal/contentValuesList.size();
            
			 tallyCountTextView = (TextView) findViewById(R.id.tally_for_day_actual_value_textview);
			tallyCountTextView.setText("" + totalSume);

			 avgTextView = (TextView) findViewById(R.id.average_timeper_sheep_last_run_value);
			avgTextView.setText(timeConversion(lastRunAvgTime));

			 avgTotalTextView = (TextView) findViewById(R.id.average_timeper_sheep_over_day_value);
			 projectedTallyForDayTextView = (TextView) findViewById(R.id.projected_tally_for_day_value_textview);
			 achiveGoalTime=(TextView)findViewById(R.id.achieve_goal_value);

			// Shows total as seconds, not avgae, so a total of 30 appears as 00:30.
			avgTotalTextView.setText(timeConversion(total));

			avgTimeOneSheepPerDay=(double)avgTime/totalSume;
			System.out.println("SummaryActivity checking logic  5 - : "+ avgTime);
			System.out.println("SummaryActivity checking logic  6 - : "+ totalSume);
			System.out.println("SummaryActivity checking logic  7 - : "+ avgTimeOneSheepPerDay);
			SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");

			String time = df1.format(today);
			System.out.println("SummaryActivity checking logic  8 - : "+ time);
			// Both strings are parsed with the same HH:mm:ss pattern, so they fall on the same
			// date. Their difference is the time left until 17:30 today, negative after it.
			String completedTime="17:30:00";
			System.out.println("SummaryActivity checking logic  9 - : "+ completedTime);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			try {
				Date date1 = sdf.parse(time);
				Date date2 = sdf.parse(completedTime);

				long durationMillis = date2.getTime() - date1.getTime();
				// Truncating to whole minutes means less than a minute left gives 0 and takes the
				// N/A branch.
				int durationSecs=(int) (durationMillis / 1000);
				int minutes = durationSecs/60;
				System.out.println("SummaryActivity checking logic  10 - : "+ durationMillis);
				System.out.println("SummaryActivity checking logic  11 - : "+ minutes);
				if((minutes)>0){
					double minutesLeft=minutes/avgTimeOneSheepPerDay; 
					// h per minute times minutes left. Example: at 15:30:00 minutes is 120; with h
					// = 2 that gives 240, and with a tally of 40 the goal figure is 240 - 40 =
					// 200.
					int projectedTallyForEntireDay=h*(minutes);

					projectedTallyForDayTextView.setText(""+projectedTallyForEntireDay);
					System.out.println("SummaryActivity checking logic  12 - : "+ minutesLeft);
					int achieveGoalTime1=projectedTallyForEntireDay-totalSume;
					achiveGoalTime.setText("" +achieveGoalTime1 );
				}else{
					System.out.println("SummaryActivity checking logic  13 - : ");
					projectedTallyForDayTextView.setText("N/A");
					achiveGoalTime.setText("N/A" );	
				}
			} catch (ParseException e) {
				e.printStackTrace();
				System.out.println("SummaryActivity checking logic  13 - : "+ e);
			}
		}


		tv_reset.setOnClickListener(new View.OnClickListener() {

			// Deletes the summary for the date this screen was opened with. The views are zeroed
			// only when DeleteSummaryJobCompletedEvent arrives, not here.
			@Override
			public void onClick(View v) {
				//clear the tally from db
				jobManager.addJobInBackground(new DeleteSummaryJob(bundle != null ? bundle.getString("selectedDate") : reportDate));
				
				
			}
		});

		Button backButton = (Button)findViewById(R.id.back_icon_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SummaryActivity.this.finish();

			}
		});
	}	
	
	/**
	 * Formats seconds as mm:ss with two-digit padding, e.g. 125 gives 02:05. Only minutes within
	 * the hour are printed, so 3725 also gives 02:05.
	 */
	private static String timeConversion(int totalSeconds) {
	    final int MINUTES_IN_AN_HOUR = 60;
	    final int SECONDS_IN_A_MINUTE = 60;

	    int seconds = totalSeconds % SECONDS_IN_A_MINUTE;
	    int totalMinutes = totalSeconds / SECONDS_IN_A_MINUTE;
	    int minutes = totalMinutes % MINUTES_IN_AN_HOUR;
	    int hours = totalMinutes / MINUTES_IN_AN_HOUR;

	    return String.format("%02d",minutes) + ":" + String.format("%02d",seconds);
	}
	/**
	 * EventBus calls this on a background thread because of the method name, so view updates are
	 * posted to the UI thread.
	 */
	public void onEventBackgroundThread(DeleteSummaryJobCompletedEvent event) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// value views are only looked up when there was data to show
				if (tallyCountTextView == null) {
					return;
				}
				tallyCountTextView.setText("0");
				projectedTallyForDayTextView.setText("0");
				avgTextView.setText("00:00");
				avgTotalTextView.setText("00:00");
				achiveGoalTime.setText("0");
				

			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so the bus keeps no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
	@Override
	public void onBackPressed(){
		finish();
	}
}
