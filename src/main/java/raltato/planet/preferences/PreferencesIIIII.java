/*
 * Screen for picking one of three textures plus a checkbox option, backed by the static fields
 * textureIIIII and checkBoxIIIII on Wallpaper. statePesition copies those fields into the controls
 * on creation and on each resume. Selecting a radio button stores index 0, 1 or 2, calls
 * Wallpaper.editorSave and sets PreferencesIIIIICheck; the checkbox listener changes only its own
 * field.
 */
package raltato.planet.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import raltato.planet.R;
import raltato.planet.Wallpaper;

public class PreferencesIIIII extends Activity {

	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private CheckBox checkBox;

	/**
	 * Raised after each radio change and never reset in this class.
	 */
	public static boolean PreferencesIIIIICheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selectiiiii);

		radioButton1 = findViewById(R.id.radioButtonIIIII1);
		radioButton2 = findViewById(R.id.radioButtonIIIII2);
		radioButton3 = findViewById(R.id.radioButtonIIIII3);
		checkBox = findViewById(R.id.checkBoxTextuteIIIII);

		// Called before any listener is registered, so setting a button here does not write
		// anything back.
		statePesition();

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					Wallpaper.checkBoxIIIII = true;
				} else {
					Wallpaper.checkBoxIIIII = false;
				}

			}
		});

		RadioGroup group = findViewById(R.id.radioGroupTextureIIIII);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) { 
									
					// The group passes -1 when nothing is checked; the texture then becomes 0.
					if (checkedId != -1) {
					switch (checkedId) {
					case R.id.radioButtonIIIII1:
						Wallpaper.textureIIIII = 0;
						break;
					case R.id.radioButtonIIIII2:
						Wallpaper.textureIIIII = 1;
						break;
					case R.id.radioButtonIIIII3:
						Wallpaper.textureIIIII = 2;
						break;
					}

				} else {
					Wallpaper.textureIIIII = 0;

				}
					// If editorSave throws NullPointerException it is ignored and the handler
					// carries on.
					try{
				Wallpaper.editorSave();
					}catch(NullPointerException e){
						 
					}

				PreferencesIIIIICheck = true;
				
			}
		});

	}
 
	@Override
	protected void onResume() {
		super.onResume();
		statePesition();
	}

	public void onSetExit(View v) {
		finish();
	}

	void statePesition() {
		switch (Wallpaper.textureIIIII) {
		case 0:
			radioButton1.setChecked(true);
			break;
		case 1:
			radioButton2.setChecked(true);
			break;
		case 2:
			radioButton3.setChecked(true);
			break;
		// Any value other than 0, 1, 2 or -1 leaves every radio button unchanged.
		case -1:
			radioButton1.setChecked(true);
			break;
		}
		checkBox.setChecked(Wallpaper.checkBoxIIIII);
	}

}
