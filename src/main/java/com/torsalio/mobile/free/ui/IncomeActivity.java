/*
 * Shows a pay breakdown built from six typed-in numbers and one tally count read from the
 * database. onCreate reads the last row of the per-day tally list once, styles the header and
 * buttons, binds the six input fields, and wires a back button and a calculate label. Clicking
 * calculate checks that every field is filled and numeric, then derives each figure from the ones
 * before it and writes it into its own text view. The tally count is fixed when the screen is
 * created, so tallies recorded later only show up after the activity is recreated.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;

import java.util.List;

/**
 * The six input fields are fields rather than locals so the calculate listener can read them when
 * it is clicked; they stay null until onCreate binds them.
 */
public class IncomeActivity extends Activity{

    EditText grossPayEditText;
    EditText taxEditText;
    EditText taxCodeEditText;
    EditText myTaxRateEditText;
    EditText allowanceEditText;
    EditText holidayEditText;
    private TorsaLioDBHelper torsaLioDBHelper;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        // ADJUST_PAN shifts the window so the focused field stays visible above the soft keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Stays 0 when the tally list is empty, so every product with the count below then comes
        // out as 0.0.
        double newCount = 0;
        torsaLioDBHelper = TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());
        List<ContentValues> torsaLioTallies = torsaLioDBHelper.getTallyCountperDay();
        System.out.println("IncomeActivity 1 "+torsaLioTallies.size());
        if(torsaLioTallies.size() > 0) {
            // Only the last row of the list is used, and it must carry a numeric tally_count,
            // because parseDouble throws here in onCreate on a null or non-numeric string.
            final ContentValues contentValues = torsaLioTallies.get(torsaLioTallies.size() - 1);
            String tally_count = contentValues.getAsString("tally_count");
             newCount  = Double.parseDouble(tally_count);
            System.out.println("IncomeActivity 2 "+newCount);
        }
        TextView headerTextView = (TextView) findViewById(R.id.header_text_view);
        Button myCrossPayRateButton = (Button) findViewById(R.id.my_cross_pay_rate);
        Button myTaxButton = (Button) findViewById(R.id.my_tax);
        Button myTaxCodeButton = (Button) findViewById(R.id.my_tax_code);
        Button myTaxRateButton = (Button) findViewById(R.id.my_tax_rate);
        Button myAllowanceButton = (Button) findViewById(R.id.my_allowance);
        Button myHolidayButton = (Button) findViewById(R.id.my_holiday);


        //set Font
        Typeface stencilTypeface = Typeface.createFromAsset(getAssets(), "fonts/StencilStd.otf");
        headerTextView.setTypeface(stencilTypeface);
        myTaxButton.setTypeface(stencilTypeface);
        myTaxCodeButton.setTypeface(stencilTypeface);
        myTaxRateButton.setTypeface(stencilTypeface);
        myAllowanceButton.setTypeface(stencilTypeface);
        myHolidayButton.setTypeface(stencilTypeface);
        myCrossPayRateButton.setTypeface(stencilTypeface);

         // Bound after setContentView, since findViewById only finds views of the layout that has
         // been inflated.
         grossPayEditText = (EditText) findViewById(R.id.gross_pay_rate);
         taxEditText = (EditText) findViewById(R.id.tax_edit_text);
         taxCodeEditText = (EditText) findViewById(R.id.tax_code_edit_text);
         myTaxRateEditText = (EditText) findViewById(R.id.tax_rate_edit_text);
         allowanceEditText = (EditText) findViewById(R.id.allowance_edit_text);
         holidayEditText = (EditText) findViewById(R.id.holiday_pay_rate_edit_text);
        Button backIconButton = (Button) findViewById(R.id.back_icon_button);
        backIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed, so this button and the hardware back
                // key both just finish the screen.
                onBackPressed();
            }
        });

        // Copied into a final local because the anonymous listener below may only capture
        // effectively final variables, and newCount is reassigned above.
        final double finalNewCount = newCount;

        TextView calculateTextView = (TextView) findViewById(R.id.calculate_text_view);
        calculateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf turns the Editable into plain text without trimming, so a field
                // holding only spaces passes the emptiness check and then fails in parseDouble,
                // which trims it to empty and shows the dialog.
                String grossPayString = String.valueOf(grossPayEditText.getText());
                String taxString = String.valueOf(taxEditText.getText());
                String taxCodeString = String.valueOf(taxCodeEditText.getText());
                String myTaxRateString = String.valueOf(myTaxRateEditText.getText());
                String allowanceString = String.valueOf(allowanceEditText.getText());
                String holidayString = String.valueOf(holidayEditText.getText());
                // All six fields must be non-empty before any parsing; non-numeric text such as "."
                // gets the same dialog from the parse below.
                if(grossPayString.isEmpty() || taxString.isEmpty() || taxCodeString.isEmpty() || myTaxRateString.isEmpty() || allowanceString.isEmpty() || holidayString.isEmpty()){
                    new AlertDialog.Builder(IncomeActivity.this)
                            .setMessage("Please fill the above fields")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).show();
                } else {
                    // Declared before the try so the values are definitely assigned for the code
                    // after it; the return in the catch keeps that code from running on bad input.
                    final double grossPay, myTaxRate, allowance, holiday;
                    try {
                        grossPay = Double.parseDouble(grossPayString);
                        // tax and taxCode go through the same parse, so non-numeric text in either
                        // of them also stops the calculation with the dialog.
                        final Double tax = Double.parseDouble(taxString);
                        final Double taxCode = Double.parseDouble(taxCodeString);
                        myTaxRate = Double.parseDouble(myTaxRateString);
                        allowance = Double.parseDouble(allowanceString);
                        holiday = Double.parseDouble(holidayString);
                    } catch (NumberFormatException e) {
                        // The button's null listener just closes the dialog.
                        new AlertDialog.Builder(IncomeActivity.this).setMessage("Please fill the above fields")
                                .setPositiveButton(android.R.string.yes, null).setIcon(android.R.drawable.ic_dialog_alert).show();
                        return;
                    }

                    //Tally completed
                    TextView textView7 = (TextView) findViewById(R.id.textView7);
                    // Concatenating with an empty string prints Java's default double form, so a
                    // count of 5 shows as 5.0 and no result is rounded.
                    textView7.setText("" + finalNewCount);

                    // Tally Income per hour ($): gross pay minus allowance
                    double tallyIncomePerHour = grossPay - allowance;
                    TextView textView8 = (TextView) findViewById(R.id.textView8);
                    textView8.setText("" + tallyIncomePerHour);

                    // Tally Pay per hour ($): tally completed times (income per hour minus allowance)
                    double makeTallyNow = tallyIncomePerHour - allowance;
                    // Example: gross 20, allowance 2 and count 5 give 18 per hour, 16 after the
                    // second subtraction of the allowance, and 5 × 16 = 80.
                    double tallyPayPerHour = finalNewCount * makeTallyNow;
                    TextView textView9 = (TextView) findViewById(R.id.textView9);
                    textView9.setText("" + tallyPayPerHour);

                    // Holiday Tally Completed
                    TextView textView12 = (TextView) findViewById(R.id.textView12);
                    textView12.setText("" + finalNewCount);

                    //Holiday Pay Rate per Hour($)
                    double holidayPayRatePerHour = holiday;
                    TextView textView13 = (TextView) findViewById(R.id.textView13);
                    textView13.setText("" + holidayPayRatePerHour);

                    //Holiday Pay Total: holiday tally completed times holiday pay rate
                    double hourlyPayBeforeDeductions = finalNewCount * holidayPayRatePerHour;
                    // Continuing the example, count 5 and holiday rate 3 give 15, which added to
                    // the 80 above makes textView19 show 95.0.
                    TextView textView14 = (TextView) findViewById(R.id.textView14);
                    textView14.setText("" + hourlyPayBeforeDeductions);

                    // Hourly Pay before deductions($): tally pay plus holiday pay total
                    double applyHourlyPay = tallyPayPerHour + hourlyPayBeforeDeductions;
                    // This sum is the base that the tax rate multiplies next.
                    TextView textView19 = (TextView) findViewById(R.id.textView19);
                    textView19.setText("" + applyHourlyPay);

                    //Income Tax to be deducted($)
                    double incomeTax = applyHourlyPay * myTaxRate;
                    // The rate is applied as a plain multiplier, so 0.2 on 95 gives 19, while
                    // entering 20 gives 1900.
                    TextView textView24 = (TextView) findViewById(R.id.textView24);
                    textView24.setText("" + incomeTax);

                    //My Tally Goal
                    TextView textView27 = (TextView) findViewById(R.id.textView27);
                    textView27.setText("" + finalNewCount);

                    //Weekly Column
                    TextView textView28 = (TextView) findViewById(R.id.textView28);
                    textView28.setText("" + allowance);
                    //Cross Pay per Hour: tally goal times allowance
                    double crossPayPerHour = finalNewCount * allowance;
                    // With count 5 and allowance 2 this shows 10.0.
                    TextView textView29 = (TextView) findViewById(R.id.textView29);
                    textView29.setText("" + crossPayPerHour);
                }
            }
        });



    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, which removes this screen and returns to the activity
        // beneath it in the back stack.
        this.finish();
    }

}
