/*
 * Shows a line chart that compares the per-run sheep times from the launching Intent with a flat
 * goal-time line, both divided by 60 so they plot in minutes, and sends the user on to the next
 * screen. onCreate reads the extras and builds parallel lists of times and goal values. It then
 * calls generateValues, generateData and resetViewport in that order to fill a two-row value
 * table, turn it into chart lines and fix the visible range. The start-new-run button opens either
 * timer setup or a tally screen, chosen by session type, target tally value and today's run count.
 * A static reference to the latest instance backs getInstance, and the back key offers to end the
 * whole process.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.event.UpdateLastSheepTimeToDBJobCompletedEvent;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class ChartActivity extends Activity{

    private LineChartView chart;
    private LineChartData data;
    private double goalTime;
    /**
     * Number of rows of lineValuesTab that generateData turns into lines. It must not exceed
     * maxNumberOfLines, which sets how many rows generateValues allocates. Only rows 0 and 1 are
     * ever filled, so raising both past 2 would draw extra lines of zeros.
     */
    private int numberOfLines = 2;
    private int maxNumberOfLines = 2;
    private int numberOfPoints = 0;
    ArrayList<Integer> lastTimeSheepList;
    int[][] sheepGrid;
    /**
     * Value table indexed [line][point]. It stays null until generateValues runs, so generateData
     * must not be called before it.
     */
    float[][] lineValuesTab= null;

    private MainTimerActivity mainTimerActivity;

    private boolean hasAxes = true;
    private boolean hasAxesNames = true;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean isFilled = false;
    private boolean hasLabels = false;
    private boolean isCubic = false;
    private boolean hasLabelForSelected = false;
    /**
     * Left at its default of false, so generateData skips the separate point colour and points
     * keep their line's colour.
     */
    private boolean pointsHaveDifferentColor;


    /**
     * finalLastSheepTimeList and goalTimelist are filled in the same loop, one entry per received
     * time, so the later loop can index both with the same i.
     */
    ArrayList<Double> finalLastSheepTimeList = new ArrayList<Double>();
    /**
     * The Double-suffixed lists hold the same values divided by 60; for example 90 becomes 1.5.
     */
    ArrayList<Double> finalLastSheepTimeListDouble = new ArrayList<Double>();
    ArrayList<Double> goalTimelist = new ArrayList<Double>();
    ArrayList<Double> goalTimelistDouble = new ArrayList<Double>();
    private String type;
    /**
     * These four are copied from the launching Intent in onCreate, defaulting to 0 when an extra
     * is absent. The start-new-run button uses them to choose the next screen.
     */
    private int globleTargetTallyCount;
    private int globleTargetTallyValue;
    private int value;
    private int dayRunCount;

	/**
	 * Set to the newest instance in onCreate and not cleared here, so getInstance returns null
	 * before the first onCreate and the most recently created chart screen afterwards.
	 */
	private static ChartActivity chartActivity;

    public static ChartActivity getInstance(){
        return  chartActivity;
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        chartActivity = this;
        System.out.println("jordan checking 1");
        
        TextView start_newRun_button = (TextView) findViewById(R.id.start_new_run);
        TextView header_text_view = (TextView) findViewById(R.id.header_text_view);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/StencilStd.otf");
        header_text_view.setTypeface(typeface);
        start_newRun_button.setTypeface(typeface);
		// Taken once at creation; onBackPressed later calls finish on it, so a MainTimerActivity
		// instance must already exist when this screen is created.
		mainTimerActivity = MainTimerActivity.getInstance();
		start_newRun_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Any type other than "Optional" falls through to the tally branch. type is
                // assigned further down in onCreate, but a click can only arrive after onCreate
                // returns.
                if (type.equals("Optional"))
                {
                    System.out.println("ChartActivity getcalled 1.1 : - ");
                    Intent intent = new Intent(ChartActivity.this, SetTimerActivity.class);
                    startActivity(intent);
                }else
                {
                    System.out.println("ChartActivity getcalled 1.2 : - ");

                    // The three target values each cap the day's runs: below 4 runs for 480, and
                    // below 5 for 540 and 525, the tally screen opens; at or above the cap a
                    // Session Completed dialog leads back to timer setup. For example, 540 with
                    // dayRunCount 4 opens TallyActivity, while 540 with 5 shows the dialog. Any
                    // other target value makes the click do nothing.
                    if (globleTargetTallyValue == 480)
                    {
                        System.out.println("ChartActivity getcalled 1.3 : - "+dayRunCount);
                        if (dayRunCount < 4)
                        {
                            System.out.println("ChartActivity getcalled 1.4 : - ");
                            Bundle basket = new Bundle();
                            basket.putString("type1", type);
                            // A count of 0 is passed on as -1; any other count is passed
                            // unchanged. The same mapping is repeated in the 540 and 525 branches.
                            if(globleTargetTallyCount == 0)
                            {
                                basket.putInt("globleTargetTallyCount", -1);
                            }else
                            {
                                basket.putInt("globleTargetTallyCount", globleTargetTallyCount);
                            }
                            basket.putInt("globleTargetTallyValue", globleTargetTallyValue);

                            Intent intent = new Intent(ChartActivity.this, TallyActivity.class);
                            intent.putExtras(basket);
                            startActivity(intent);
                        }else{
                            // The dialog has only a positive button; pressing it cancels the
                            // dialog and then starts SetTimerActivity.
                            new AlertDialog.Builder(ChartActivity.this)
                                    .setMessage("Session Completed")
                                    .setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(ChartActivity.this, SetTimerActivity.class);
                                                    startActivity(intent);
                                                }
                                            })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                            System.out.println("ChartActivity getcalled 1.5 : - ");
                        }
                    }
                    if (globleTargetTallyValue == 540)
                    {
                        System.out.println("ChartActivity getcalled 1.6 : - ");
                        if (dayRunCount < 5)
                        {
                            System.out.println("ChartActivity getcalled 1.7 : - ");
                            Bundle basket = new Bundle();
                            basket.putString("type1", type);
                            if(globleTargetTallyCount == 0)
                            {
                                System.out.println("ChartActivity getcalled 1.765 : - ");
                                basket.putInt("globleTargetTallyCount", -1);
                            }else
                            {

                                basket.putInt("globleTargetTallyCount", globleTargetTallyCount);
                            }
                            basket.putInt("globleTargetTallyValue", globleTargetTallyValue);

                            Intent intent = new Intent(ChartActivity.this, TallyActivity.class);
                            intent.putExtras(basket);
                            startActivity(intent);
                        }else{
                            new AlertDialog.Builder(ChartActivity.this)
                                    .setMessage("Session Completed")
                                    .setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(ChartActivity.this, SetTimerActivity.class);
                                                    startActivity(intent);
                                                    dialog.cancel();
                                                }
                                            })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                            System.out.println("ChartActivity getcalled 1.8 : - ");
                        }
                    }
                    if (globleTargetTallyValue == 525)
                    {
                        System.out.println("ChartActivity getcalled 1.9 : - ");
                        if (dayRunCount < 5)
                        {
                            System.out.println("ChartActivity getcalled 1.10 : - ");
                            Bundle basket = new Bundle();
                            basket.putString("type1", type);
                            if(globleTargetTallyCount == 0)
                            {
                                basket.putInt("globleTargetTallyCount", -1);
                            }else
                            {
                                basket.putInt("globleTargetTallyCount", globleTargetTallyCount);
                            }
                            basket.putInt("globleTargetTallyValue", globleTargetTallyValue);

                            Intent intent = new Intent(ChartActivity.this, TallyActivity.class);
                            intent.putExtras(basket);
                            startActivity(intent);
                        }else{
                            new AlertDialog.Builder(ChartActivity.this)
                                    .setMessage("Session Completed")
                                    .setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    System.out.println("ChartActivity getcalled 1.11 : - ");
                                                    Intent intent = new Intent(ChartActivity.this, SetTimerActivity.class);
                                                    startActivity(intent);

                                                }
                                            })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    }
                }
            }
		});

        // Read as an int extra and widened to double. With no extra it is 0, which puts the goal
        // line at 0 and the viewport top at 3.
        goalTime = getIntent().getIntExtra("toSendGoalTime", 0);
        System.out.println("ChartActivity getcalled 1 : - "+goalTime);
        chart = (LineChartView) findViewById(R.id.chart);
        // This extra must be present, because its size drives every loop below and a missing extra
        // leaves the reference null.
        lastTimeSheepList = (ArrayList<Integer>) getIntent().getSerializableExtra("lastTimeSheepList");
        type = getIntent().getStringExtra("type");
        globleTargetTallyCount = getIntent().getIntExtra("globleTargetTallyCount",0);
        globleTargetTallyValue = getIntent().getIntExtra("globleTargetTallyValue",0);
        value = getIntent().getIntExtra("value", 0);
        dayRunCount = getIntent().getIntExtra("dayRunCount", 0);
        System.out.println("ChartActivity getcalled 222222 : - "+type);
        System.out.println("ChartActivity getcalled 222223 : - "+globleTargetTallyCount);
        System.out.println("ChartActivity getcalled 222224 : - "+globleTargetTallyValue);
        System.out.println("ChartActivity getcalled 2 : - "+lastTimeSheepList);

        System.out.println("#1 normal for loop");
        // Adds one goal value per received time, so both lists end with the same length; three
        // times give three goal entries.
        for (int i = 0; i < lastTimeSheepList.size(); i++) {
            finalLastSheepTimeList.add((double) lastTimeSheepList.get(i));
            goalTimelist.add(goalTime);
        }
        System.out.println("ChartActivity getcalled 555 : - "+goalTimelist);
        // Divides doubles, so 90 becomes 1.5 rather than 1, and a goal of 600 becomes 10.0.
        for (int i = 0; i < finalLastSheepTimeList.size(); i++) {
            finalLastSheepTimeListDouble.add(finalLastSheepTimeList.get(i) / 60);
            goalTimelistDouble.add(goalTimelist.get(i) / 60);
        }

        System.out.println("ChartActivity getcalled 3 : - "+lastTimeSheepList.size());
        System.out.println("ChartActivity getcalled 3.333 : - "+finalLastSheepTimeList);
        System.out.println("ChartActivity getcalled 3.334 : - "+finalLastSheepTimeListDouble);
        System.out.println("ChartActivity getcalled 3.335 : - "+goalTimelistDouble);

        // numberOfPoints must equal the size of lineValuesTab's rows; generateData reads that
        // many columns from each row.
        numberOfPoints = lastTimeSheepList.size();
        System.out.println("ChartActivity getcalled 4 : - "+numberOfPoints);


        int w_grid_sheep = lastTimeSheepList.size();
        int h_grid_sheep = lastTimeSheepList.size();

        sheepGrid = new int[w_grid_sheep][h_grid_sheep];

        for(int i=0;i<lastTimeSheepList.size();i++){
            for(int j=0;j<lastTimeSheepList.size();j++){
                sheepGrid[i][j] = 30;
                System.out.println("PRINTING THE 2D ARRYA" + sheepGrid[i][j]);
            }
        }

        // Order matters: generateValues fills lineValuesTab, generateData reads it, and
        // resetViewport must run after the data is set, because automatic viewport calculation is
        // turned off.
        generateValues();

        generateData();

        // Disable viewport recalculations.
        chart.setViewportCalculationEnabled(false);

        resetViewport();

        // Hands the same data object to the chart again, this time after the fixed viewport has
        // been applied.
        chart.setLineChartData(data);
		
		//Back Button On Click Listeners
		
		 Button back_icon_button = (Button) findViewById(R.id.back_icon_button);
		 
	        // finish closes only this screen, without the confirmation that onBackPressed shows
	        // for the system back key.
	        back_icon_button.setOnClickListener(new View.OnClickListener() {
	 		
	 			@Override
	         	public void onClick(View v) {
	 				finish();
    			}
               
	        });
    }


    // Row 0 holds the sheep times, row 1 the goal time, both in minutes.
    private void generateValues() {
        // Row length is the list size, which matches numberOfPoints as set in onCreate, so
        // generateData's inner loop stays in bounds.
        lineValuesTab = new float[maxNumberOfLines][lastTimeSheepList.size()];

            for (int j = 0; j < lastTimeSheepList.size(); ++j) {
               // Each double is narrowed to float by formatting it as text and parsing that text
               // back; 1.5 gives 1.5f.
               lineValuesTab[0][j] = Float.valueOf(String.valueOf(finalLastSheepTimeListDouble.get(j)));
            }
            for (int j = 0; j < lastTimeSheepList.size(); ++j) {
                lineValuesTab[1][j] = Float.valueOf(String.valueOf(goalTimelistDouble.get(j)));

            }


    }

    /**
     * Builds one Line per row of lineValuesTab, with x as the point index and y in minutes.
     * Lines are coloured by index from ChartUtils.COLORS, so numberOfLines must not exceed that
     * array's length.
     */
    private void generateData() {
        List<Line> lines = new ArrayList<Line>();
        // Line i reads row i of the table. Point j becomes (j, value), so runs sit one unit apart
        // on the x axis starting at 0.
        for (int i = 0; i < numberOfLines; ++i) {

            List<PointValue> values = new ArrayList<PointValue>();
            for (int j = 0; j < numberOfPoints; ++j) {
                values.add(new PointValue(j, lineValuesTab[i][j]));
            }

            Line line = new Line(values);
            line.setColor(ChartUtils.COLORS[i]);
            line.setShape(shape);
            line.setCubic(isCubic);
            line.setFilled(isFilled);
            line.setHasLabels(hasLabels);
            line.setHasLabelsOnlyForSelected(hasLabelForSelected);
            line.setHasLines(hasLines);
            line.setHasPoints(hasPoints);
            if (pointsHaveDifferentColor){
                line.setPointColor(ChartUtils.COLORS[(i + 1) % ChartUtils.COLORS.length]);
            }
            lines.add(line);
        }

        data = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis();
            // Both axes get black text, and only the Y axis is named, as Mins, matching the
            // divide-by-60 done in onCreate.
            Axis axisY = new Axis().setHasLines(true);

            axisY.setTextColor(Color.BLACK);
            axisX.setTextColor(Color.BLACK);

            if (hasAxesNames) {
                axisY.setName("Mins");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(data);

    }

    private void resetViewport() {
        // Starts from a copy of the chart's maximum viewport and then overwrites all four edges,
        // so none of the old range survives.
        final Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        // The top is the goal in minutes plus 3, so goalTime 600 gives 13. The right edge is the
        // point count plus 8, so 5 runs give 13 and leave empty space after the last point.
        v.top = (float) ((goalTime/60)+3);
        v.left = 0;
        v.right = numberOfPoints+8;
        // Setting the maximum and current viewport to the same rectangle shows the whole fixed
        // range at once.
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);

    }

	 public void onEventBackgroundThread(final UpdateLastSheepTimeToDBJobCompletedEvent event)
		{
			System.out.println("UpdateLastSheepTimeToDBJobCompletedEvent getcalled");

			if (event.getData() != null) {
				System.out.println("UpdateLastSheepTimeToDBJobCompletedEvent getcalled 1");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

		}

	     @Override
		    public void onBackPressed() {
		        // Replaces the default back behaviour with a dialog that cannot be dismissed by
		        // cancelling. No just closes the dialog. Yes finishes the MainTimerActivity taken
		        // in onCreate and then ends the whole process with System.exit(1), so no earlier
		        // screen is returned to.
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage("Are you sure you want to exit?")
		                .setCancelable(false)
		                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        mainTimerActivity.finish();
		                        System.exit(1);
		                    }
		                })
		                .setNegativeButton("No", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                    }
		                });
		        AlertDialog alert = builder.create();
		        alert.show();
		    }

}
