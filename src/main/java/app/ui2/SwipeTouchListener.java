/*
 * Lets the user drag the now-playing view sideways to switch stations. On touch-down a preview
 * image is inflated beside it and stored on the fragment. Moves drag the view and keep the preview
 * attached on the opposite side, loading the previous or next station's artwork whenever the
 * direction flips. On release, a drag past a quarter of the parent's width slides the views over
 * and broadcasts a play-previous or play-next request; otherwise both views animate back. Layout
 * direction reverses which side means previous.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnera.vradio.R;

import app.model.Station2;
import app.playback.StationPlayer;
import app.ui.TaskRunner;
import androidx.core.view.GestureDetectorCompat;
import receivers.GenericReceiver;

public final class SwipeTouchListener implements View.OnTouchListener {

	public final NowPlayingFragment host;
	public final GestureDetectorCompat gestureHelper;
	/**
	 * Read once from the locale in the constructor; it flips the sign of every direction test
	 * below.
	 */
	public final boolean isRtl;
	/**
	 * downX holds the view's x at touch-down. touchOffsetX is the gap between the view's x and the
	 * finger, so newX = touchOffsetX + rawX keeps the point the finger grabbed. slideDistance is
	 * the spare width beside the parent and is recomputed on each change of direction.
	 */
	public float downX;
	public float touchOffsetX;
	public float slideDistance;

	public SwipeTouchListener(Context context, NowPlayingFragment host) {
		this.host = host;
		gestureHelper = new GestureDetectorCompat(context, new FlingDismissListener(this.host));
		isRtl = (TextUtils.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_RTL);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int[] pos = new int[2];
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				this.downX = v.getX();
				this.touchOffsetX = v.getX() - event.getRawX();
				ViewGroup container = (ViewGroup) v.getParent();
				ImageView view = (ImageView) LayoutInflater.from(v.getContext()).inflate(R.layout.next_prev_station_view, container, false);
				// The preview starts a full window width to the left and hidden, so nothing shows
				// until a move chooses a station; sourceType 0 matches neither direction, which
				// forces the first move to load artwork.
				view.setX(-this.host.Q().getWindow().getDecorView().getWidth());
				view.setId(0);
				view.setVisibility(View.GONE);
				container.addView(view);
				this.host.artworkView = view;
				this.host.sourceType = 0;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				ViewGroup container = (ViewGroup) v.getParent();
				Context context = v.getContext();
				float newX = this.touchOffsetX + event.getRawX();
				// In a left-to-right layout, a drag to the left (newX below 0) means previous and
				// a drag to the right means next; right-to-left swaps them.
				int dir = (((newX >= 0f) && this.isRtl) || ((newX < 0f) && !this.isRtl)) ? View.FOCUS_BACKWARD : View.FOCUS_FORWARD;
				ImageView view = this.host.artworkView;
				if (this.host.sourceType != dir) {
					this.host.sourceType = dir;
					Station2 station = (dir == View.FOCUS_BACKWARD) ? StationPlayer.getPreviousStation(context) : StationPlayer.getNextStation(context);
					view.setImageBitmap(station != null ? station.getCachedBitmap(context) : null);
					view.setVisibility(station != null ? View.VISIBLE : View.GONE);
					// calculate distance to slide out screen view vs the space left between side and parent
					container.getLocationInWindow(pos);
					// Example: window 1080 wide, parent 1000 wide at window x 40, left-to-right:
					// slideDistance is 1080 − 1000 − 40 = 40, and at newX −200 the preview sits at
					// −200 + 1040 = 840, just right of the dragged view.
					this.slideDistance = this.host.Q().getWindow().getDecorView().getWidth() - container.getWidth() - (this.isRtl ? 0 : pos[0]);
				}
				v.setX(newX);
				float xOffset = (newX < 0f) ? (this.slideDistance + container.getWidth()) : (-this.slideDistance - container.getWidth());
				view.setX(newX + xOffset);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				ViewGroup container = (ViewGroup) v.getParent();
				Context context = v.getContext();
				int parentWidth = container.getWidth();
				container.getLocationInWindow(pos);
				float maxSpace = this.host.Q().getWindow().getDecorView().getWidth() - parentWidth - (this.isRtl ? 0 : pos[0]);
				View view = this.host.artworkView;
				this.host.artworkView = null;
				boolean consumed = false;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float delta;
					// delta is positive for a drag toward the previous side. With a 1000 px parent
					// the threshold is 250, so in left-to-right a release at x −300 after a start
					// at 0 plays the previous station.
					if (this.isRtl) {
						delta = v.getX() - this.downX;
					} else {
						delta = this.downX - v.getX();
					}
					// check if swipe is valid and play next / previous station if yes
					int threshold = parentWidth / 4;
					if (delta > threshold) {
						if (StationPlayer.hasPreviousStation(context)) {
							float xOffset = this.isRtl ? (maxSpace + parentWidth * 2) : (-maxSpace - parentWidth * 2);
							slideOut(container, v, view, xOffset);
							GenericReceiver.sendPlayPrevious(context, 143);
							// Returning here skips the snap-back and the gesture detector;
							// slideOut takes over both views.
							return true;
						}
						// With no station on that side a toast is shown and the views snap back,
						// but the event is still reported as consumed.
						Toast.makeText(context, R.string.msg_not_has_previous_station, Toast.LENGTH_SHORT).show();
						consumed = true;
					} else if (delta < -threshold) {
						if (StationPlayer.hasNextStation(context)) {
							float xOffset = this.isRtl ? (-maxSpace - parentWidth * 2) : (maxSpace + parentWidth * 2);
							slideOut(container, v, view, xOffset);
							GenericReceiver.sendPlayNext(context, 144);
							return true;
						}
						Toast.makeText(context, R.string.msg_not_has_next_station, Toast.LENGTH_SHORT).show();
						consumed = true;
					}
				}
				// Cancel, a short drag or a missing station all end here: the view returns to x 0
				// and the preview leaves toward the side it came from, both over 250 ms.
				v.animate().x(0f).setDuration(250).start();
				if (view != null) {
					ViewPropertyAnimator animator = view.animate();
					if (((this.host.sourceType == View.FOCUS_BACKWARD) && this.isRtl)
							|| ((this.host.sourceType == View.FOCUS_FORWARD) && !this.isRtl)) {
						animator.x(-maxSpace - parentWidth);
					} else {
						animator.x(parentWidth + maxSpace);
					}
					animator.setDuration(250).withEndAction(new TaskRunner(container, 3, view)).start();
				}
				v.performClick();
				if (consumed)
					return true;
				break;
			}
			default: {
				break;
			}
		}
		// Events not returned earlier, including downs and moves, are also fed to the fling
		// detector, whose result is returned.
		return ((GestureDetector) this.gestureHelper.detector).onTouchEvent(event);
	}

	/**
	 * Hands the station view's place to the preview. The dragged view loses its touch listener and
	 * its id, and the preview takes that id and moves to (parent width − view width) / 2 while the
	 * old view leaves, both over 330 ms, with TaskRunner end actions.
	 */
	public void slideOut(ViewGroup parent, View info, View promo, float infoSlideX) {
		info.setOnTouchListener(null);
		promo.setId(info.getId());
		info.setId(0);
		info.animate().x(infoSlideX).setDuration(330).withEndAction(new TaskRunner(parent, 4, info)).start();
		promo.animate().x((parent.getWidth() - info.getWidth()) / 2f).setDuration(330).withEndAction(new TaskRunner(this, 5, promo)).start();
	}

}
