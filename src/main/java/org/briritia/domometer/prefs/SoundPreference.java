/*
 * Ringtone preference that keeps the chosen sound as a URI string and shows the sound's title, or
 * a silent label, as its summary. setRingtoneUri checks an incoming string, onRestoreRingtone
 * gives the stored URI to the picker, and onSaveRingtone takes back the picker's choice. Each of
 * the three ends in updateSummary.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.util.AttributeSet;

import org.briritia.domometer.R;

public class SoundPreference extends RingtonePreference {
	private String ringtoneUri = "";

	public SoundPreference(Context context) {
		this(context, null);
	}

	public SoundPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SoundPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void updateSummary() {
		// Null and empty both count as silent. If the URI can't be resolved to a tone, the
		// exception is swallowed and the previous summary stays.
		if (ringtoneUri == null || "".equals(ringtoneUri)) {
			setSummary(getContext().getString(
					R.string.pref_notify_sound_silent));
		} else {
			try {
				Uri ring = Uri.parse(ringtoneUri);
				Ringtone tone = RingtoneManager.getRingtone(getContext(), ring);
				setSummary(tone.getTitle(getContext()));
			} catch (Exception e) {
			}
		}
	}

	public final String getRingtoneUri() {
		return ringtoneUri;
	}

	public final void setRingtoneUri(String ringtoneUri) {
		if (ringtoneUri != null) {
			try {
				// An empty string or one with no resolvable tone falls back to the default
				// notification sound. Null is kept as null, which the summary shows as silent.
				if (ringtoneUri.equals("")) {
					throw new Exception();
				} else {
					Uri ring = Uri.parse(ringtoneUri);
					Ringtone tone = RingtoneManager.getRingtone(getContext(),
							ring);
					if (tone == null) {
						throw new Exception();
					} else {
						this.ringtoneUri = ringtoneUri;
					}
				}
			} catch (Exception e) {
				this.ringtoneUri = Settings.System.DEFAULT_NOTIFICATION_URI
						.toString();
			}
		} else {
			this.ringtoneUri = null;
		}
		updateSummary();
	}

	@Override
	protected Uri onRestoreRingtone() {
		Uri ringtone = null;
		// A stored null is handed to the picker as null, which it treats as silent.
		if (ringtoneUri == null) {
			ringtone = null;
		} else {
			try {
				ringtone = Uri.parse(ringtoneUri);
			} catch (Exception e) {
				ringtone = Settings.System.DEFAULT_NOTIFICATION_URI;
			}
		}
		return ringtone;
	}

	@Override
	protected void onSaveRingtone(Uri ringtone) {
		// The picker reports silent as a null URI, and it is stored as null to match the silent
		// case in updateSummary.
		if (ringtone == null) {
			ringtoneUri = null;
		} else {
			ringtoneUri = ringtone.toString();
		}
		updateSummary();
	}
}
