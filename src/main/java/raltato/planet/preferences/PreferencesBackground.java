/*
 * Settings screen with seven radio buttons for picking the background texture. On create and on
 * every resume, the button matching Wallpaper.textureBackground is checked. A change in the group
 * writes the matching index, 0 to 6, back to Wallpaper.textureBackground, asks Wallpaper to save,
 * and raises the static PreferencesBackgroundCheck flag.
 */
package raltato.planet.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import raltato.planet.R;
import raltato.planet.Wallpaper;

public class PreferencesBackground extends Activity{
		
		/**
		 * Becomes true after any selection, and nothing in this class sets it back to false.
		 */
		public static boolean PreferencesBackgroundCheck = false;
		private RadioButton radioButtonBG1, radioButtonBG2, radioButtonBG3, radioButtonBG4, radioButtonBG5, radioButtonBG6, radioButtonBG7;
		 
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.selectbg);
		
		    radioButtonBG1 = findViewById(R.id.radioButtonBG1);
		    radioButtonBG2 = findViewById(R.id.radioButtonBG2);
		    radioButtonBG3 = findViewById(R.id.radioButtonBG3);
		    radioButtonBG4 = findViewById(R.id.radioButtonBG4);
		    radioButtonBG5 = findViewById(R.id.radioButtonBG5);
		    radioButtonBG6 = findViewById(R.id.radioButtonBG6);
		    radioButtonBG7 = findViewById(R.id.radioButtonBG7);


		    // Runs before the listener is attached, so showing the stored choice does not trigger
		    // a save.
		    statePesition();

		    RadioGroup radioGroup = findViewById(R.id.radioGroupBG);

		    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

		        @Override
		        public void onCheckedChanged(RadioGroup group, int checkedId) {
		        	// -1 means no button in the group is checked, and it falls back to background
		        	// 0. An id missing from the switch leaves the value unchanged, but the code
		        	// still saves and sets the flag.
		        	if (checkedId != -1) {
		        	switch(checkedId){
		   		      case R.id.radioButtonBG1:
		   		    	Wallpaper.textureBackground = 0;
		   		        break;
		   		      case R.id.radioButtonBG2:
		   		    	Wallpaper.textureBackground = 1;
		   		        break; 
		   		      case R.id.radioButtonBG3:
		   		    	Wallpaper.textureBackground = 2;
		   		        break;
		   		      case R.id.radioButtonBG4:
		   		    	Wallpaper.textureBackground = 3;
		   		        break;
		   		      case R.id.radioButtonBG5:
		   		    	Wallpaper.textureBackground = 4;
		   		        break;
		   		      case R.id.radioButtonBG6:
		   		    	Wallpaper.textureBackground = 5;
		   		        break;
		   		      case R.id.radioButtonBG7:
		   		    	Wallpaper.textureBackground = 6;
		   		        break;
		   		    }

		        	}
		        	else
		        	{
		        		Wallpaper.textureBackground = 0;
		        	}
		        		
		        		
		        	// A NullPointerException thrown while saving is swallowed; the in-memory value
		        	// and the flag are still set.
		        	try
		        	{
		        		Wallpaper.editorSave();
		        	}
		  	      	   catch(NullPointerException e)
	   		    	   {
	   		    		   
	   		    	   }
		        	
		        	PreferencesBackground.PreferencesBackgroundCheck = true;

		        }
		    });
		}

		 
		     @Override
		     protected void onResume()    {
		        super.onResume();
		        // The listener is attached by now, so if the stored value maps to a different
		        // button than the one shown, checking it fires the listener and saves again.
		        statePesition();
		    }
		 
		/**
		 * Public and taking a View, which is the form android:onClick handlers need; it only
		 * closes the screen.
		 */
		public void onSetExit(View v)
		{
			finish();
			
		}
		
		void statePesition()
		{
			// -1 and 0 both select the first button, and any value outside -1 to 6 leaves the
			// current check as it is.
			switch(Wallpaper.textureBackground){
	  		      case -1:
	  		    	  radioButtonBG1.setChecked(true);
	  		        break;
	  		      case 0:
	  		    	  radioButtonBG1.setChecked(true);
	  		        break;
	  		      case 1:
	  		    	radioButtonBG2.setChecked(true);
	  		        break;
	  		      case 2:
	  		  		radioButtonBG3.setChecked(true);
	  		        break;
	  		      case 3:
	  		  		radioButtonBG4.setChecked(true);
	  		        break;
	  		      case 4:
	  		  		radioButtonBG5.setChecked(true);
  		  		        break;
	  		      case 5:
	  		  		radioButtonBG6.setChecked(true);
	  		        break;
	  		      case 6:
	  		  		radioButtonBG7.setChecked(true);
	  		        break;	  		    }
		}


}
