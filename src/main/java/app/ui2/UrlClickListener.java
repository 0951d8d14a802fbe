/*
 * Opens one of two web pages when a text view is clicked: mode 0 the terms of use and any other
 * mode the privacy policy. Each is started as an ACTION_VIEW intent from the container's context.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

public final class UrlClickListener implements View.OnClickListener {

	public final int mode;
	public final ViewGroup container;

	public UrlClickListener(ViewGroup parent, int i) {
		this.mode = i;
		this.container = parent;
	}

	@Override
	public void onClick(View v) {
		Context context;
		switch (this.mode) {
			case 0:
				context = this.container.getContext();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://station-app.example/terms")));
				break;
			default:
				context = this.container.getContext();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://station-app.example/privacypolicy")));
				break;
		}
	}
}
