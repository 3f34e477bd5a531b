/*
 * Settings screen with five radio buttons bound to Wallpaper.textureII. Each time the screen is
 * created or resumed, it checks the button for the current value. When the user picks another
 * button, the listener stores its index (0 to 4), tries Wallpaper.editorSave, and marks
 * PreferencesIICheck as true.
 */
package raltato.planet.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import raltato.planet.R;
import raltato.planet.Wallpaper;

public class PreferencesII extends Activity{
		
		/**
		 * Raised after each handled selection and never cleared in this class.
		 */
		public static boolean PreferencesIICheck = false;
		private RadioButton radioButtonII1, radioButtonII2, radioButtonII3, radioButtonII4, radioButtonII5;
		 
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.selectii);
		 
		    radioButtonII1 = findViewById(R.id.radioButtonII1);
		    radioButtonII2 = findViewById(R.id.radioButtonII2);
		    radioButtonII3 = findViewById(R.id.radioButtonII3);
		    radioButtonII4 = findViewById(R.id.radioButtonII4);
		    radioButtonII5 = findViewById(R.id.radioButtonII5);


		    // Placed before setOnCheckedChangeListener, so checking the saved button here does not
		    // write anything back.
		    statePesition();

		    RadioGroup radioGroup = findViewById(R.id.radioGroupTextureII);

		    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

		        @Override
		        public void onCheckedChanged(RadioGroup group, int checkedId) {
		        	// -1 signals an empty group and resets the value to 0; an unmatched id leaves
		        	// the value as it was, yet the save and flag still run.
		        	if (checkedId != -1) {
		        	switch(checkedId){
		   		      case R.id.radioButtonII1:
		   		    	Wallpaper.textureII = 0;
		   		        break;
		   		      case R.id.radioButtonII2:
		   		    	Wallpaper.textureII = 1;
		   		        break; 
		   		      case R.id.radioButtonII3:
		   		    	Wallpaper.textureII = 2;
		   		        break;
		   		      case R.id.radioButtonII4:
		   		    	Wallpaper.textureII = 3;
		   		        break;
		   		      case R.id.radioButtonII5:
		   		    	Wallpaper.textureII = 4;
		   		        break;
		   		    }

		        	}
		        	else
		        	{
		        		Wallpaper.textureII = 0;
		        	}
		        	// Any NullPointerException raised by the save is dropped, and execution goes
		        	// on to set the flag.
		        	try
		        	{
		        		Wallpaper.editorSave();
		        	}
		  	      	   catch(NullPointerException e)
	   		    	   {
	   		    		   
	   		    	   }
		        	
		        	PreferencesII.PreferencesIICheck = true;

		        }
		    });
		}

		 
		     @Override
		     protected void onResume()    {
		        super.onResume();
		        // The listener is live here, so a stored value that differs from the shown button
		        // makes setChecked invoke it, saving once more.
		        statePesition();
		    }
		 
		/**
		 * Being public with one View parameter, it can serve as an android:onClick handler; it
		 * closes the activity.
		 */
		public void onSetExit(View v)
		{
			finish();
			
		}
		
		void statePesition()
		{
			// Both -1 and 0 check the first button, and a value outside -1 to 4 leaves every
			// button as it is.
			switch(Wallpaper.textureII){
	  		      case -1:
	  		    	  radioButtonII1.setChecked(true);
	  		        break;
	  		      case 0:
	  		    	  radioButtonII1.setChecked(true);
	  		        break;
	  		      case 1:
	  		    	radioButtonII2.setChecked(true);
	  		        break;
	  		      case 2:
	  		  		radioButtonII3.setChecked(true);
	  		        break;
	  		      case 3:
	  		  		radioButtonII4.setChecked(true);
	  		        break;
	  		      case 4:
	  		  		radioButtonII5.setChecked(true);
	  		        break;
	  		    }
		}


}
