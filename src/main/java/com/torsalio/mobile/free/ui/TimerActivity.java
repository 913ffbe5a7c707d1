/*
 * Shows the timer layout. Its back button opens TallyActivity and finishes this screen, so leaving
 * goes to the tally screen instead of back through the stack.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torsalio.mobile.free.R;

public class TimerActivity extends Activity {
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		
		Button backButton = (Button)findViewById(R.id.back_icon_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent inte = new Intent(TimerActivity.this, TallyActivity.class);
				startActivity(inte);
				TimerActivity.this.finish();
				
			}
		});
		
	}

}
