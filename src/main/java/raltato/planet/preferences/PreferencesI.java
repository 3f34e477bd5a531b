/*
 * Settings screen with five radio buttons that choose Wallpaper.textureI. The stored value is
 * shown when the screen is created and again on each resume. Any change in the group writes the
 * index 0 to 4, calls Wallpaper.editorSave, and sets the static PreferencesICheck flag.
 */
package raltato.planet.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import raltato.planet.R;
import raltato.planet.Wallpaper;

public class PreferencesI extends Activity{
		
		/**
		 * Only ever set to true here, after a selection has been handled.
		 */
		public static boolean PreferencesICheck = false;
		private RadioButton radioButtonI1, radioButtonI2, radioButtonI3, radioButtonI4, radioButtonI5;
		 
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.selecti);
		 
		    radioButtonI1 = findViewById(R.id.radioButtonI1);
		    radioButtonI2 = findViewById(R.id.radioButtonI2);
		    radioButtonI3 = findViewById(R.id.radioButtonI3);
		    radioButtonI4 = findViewById(R.id.radioButtonI4);
		    radioButtonI5 = findViewById(R.id.radioButtonI5);


		    // Called before the listener exists, so restoring the check here causes no save.
		    statePesition();

		    RadioGroup radioGroup = findViewById(R.id.radioGroupTextureI);

		    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

		        @Override
		        public void onCheckedChanged(RadioGroup group, int checkedId) {
		        	// A cleared group (-1) stores 0; an id that no case matches keeps the old
		        	// value but still reaches the save.
		        	if (checkedId != -1) {
		        	switch(checkedId){
		   		      case R.id.radioButtonI1:
		   		    	Wallpaper.textureI = 0;
		   		        break;
		   		      case R.id.radioButtonI2:
		   		    	Wallpaper.textureI = 1;
		   		        break; 
		   		      case R.id.radioButtonI3:
		   		    	Wallpaper.textureI = 2;
		   		        break;
		   		      case R.id.radioButtonI4:
		   		    	Wallpaper.textureI = 3;
		   		        break;
		   		      case R.id.radioButtonI5:
		   		    	Wallpaper.textureI = 4;
		   		        break;
		   		    }

		        	}

		        	else
		        	{
		        		Wallpaper.textureI = 0;
		        	}
		        	
		        	// A NullPointerException from the save is caught and ignored, so the flag
		        	// below is still raised.
		        	try
		        	{
		        		Wallpaper.editorSave();
		        	}
		  	      	   catch(NullPointerException e)
	   		    	   {
	   		    		   
	   		    	   }
		        	
		        	PreferencesI.PreferencesICheck = true;

		        }
		    });
		}

		 
		     @Override
		     protected void onResume()    {
		        super.onResume();
		        // With the listener attached, a stored value that now points to another button
		        // makes setChecked fire the listener and save again.
		        statePesition();
		    }
		 
		/**
		 * Its public (View) signature suits an android:onClick handler; it finishes the activity.
		 */
		public void onSetExit(View v)
		{
			finish();
			
		}
		
		void statePesition()
		{
			// Values -1 and 0 map to the first button; values outside -1 to 4 change no button.
			switch(Wallpaper.textureI){
	  		      case -1:
	  		    	  radioButtonI1.setChecked(true);
	  		        break;
	  		      case 0:
	  		    	  radioButtonI1.setChecked(true);
	  		        break;
	  		      case 1:
	  		    	radioButtonI2.setChecked(true);
	  		        break;
	  		      case 2:
	  		  		radioButtonI3.setChecked(true);
	  		        break;
	  		      case 3:
	  		  		radioButtonI4.setChecked(true);
	  		        break;
	  		      case 4:
	  		  		radioButtonI5.setChecked(true);
	  		        break;
	  		    }
		}


}
