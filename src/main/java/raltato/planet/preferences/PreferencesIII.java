/*
 * Settings screen offering five radio buttons for Wallpaper.textureIII. Creating or resuming the
 * screen checks the button that matches the stored value. Picking a button stores its index 0 to
 * 4, asks Wallpaper to save, and sets the static PreferencesIIICheck flag to true.
 */
package raltato.planet.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import raltato.planet.R;
import raltato.planet.Wallpaper;

public class PreferencesIII extends Activity{
		
		/**
		 * Goes true once any selection has been handled; no code in this class resets it.
		 */
		public static boolean PreferencesIIICheck = false;
		private RadioButton radioButtonIII1, radioButtonIII2, radioButtonIII3, radioButtonIII4, radioButtonIII5;
		 
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.selectiii);
		 
		    radioButtonIII1 = findViewById(R.id.radioButtonIII1);
		    radioButtonIII2 = findViewById(R.id.radioButtonIII2);
		    radioButtonIII3 = findViewById(R.id.radioButtonIII3);
		    radioButtonIII4 = findViewById(R.id.radioButtonIII4);
		    radioButtonIII5 = findViewById(R.id.radioButtonIII5);


		    // The listener is not attached yet, so reflecting the stored choice here triggers no
		    // save.
		    statePesition();

		    RadioGroup radioGroup = findViewById(R.id.radioGroupTextureIII);

		    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

		        @Override
		        public void onCheckedChanged(RadioGroup group, int checkedId) {
		        	// When the group is cleared (-1) the value falls back to 0; if the id matches
		        	// no case, the old value is kept but the save and flag still happen.
		        	if (checkedId != -1) {
		        	switch(checkedId){
		   		      case R.id.radioButtonIII1:
		   		    	Wallpaper.textureIII = 0;
		   		        break;
		   		      case R.id.radioButtonIII2:
		   		    	Wallpaper.textureIII = 1;
		   		        break; 
		   		      case R.id.radioButtonIII3:
		   		    	Wallpaper.textureIII = 2;
		   		        break;
		   		      case R.id.radioButtonIII4:
		   		    	Wallpaper.textureIII = 3;
		   		        break;
		   		      case R.id.radioButtonIII5:
		   		    	Wallpaper.textureIII = 4;
		   		        break;
		   		    }

		        	}
		        	else
		        	{
		        		Wallpaper.textureIII = 0;
		        	}
		        	
		        	// A NullPointerException during the save is swallowed, so the new value stays
		        	// in memory and the flag is still set.
		        	try
		        	{
		        		Wallpaper.editorSave();
		        	}
		  	      	   catch(NullPointerException e)
	   		    	   {
	   		    		   
	   		    	   }
		        	
		        	PreferencesIII.PreferencesIIICheck = true;

		        }
		    });
		}

		 
		     @Override
		     protected void onResume()    {
		        super.onResume();
		        // Since the listener is now attached, a stored value that selects a different
		        // button than the one displayed makes setChecked fire it and save again.
		        statePesition();
		    }
		 
		/**
		 * The public method taking a View matches what an android:onClick handler needs; calling
		 * it finishes the screen.
		 */
		public void onSetExit(View v)
		{
			finish();
			
		}
		
		void statePesition()
		{
			// -1 and 0 both lead to the first button, while values outside -1 to 4 leave the
			// checks untouched.
			switch(Wallpaper.textureIII){
	  		      case -1:
	  		    	  radioButtonIII1.setChecked(true);
	  		        break;
	  		      case 0:
	  		    	  radioButtonIII1.setChecked(true);
	  		        break;
	  		      case 1:
	  		    	radioButtonIII2.setChecked(true);
	  		        break;
	  		      case 2:
	  		  		radioButtonIII3.setChecked(true);
	  		        break;
	  		      case 3:
	  		  		radioButtonIII4.setChecked(true);
	  		        break;
	  		      case 4:
	  		  		radioButtonIII5.setChecked(true);
	  		        break;
	  		    }
		}


}
