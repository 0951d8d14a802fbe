/*
 * Runs one of three jobs for a country code: kind 0 shows the countryCode string as a long toast,
 * kind 1 loads popular stations, and other kinds fetch suggested stations. Both loaders store
 * their result in shared static state under a lock and post a RefreshTask to the main looper. The
 * popular-stations loader always posts one. The suggested-stations path posts only on success and
 * sets the cache to null on failure.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.playback.BillingSupport;
import app.playback.RefreshTask;
import app.playback.StationInfo;
import app.playback.StationRepository;
import app.media.effects.StringUtils;

public final class StationLoader implements Runnable {
	public final int kind;
	public final Context context;
	public final String countryCode;
	public StationLoader(Context context, String countryCode, int kind) {
		this.kind = kind; this.context = context; this.countryCode = countryCode;
	}
	private void loadPopularStations() {
	ArrayList<List<StationInfo>> resultGroups = null;
	boolean success = false;
	try {
		// When the network is not allowed, the outer catch runs and the finally block records a
		// failure.
		if (!BillingSupport.isNetworkAllowed(context)) throw new Exception("");
		String[] srcArray;
		URL[] urls = StringUtils.buildServerUrls("methods/getPopularStations?iso2=" + countryCode);
		// Only the first two server URLs are tried, one per attempt, and the first response that
		// parses fully ends the loop.
		for (int attempt = 0; attempt < 2; attempt++) {
			URL url = urls[attempt];
			try (InputStream inputStream = url.openStream()) {
				Scanner scanner = new Scanner(inputStream);
				StringBuilder sb = new StringBuilder();
				while (scanner.hasNextLine()) sb.append(scanner.nextLine());
				scanner.close();

				// Lines are joined with no separator, then "~" splits the response into sections;
				// fewer than three sections fails this attempt, and any beyond the third are
				// ignored.
				srcArray = sb.toString().split("~");
				if (srcArray.length < 3) throw new Exception("");

				String[][] sourceArrays = new String[3][];
				resultGroups = new ArrayList<>(3);
				for (int i = 0; i < 3; ++i) {
					sourceArrays[i] = srcArray[i].split("#");
					// each station takes three entries: id, name, home page
					int itemCount = sourceArrays[i].length / 3;
					resultGroups.add(new ArrayList<StationInfo>());

					// A trailing partial triple is dropped, so seven entries yield two stations; a
					// non-numeric id throws and the loop moves on to the next URL.
					for (int j = 0; j < itemCount; ++j) {
						int from = j * 3;
						String name = sourceArrays[i][from + 1];
						String homePage = sourceArrays[i][from + 2];
						resultGroups.get(i).add(new StationInfo(Integer.parseInt(sourceArrays[i][from]), name, homePage));
					}
				}
				success = true;
				break;
			} catch (Exception e) {
				//safe to ignore
			}
		}
	} catch (Exception e) {
		//safe to ignore
	} finally {
		synchronized (BillingSupport.lock) {
			// Success is recorded as status 2 with the parsed groups and failure as -1 with an
			// empty list, and the refresh is posted in both cases.
			BillingSupport.pendingById.put(countryCode, success ? (byte) 2 : (byte) -1);
			BillingSupport.pending.put(countryCode, !success ? new ArrayList<List<StationInfo>>(0) : resultGroups);
		}
		new Handler(Looper.getMainLooper()).post(new RefreshTask(0));
	}
	}
	@Override
	public void run() {
		switch (kind) {
			case 0: { Toast.makeText(context, countryCode, Toast.LENGTH_LONG).show(); break; }
			case 1: { loadPopularStations(); break; }
			default: { Context ctx = context; String country = countryCode; try { ArrayList result = StationRepository.fetchSuggestedStations(ctx, country); synchronized (StationRepository.lock) { StationRepository.cachedCategories = result; } new Handler(Looper.getMainLooper()).post(new RefreshTask(3)); } catch (Exception e) { synchronized (StationRepository.lock) { StationRepository.cachedCategories = null; } } break; }
		}
	}
}
