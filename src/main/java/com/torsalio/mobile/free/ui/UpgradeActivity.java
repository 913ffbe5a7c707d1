/*
 * Offers a one-time in-app upgrade through the anjlab BillingProcessor and records a completed
 * purchase in the is_upgrated preference, which SplashScreenActivity clears on each launch.
 * onCreate reads that flag to show the upgraded state, then creates the processor. The processor's
 * initialized callback unlocks the upgrade button, and its purchase callback writes the flag.
 * Billing results from the purchase screen come back through onActivityResult, and the processor
 * is released in onDestroy.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.torsalio.mobile.free.R;

public class UpgradeActivity extends Activity {

	SharedPreferences.Editor editor;
	 SharedPreferences preferences;
	private BillingProcessor bp;
	private boolean upgratedStatus;
	/**
	 * Set only by onBillingInitialized; until then taps on the upgrade button are ignored.
	 */
	private boolean readyToPurchase = false;
	
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		Button backButton = (Button)findViewById(R.id.back_icon_button);
		TextView pageHeader = (TextView)findViewById(R.id.header_text_view);
		TextView upgradeText = (TextView)findViewById(R.id.upgrade_text);
		final TextView upgradeMoney = (TextView)findViewById(R.id.money_text_view);
		Button upgradeButton = (Button)findViewById(R.id.upgrade_button);
		
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/StencilStd.otf");
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		upgratedStatus = preferences.getBoolean("is_upgrated", false);
		
		// Already upgraded: the button is hidden, so no purchase can start from this screen.
		if(upgratedStatus){
			upgradeMoney.setText("UPGRATED");
			upgradeText.setText("You already upgrated");
			upgradeButton.setVisibility(View.GONE);
		}
		pageHeader.setTypeface(typeface);
		upgradeMoney.setTypeface(typeface);
		upgradeText.setTypeface(typeface);
		upgradeText.setTypeface(typeface);
		upgradeButton.setTypeface(typeface);
		
		/*
		 * in-app billing
		 */
		BillingProcessor.isIabServiceAvailable(this);

		  bp = new BillingProcessor(this,"YOUR_GOOGLE_PLAY_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
		            @Override
		            public void onProductPurchased(String productId, TransactionDetails details) {
		            	System.out.println("Checking subscription hdhedhhdjdjdjdj 5 "+productId);
		            	// Only this product id sets the flag; other product ids leave the
		            	// preferences unchanged.
		            	if(productId.equals("com.torsalio.mobile.free.upgrade")){
		            		editor.putBoolean("is_upgrated", true);
							editor.commit();
							System.out.println("Checking subscription hdhedhhdjdjdjdj 6 "+productId);

		            	}
		            }
		        
					@Override
		            public void onBillingError(int errorCode, Throwable error) {
		            	System.out.println("Checking subscription hdhedhhdjdjdjdj 7 "+errorCode);
		            }
		        
		            @Override
		            public void onBillingInitialized() {
		            	readyToPurchase = true;
		            	System.out.println("Checking subscription hdhedhhdjdjdjdj 8 ");
		            }
		        
		            @Override
		            public void onPurchaseHistoryRestored() {
		            	System.out.println("Checking subscription hdhedhhdjdjdjdj 9 ");
		            }
		    });
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				UpgradeActivity.this.finish();
				
			}
		});
		
		upgradeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!readyToPurchase)
		        {
		            return;
		        }
		        // An owned product is only logged. Otherwise purchase() launches the billing flow,
		        // and its result returns through onActivityResult.
		        if (bp.isPurchased("com.torsalio.mobile.free.upgrade")) {
		        	
		        	System.out.println("Checking subscription 1 "+"com.torsalio.mobile.free.upgrade");

		        } else {
		          bp.purchase(UpgradeActivity.this, "com.torsalio.mobile.free.upgrade");
		          System.out.println("Checking subscription 2 "+"com.torsalio.mobile.free.upgrade");
		        }
				
			}
		});
	}
	@Override
	public void onDestroy() {
	    // Releases the billing service connection; the null check covers an activity destroyed
	    // before bp was assigned.
	    if (bp != null) {		       
	    	bp.release();
	    	}

	    super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The processor consumes billing results it recognizes and reports them through the
			// handler callbacks; any other result goes to the default handling.
			if (!bp.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
			System.out.println("Checking subscription 000000");
	}
	@Override
	public void onBackPressed(){
		finish();
	}

}
