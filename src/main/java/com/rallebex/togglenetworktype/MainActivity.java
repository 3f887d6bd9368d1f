/*
 * Main preference screen built from prefs: it wires click listeners for the about, widget
 * configuration and custom image entries, keeps the summary of the type choice up to date and asks
 * for confirmation before the Locale plugin is enabled. A picked image is decoded at a reduced
 * size, stored in preferences as a string and shown in the image preference. While the activity is
 * resumed, any shared-preference change triggers an ACTION_UPDATE broadcast to the widget
 * provider; the listener is registered in onResume and removed in onPause. onCreate also starts a
 * BackgroundTaskRunnable on a new thread.
 */
package com.rallebex.togglenetworktype;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Menu;

import com.rallebex.encoding.BitmapStringCodec;
import com.rallebex.togglenetworktype.xda.R;
import com.rallebex.utilities.BitmapDecoder;
import com.rallebex.utilities.ImageViewPreference;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MainActivity extends PreferenceActivity 
	implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, 
			   SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = MainActivity.class.getName();
	
	/* Instance variables */
	private SharedPreferences preferences;
	
	/* Locale-related variables */
	private CheckBoxPreference localePluginPreference;
	/**
	 * Compared by identity in onClick and onDismiss to tell the Locale warning apart from other
	 * dialogs.
	 */
	private Dialog warningDialog;
	/**
	 * Set by the positive button, then read and reset in onDismiss, which runs after the click
	 * handler.
	 */
	private boolean warningConfirmed;
	
	/* Custom Image */
	static final int SELECT_IMAGE = 1;
	
	private ListPreference chooseTypePreference;
	ImageViewPreference customImagePreference;
	
	/**
	 * Created with the instance, so it is ready before onCreate attaches it to the custom image
	 * preference.
	 */
	Preference.OnPreferenceClickListener customImageClickListener = new CustomImageClickListener(this);
	
	
	/**
	 * Explicit intent so the widget provider redraws with the current preferences.
	 */
	void sendUpdateBroadcast() {
		Intent intent = new Intent(this, ToggleNetworkTypeAppWidgetProvider.class);
    	intent.setAction("com.rallebex.togglenetworktype.ACTION_UPDATE");
    	sendBroadcast(intent);
	}
	
	/**
	 * Decodes the picked image with 240 by 240 as bounds and stores it as a string under the given
	 * key. On FileNotFoundException or IOException nothing is written and the earlier image stays.
	 */
	private void saveCustomImage(Uri uri, String customImageKey) {
		try {
			/* Open the file */
			ParcelFileDescriptor parcelFileDescriptor = 
	                getContentResolver().openFileDescriptor(uri, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			
			/* Decode the image into a bitmap */
			Bitmap bm = BitmapDecoder.decodeScaled(fileDescriptor, 240, 240);
			
			/* Store the bitmap encoded as a string */                
			SharedPreferences.Editor editor = preferences.edit();
			// The image is kept in preferences as a string, so loadImagePreference and other
			// readers decode it with the same codec.
			editor.putString(customImageKey, BitmapStringCodec.encode(bm));
	
			// apply exists only from Gingerbread on; older systems fall back to the synchronous
			// commit.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				editor.apply();
			} else {
				editor.commit();
			}
	            
			/* Close the file */
			parcelFileDescriptor.close();  
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			/* Do nothing */
		}
	}
	
	
	/**
	 * Maps the stored type value to its title; a missing or unknown value gives an empty summary,
	 * and a null preference is skipped.
	 */
	private void updateTypeSummary(ListPreference chooseTypePreference) {
		if (chooseTypePreference != null) {
			String summary = "";
			String type = preferences.getString(chooseTypePreference.getKey(), "");
			if ("default".equals(type)) {
				summary = getString(R.string.title_default);
			} else if ("custom_image".equals(type)) {
				summary = getString(R.string.title_custom_image);
			} else if ("custom_color".equals(type)) {
				summary = getString(R.string.title_custom_color);
			}
			chooseTypePreference.setSummary(summary);
		}
	}

	/**
	 * A missing stored string clears the shown image instead of keeping an old one.
	 */
	private void loadImagePreference(String preferenceKey, ImageViewPreference preference) {
		String imageString = preferences.getString(preferenceKey, null);
		if (preference != null) {
			if (imageString != null) {
				Bitmap bitmap = BitmapStringCodec.decode(imageString);
				preference.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
			} else {
				preference.setImageDrawable(null);
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A cancelled or empty result changes nothing.
		if (resultCode == RESULT_OK && intent != null) {
			Uri uri = intent.getData();
			ImageViewPreference preference = null;
			
			/* Determine which request is returning */
			switch (requestCode) {
			// Only the image picker request is handled; any other code leaves preference null and
			// is ignored.
			case SELECT_IMAGE:
				preference = customImagePreference;
				break;
			default:
				break;
			}
			
			/* Save the image and load it into the respective ImageViewPreference */
			if (preference != null) {
				// Save runs before load, and apply updates the in-memory preferences at once, so
				// the load decodes the image just stored.
				saveCustomImage(uri, preference.getKey());
				loadImagePreference(preference.getKey(), preference);
				// onActivityResult runs before onResume, while the preference listener is still
				// unregistered, so the widget update is sent explicitly here.
				sendUpdateBroadcast();
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Answering no to the warning unchecks the plugin box again.
		if (dialog == warningDialog) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				warningConfirmed = true;
			} else {
				localePluginPreference.setChecked(false);
			}
		}
	}
	
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    
        // Defaults are written before the preferences are inflated so the widgets start from set
        // values.
        PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
		addPreferencesFromResource(R.xml.prefs);
    
    	preferences = PreferenceManager.getDefaultSharedPreferences(this); 
    	
    	/* Save preferences for later usages */
    	localePluginPreference = (CheckBoxPreference) 
    			findPreference("pref_key_locale_plugin_enabled");
    	
    	/* Set Click Listeners for the preferences */
    	Preference pref = findPreference("pref_key_about");
    	// Each lookup is null-checked, so a key missing from prefs only skips that listener.
    	if (pref != null) {
    		pref.setOnPreferenceClickListener(new AboutClickListener(this));
    	}
    	pref = findPreference("pref_key_configure_widget");
    	if (pref != null) {
    		pref.setOnPreferenceClickListener(new ConfigureWidgetClickListener(this));
    	}
    	chooseTypePreference = (ListPreference) 
    			findPreference("pref_key_choose_type");
    	// Set once here because the change listener only catches later changes.
    	updateTypeSummary(chooseTypePreference);
    	customImagePreference = (ImageViewPreference) 
    			findPreference("pref_key_custom_image");
    	if (customImagePreference != null) {
    		customImagePreference.setOnPreferenceClickListener(customImageClickListener);
    	}
    	
    	/* Load images from preferences into respective ImageViewPreferences */
    	loadImagePreference("pref_key_custom_image", customImagePreference);
    	
    	/* Run background task */
    	new Thread(new BackgroundTaskRunnable(this)).start();
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
    
    /**
     * Click handlers run before the dialog is dismissed, so a yes answer is already recorded here;
     * dismissing by back or by touching outside unchecks the box. The flag is reset for the next
     * warning.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    	if (dialog == warningDialog) {
    		if (!warningConfirmed) {
    			localePluginPreference.setChecked(false);
    		}
    		warningConfirmed = false;
    	}
    }
	
	@Override
	protected void onPause() {
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}
	
	/**
	 * The check box has already toggled when this runs, so a checked state means the user just
	 * turned the plugin on.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		/* Check if the pref_key_locale_plugin_enabled preference set to true was clicked */
		if (preference == localePluginPreference) {
			if (((CheckBoxPreference) preference).isChecked()) {
				warningDialog = new AlertDialog.Builder(this).setMessage(
						R.string.locale_warning_message).setTitle(
						R.string.locale_warning_title).setIcon(
						R.drawable.ic_warning).setPositiveButton(
						android.R.string.yes, this).setNegativeButton(
						android.R.string.no, this).setOnDismissListener(this).show();
			}
		}

		// Returning false lets normal preference handling go on, so the new check state is kept
		// until the dialog reverts it.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the removal in onPause, so changes are only tracked while the screen is in
		// front.
		preferences.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ("pref_key_choose_type".equals(key)) {
    		updateTypeSummary(chooseTypePreference);
    	}
		
		// Every changed key, not just the type choice, makes the widget update.
		sendUpdateBroadcast();
	}
}
