/*
 * Lets the user pick one of three textures and toggle a checkbox, mirroring both into static
 * fields on Wallpaper. The controls are set from those fields on creation and on every resume. A
 * radio change writes the index back, calls Wallpaper.editorSave and raises PreferencesIIIICheck,
 * while a checkbox click only updates its field.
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

public class PreferencesIIII extends Activity {

	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private CheckBox checkBox;

	/**
	 * Starts true and is set true after every radio change; nothing here clears it.
	 */
	public static boolean PreferencesIIIICheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selectiiii);

		radioButton1 = findViewById(R.id.radioButtonIIII1);
		radioButton2 = findViewById(R.id.radioButtonIIII2);
		radioButton3 = findViewById(R.id.radioButtonIIII3);
		checkBox = findViewById(R.id.checkBoxTextuteIIII);

		// Runs before the listeners are attached, so restoring the selection here triggers no
		// save.
		statePesition();

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					Wallpaper.checkBoxIIII = true;
				} else {
					Wallpaper.checkBoxIIII = false;
				}

			}
		});

		RadioGroup group = findViewById(R.id.radioGroupTextureIIII);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// A cleared group reports -1, which falls back to texture 0, matching the -1 case
				// in statePesition.
				if (checkedId != -1) {
					switch (checkedId) {
					case R.id.radioButtonIIII1:
						Wallpaper.textureIIII = 0;
						break;
					case R.id.radioButtonIIII2:
						Wallpaper.textureIIII = 1;
						break;
					case R.id.radioButtonIIII3:
						Wallpaper.textureIIII = 2;
						break;
					}

				} else {
					Wallpaper.textureIIII = 0;

				}
				// A NullPointerException from editorSave is swallowed, so the flag below is still
				// raised.
				try {
					Wallpaper.editorSave();
				} catch (NullPointerException e) {

				}

				PreferencesIIIICheck = true;

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners exist by now, so checking a different button here fires onCheckedChanged and
		// saves again.
		statePesition();
	}

	public void onSetExit(View v) {
		finish();
	}

	void statePesition() {
		switch (Wallpaper.textureIIII) {
		case 0:
			radioButton1.setChecked(true);
			break;
		case 1:
			radioButton2.setChecked(true);
			break;
		case 2:
			radioButton3.setChecked(true);
			break;
		case -1:
			radioButton1.setChecked(true);
			break;
		}
		checkBox.setChecked(Wallpaper.checkBoxIIII);
	}

}
