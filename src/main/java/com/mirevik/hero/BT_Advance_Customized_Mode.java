package com.mirevik.hero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.mirevik.hero.data.ConstantData;

/**
 * Advanced customized mode screen. The "Stand by time" row picks an entry of ConstantData.values
 * through BT_Stand_By_Time; OK sets that screen timeout and returns flags 1, Cancel (or OK when
 * the app may not write system settings) changes nothing and returns flags 0.
 */
public class BT_Advance_Customized_Mode extends Activity {
	private int standby = 0;
	private TextView txtstandbytime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_advance_customized_mode);
		BT_Super_Power_Saving_Mode.showModeScreen(this, R.string.lbl_advance_customized_mode);
		txtstandbytime = (TextView) findViewById(R.id.txtstandbytime);
		txtstandbytime.setText(ConstantData.values[standby]);
		findViewById(R.id.llstandbytime).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(BT_Advance_Customized_Mode.this, BT_Stand_By_Time.class), 0);
			}
		});
		findViewById(R.id.btnok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, ConstantData.values_millis[standby]);
					BT_Super_Power_Saving_Mode.returnFlags(BT_Advance_Customized_Mode.this, 1);
				} catch (SecurityException e) {
					// The user has not let the app write system settings: nothing changed, as on Cancel.
					BT_Super_Power_Saving_Mode.returnFlags(BT_Advance_Customized_Mode.this, 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// BT_Stand_By_Time returns the tapped position in the flags.
		if (resultCode == RESULT_OK) {
			standby = data.getFlags();
			txtstandbytime.setText(ConstantData.values[standby]);
		}
	}
}
