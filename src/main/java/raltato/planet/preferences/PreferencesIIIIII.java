/*
 * Shows three texture choices and a checkbox, kept in step with Wallpaper.textureIIIIII and
 * Wallpaper.checkBoxIIIIII. The controls are filled from those fields when the screen is created
 * and again on each resume. A radio change stores 0, 1 or 2, calls Wallpaper.editorSave and sets
 * PreferencesIIIIIICheck, whereas toggling the checkbox only assigns the field.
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

public class PreferencesIIIIII extends Activity {

	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private CheckBox checkBox;

	/**
	 * Set true by every radio change; this class never sets it false.
	 */
	public static boolean PreferencesIIIIIICheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selectiiiiii);

		radioButton1 = findViewById(R.id.radioButtonIIIIII1);
		radioButton2 = findViewById(R.id.radioButtonIIIIII2);
		radioButton3 = findViewById(R.id.radioButtonIIIIII3);
		checkBox = findViewById(R.id.checkBoxTextuteIIIIII);

		statePesition();

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					Wallpaper.checkBoxIIIIII = true;
				} else {
					Wallpaper.checkBoxIIIIII = false;
				}

			}
		});

		RadioGroup group = findViewById(R.id.radioGroupTextureIIIIII);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// With no button checked the id is -1 and texture 0 is stored.
				if (checkedId != -1) {
					switch (checkedId) {
					case R.id.radioButtonIIIIII1:
						Wallpaper.textureIIIIII = 0;
						break;
					case R.id.radioButtonIIIIII2:
						Wallpaper.textureIIIIII = 1;
						break;
					case R.id.radioButtonIIIIII3:
						Wallpaper.textureIIIIII = 2;
						break;
					}

				} else {
					Wallpaper.textureIIIIII = 0;

				}
				// A NullPointerException from the save is caught and dropped, so
				// PreferencesIIIIIICheck is set regardless.
				try {
					Wallpaper.editorSave();
				} catch (NullPointerException e) {

				}

				PreferencesIIIIIICheck = true;

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The group listener is registered by this point, so a changed selection here goes through
		// onCheckedChanged and saves.
		statePesition();
	}

	public void onSetExit(View v) {
		finish();
	}

	void statePesition() {
		switch (Wallpaper.textureIIIIII) {
		case 0:
			radioButton1.setChecked(true);
			break;
		case 1:
			radioButton2.setChecked(true);
			break;
		case 2:
			radioButton3.setChecked(true);
			break;
		// Treated like 0; values outside 0..2 and -1 check nothing.
		case -1:
			radioButton1.setChecked(true);
			break;
		}
		checkBox.setChecked(Wallpaper.checkBoxIIIIII);
	}

}
