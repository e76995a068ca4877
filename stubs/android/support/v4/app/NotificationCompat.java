// Small stand-in for the Android support library v4 (android.support.v4.app.NotificationCompat),
// written for this app, handing on to the Android framework Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {
	public static abstract class Style {
		abstract Notification.Style build();
	}

	public static class BigTextStyle extends Style {
		private CharSequence text;

		public BigTextStyle bigText(CharSequence text) {
			this.text = text;
			return this;
		}

		@Override
		Notification.Style build() {
			// This stub uses the framework BigTextStyle directly, which exists only from API 16,
			// whereas the support library's NotificationCompat drops the style on older versions.
			return new Notification.BigTextStyle().bigText(text);
		}
	}

	public static class Builder {
		private final Notification.Builder builder;
		private Style style;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setStyle(Style style) {
			this.style = style;
			return this;
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setSound(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Notification build() {
			if (style != null) {
				builder.setStyle(style.build());
			}
			return builder.build();
		}
	}
}
