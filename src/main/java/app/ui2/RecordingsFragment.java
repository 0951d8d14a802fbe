/*
 * Shows recordings in a grid, built from local folder roots and file roots for the current path
 * plus, when one is set, the children of a Storage Access Framework document tree, sorted by a
 * persisted style. setupViews builds the views and ends by applying the saved sort style, which
 * runs the first reloadEntries; reloadEntries writes to those views, so it must not run earlier.
 * Going back one folder pops four parallel collections together in navigateUp. The constructor
 * creates two ActionCallback launchers: one for the media permission request, and one that creates
 * the export document that receives exportSource.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solnera.vradio.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

import app.adapter.FolderAdapter;
import ui.documents.CreateDocumentContract;
import ui.documents.DefaultContract;
import androidx.documentfile.provider.DocumentFile;
import com.google.android.material.snackbar.Snackbar;
import app.model.AudioFile;
import app.model.SortKeys;
import app.playback2.Screen;
import app.prefs.Prefs;
import app.ui.DataChangeObserver;
import app.ui.MultiActionHandler;
import app.media.effects.StringUtils;
import com.solnera.vradio.R;

public final class RecordingsFragment extends InsetFragment
{
	/**
	 * READ_MEDIA_AUDIO from API 33 on and READ_EXTERNAL_STORAGE before that; it is used both for
	 * the request and for the empty-state check.
	 */
	public final static String MEDIA_PERMISSION =
		(Build.VERSION.SDK_INT >= 33) ? "android.permission.READ_MEDIA_AUDIO" :
			"android.permission.READ_EXTERNAL_STORAGE";
	public final androidx.fragment.app.q_2 permissionLauncher;
	/**
	 * navigationLabels, scrollStates, pathStack and treeUris hold one entry per folder level above
	 * the current one and must stay the same depth. navigateUp checks only pathStack before
	 * removing the last item of each.
	 */
	public final ArrayList navigationLabels;
	public final Stack scrollStates;
	public final Stack pathStack;
	public final ArrayList treeUris;
	/**
	 * Rebuilt in place on every reload; after the first load the adapter is given its own copy.
	 */
	public final ArrayList entries;
	public final DataChangeObserver lifecycleObserver;
	/**
	 * File that the export launcher's callback copies into the chosen document; null until
	 * assigned.
	 */
	public AudioFile exportSource;
	public RecyclerView recyclerView;
	public final androidx.fragment.app.q_2 documentPickerLauncher;
	public GridLayoutManager gridLayoutManager;
	public ViewGroup emptyView;
	public TextView emptyTitle;
	public View emptyAction;
	public TextView pathLabel;
	/**
	 * Null at the top level; reloadEntries then hides the path label and passes currentPath !=
	 * null to the adapter.
	 */
	public String currentPath;
	public DocumentFile currentTreeDocument;
	/**
	 * 1 is time, 2 is name and 3 is size; reloadEntries maps 2 and 3 to their own comparators and
	 * every other value to SortKeys.defaultOrder.
	 */
	public int sortStyle;

	public RecordingsFragment()
	{
		DefaultContract defaultContract = new DefaultContract(5);
		// Results go to ActionCallback mode 0; the export launcher below uses mode 1.
		permissionLauncher =
			(androidx.fragment.app.q_2)
				u0(new ActionCallback(this, 0), defaultContract);
		exportSource = null;
		CreateDocumentContract createDocumentContract =
			new CreateDocumentContract("audio/*");
		documentPickerLauncher =
			(androidx.fragment.app.q_2)
				u0(new ActionCallback(this, 1), createDocumentContract);
		navigationLabels = new ArrayList(12);
		scrollStates = new Stack();
		pathStack = new Stack();
		treeUris = new ArrayList(12);
		entries = new ArrayList(1);
		lifecycleObserver = new DataChangeObserver(this, 1);
		recyclerView = null;
		gridLayoutManager = null;
		emptyView = null;
		emptyTitle = null;
		emptyAction = null;
		pathLabel = null;
		currentPath = null;
		currentTreeDocument = null;
		sortStyle = 0;
	}

	/**
	 * Deletes children before their directory, since a directory must be empty to be deleted. It
	 * stops at the first failure and returns false, and whatever was already removed stays gone.
	 */
	public static boolean deleteRecursively(File file)
	{
		if (file.isDirectory())
		{
			for (File child : file.listFiles())
			{
				if (!deleteRecursively(child))
				{
					return false;
				}
			}
		}
		return file.delete();
	}

	@Override
	public final Screen getScreen()
	{
		return Screen.Recordings;
	}

	/**
	 * Returns false when pathStack is empty. Otherwise it drops the last label, restores the
	 * previous path, tree document and scroll state, and reloads to that state.
	 */
	public final boolean navigateUp()
	{
		if (pathStack.isEmpty())
		{
			return false;
		}
		navigationLabels.remove(navigationLabels.size() - 1);
		String path = (String) pathStack.pop();
		currentPath = path;
		currentTreeDocument = (DocumentFile) treeUris.remove(treeUris.size() - 1);
		reloadEntries((Parcelable) scrollStates.pop());
		return true;
	}

	/**
	 * Does nothing without a view. It reloads while keeping the scroll state from k0 (null before
	 * a layout manager exists, which scrolls to the top), then updates the sort button and stores
	 * the style. Example: 3 gives ic_sort_by_size and a description of sort_description, a space,
	 * then sort_by_size. A value outside 1 to 3 keeps the old icon and appends an empty string.
	 */
	public final void applySortStyle(int i, Context context, View view)
	{
		int i2;
		int i3;
		if (view != null)
		{
			sortStyle = i;
			Parcelable serializableExtra = null;
			LinearLayoutManager recyclerView =
				gridLayoutManager;
			if (recyclerView != null)
			{
				serializableExtra = recyclerView.k0();
			}
			reloadEntries(serializableExtra);
			if (i == 1)
			{
				i2 = R.drawable.ic_sort_by_time;
			}
			else if (i != 2)
			{
				i2 =
					(i == 3) ? R.drawable.ic_sort_by_size :
						0;
			}
			else
			{
				i2 = R.drawable.ic_sort_by_name;
			}
			if (i == 1)
			{
				i3 = R.string.action_rewind;
			}
			else if (i != 2)
			{
				i3 =
					(i == 3) ? R.string.sort_by_size :
						0;
			}
			else
			{
				i3 = R.string.sort_by_name;
			}
			int icon = i2;
			int title = i3;

			ImageView imageView = view.findViewById(R.id.titles_sort_button);
			if (icon != 0)
			{
				imageView.setImageResource(icon);
			}
			StringBuilder sb = new StringBuilder();
			sb.append(X(R.string.sort_description));
			sb.append(" ");
			sb.append(title == 0 ? "" : X(title));
			imageView.setContentDescription(sb.toString());
			Prefs.of(context).preferences.edit().putInt("Recordings_sortStyle", i).apply();
		}
	}

	/**
	 * Needs setupViews to have assigned recyclerView, gridLayoutManager and the empty and path
	 * views first. Does nothing when S() returns null.
	 */
	public final void reloadEntries(Parcelable savedPosition)
	{
		boolean showEmptyPermissionHelp;
		byte b;
		Context context = S();
		if (context == null)
		{
			return;
		}
		ArrayList entries2 = entries;
		entries2.clear();
		b = 0;
		boolean hasLocalDirectory = false;
		// Folder roots only record that a local directory exists. Only the values scanFiles
		// returns for file roots feed localAudioCount, which the empty-state check uses together
		// with the tree count.
		for (Object folder : Prefs.getFolderRoots(context, currentPath))
		{
			File file = (File) folder;
			if (file.exists())
			{
				AudioFile.scanFiles(entries2, file, 2);
				hasLocalDirectory = true;
			}
		}
		int localAudioCount = 0;
		for (File file : (ArrayList<File>) Prefs.getFileRoots(context, currentPath))
		{
			if (file.exists())
			{
				localAudioCount += AudioFile.scanFiles(entries2, file, 1);
			}
		}
		// Counts only the entries added from the document tree
		int documentEntryCount = 0;
		DocumentFile treeFolder = currentTreeDocument;
		if (treeFolder != null)
		{
			String[] projection =
				{"_display_name", "mime_type", "_size", "last_modified"};
			try
			{
				// Lists the direct children of the tree document through DocumentsContract; any
				// failure here is swallowed, and the list keeps the local entries.
				Uri treeUri = treeFolder.uri;

				Uri childUri =
					DocumentsContract.buildChildDocumentsUriUsingTree(treeUri,
						DocumentsContract.getDocumentId(treeUri));

				Cursor cursor = null;
				try
				{
					cursor =
						context.getContentResolver().query(childUri, projection, null,
							null, null);

					if (cursor != null)
					{
						try
						{
							if (cursor.moveToFirst())
							{
								do
								{
									String name = cursor.getString(0);
									String mime = cursor.getString(1);
									long size = cursor.getLong(2);
									long lastModified = cursor.getLong(3);
									// A tree directory whose name matches an existing folder entry
									// is merged and keeps the newer lastModified, so a folder
									// present both locally and in the tree appears once.
									if ("vnd.android.document/directory".equals(mime))
									{
										if (!StringUtils.isEmpty(name))
										{
											AudioFile existing = null;
											for (Object entry : entries2)
											{
												AudioFile audioFile = (AudioFile) entry;
												if (audioFile.isFolder() && name.equals(audioFile.name))
												{
													existing = audioFile;
													break;
												}
											}
											if (existing == null)
											{
												entries2.add(new AudioFile(null, name, size,
													lastModified, 0));
												++documentEntryCount;
											}
											else if (lastModified > existing.lastModified)
											{
												existing.lastModified = lastModified;
											}
										}
									}
									else if (!StringUtils.isEmpty(name))
									{
										// Without a dot, lastIndexOf gives -1, so extensionStart
										// is 0; a trailing dot makes it equal to the length, and
										// both cases are skipped. Example: "Take.MP3" gives 5 and
										// "mp3", matched case-insensitively against the first
										// seven supportedExtensions.
										int extensionStart = name.lastIndexOf('.') + 1;

										if (extensionStart > 0 && extensionStart < name.length())
										{
											String extension = name.substring(extensionStart).toLowerCase();
											String[] extensions = AudioFile.supportedExtensions;
											for (int k = 0; k < 7; k++)
											{
												if (extensions[k].equals(extension))
												{
													entries2.add(
														new AudioFile(null,
														name, size, lastModified, 3));
													++documentEntryCount;
													break;
												}
											}
										}
									}
								}
								while (cursor.moveToNext());
							}
						}
						finally
						{
							cursor.close();
						}
					}
				}
				catch (Exception ignored)
				{
				}
			}
			catch (Exception ignored)
			{
			}
		}

		int finalTotal = localAudioCount + documentEntryCount;
		Comparator comparator;

		switch (sortStyle) {
			case 2:
				comparator = SortKeys.secondStyleOrder;
				break;
			case 3:
				comparator = SortKeys.thirdStyleOrder;
				break;
			default:
				comparator = SortKeys.defaultOrder;
		}


		Comparator comparator3 = comparator;
		Collections.sort(entries2, comparator3);
		// The first reload creates the adapter; later reloads swap in a copy of the entries and
		// the folder flag, then call d().
		FolderAdapter folderAdapter =
			(FolderAdapter) recyclerView.getAdapter();
		if (folderAdapter == null)
		{
			folderAdapter =
				new FolderAdapter(context, entries2, currentPath != null,
					this);
			recyclerView.setAdapter(folderAdapter);
		}
		else
		{
			boolean isRoot = currentPath != null;

			folderAdapter.items = new ArrayList(entries2);
			folderAdapter.isRootFolder = isRoot;
			folderAdapter.d();
		}

		if (savedPosition != null)
		{
			gridLayoutManager.j0(savedPosition);
		}
		else
		{
			recyclerView.i0(
					0);
		}

		// Empty list and no media permission: offer to grant it
		if (Build.VERSION.SDK_INT >= 30 && hasLocalDirectory &&
				entries2.size() == 0 && finalTotal == 0 &&
				E.g.a(context,
						MEDIA_PERMISSION) != 0)
		{
			showEmptyPermissionHelp = true;
		}
		else
		{
			showEmptyPermissionHelp = false;
		}

		// 0 is View.VISIBLE and 8 is View.GONE, so only one of the list and the empty view shows
		// at a time, and the grant button appears only with the permission-help text.
		recyclerView.setVisibility(entries2.size() > 0 ? 0 : 8);
		emptyView.setVisibility(entries2.size() > 0 ? 8 : 0);
		emptyTitle.setText(showEmptyPermissionHelp ? R.string.recordings_permission_needed :
				R.string.empty_recordings);
		emptyAction.setVisibility(showEmptyPermissionHelp ? 0 : 8);
		pathLabel.setText(currentPath);
		TextView textView = pathLabel;
		// b stays 0 inside a folder and becomes 8 at the top level, which hides the path label.
		if (currentPath == null)
		{
			b = 8;
		}
		textView.setVisibility(b);
	}

	/**
	 * Runs from j0 and again from onConfigurationChanged. Each call replaces the layout manager,
	 * re-reads the compact_columns count and reloads with the stored sort style.
	 */
	public final void setupViews(View view)
	{
		Context context = view.getContext();
		SwipeRefreshLayout refreshLayout =
			view.findViewById(R.id.track_list);
		refreshLayout.setOnRefreshListener(
				new MultiActionHandler(this, 2, refreshLayout));

		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = view.getContext().getTheme();

		theme.resolveAttribute(R.attr.refreshColor, typedValue, true);
		refreshLayout.setColorSchemeColors(
				new int[] {typedValue.data});

		theme.resolveAttribute(R.attr.refreshBackgroundColor, typedValue, true);
		refreshLayout.setProgressBackgroundColorSchemeColor(typedValue.data);

		recyclerView =
			refreshLayout.findViewById(
					R.id.recordings_snackbar_text);

		gridLayoutManager =
			new GridLayoutManager(W().getInteger(R.integer.compact_columns));
		recyclerView.setLayoutManager(gridLayoutManager);

		SwipeRefreshLayout swipeRefreshLayout = view.findViewById(
				R.id.track_list);
		View recyclerView = view.findViewById(
				R.id.recordings_snackbar_text);

		Resources recyclerResources = swipeRefreshLayout.getContext().getResources();
		int mediumInset = recyclerView.getPaddingLeft();
		int toolbarHeight = ((MainActivity)
				Q()).getToolbarHeight();

		// Bottom padding clears the player bar: its height plus its padding dimension, truncated
		// to int.
		int navbarHeight = (int) (recyclerResources.getDimension(R.dimen.player_bar_padding) + recyclerResources.getDimension(R.dimen.player_bar_height));

		// Example: a left padding of 16 and a toolbar of 56 give a top padding of 72. The top
		// margin of -56 then pulls the refresh layout up under the toolbar, while content still
		// starts below it.
		recyclerView.setPadding(mediumInset, mediumInset + toolbarHeight, mediumInset, mediumInset + navbarHeight);
		ViewGroup.MarginLayoutParams layoutParams =
			(ViewGroup.MarginLayoutParams)
				swipeRefreshLayout.getLayoutParams();
		layoutParams.topMargin = -toolbarHeight;
		swipeRefreshLayout.setLayoutParams(layoutParams);
		swipeRefreshLayout.E_3 = true;
		swipeRefreshLayout.K = 0;
		swipeRefreshLayout.L = toolbarHeight + mediumInset;
		swipeRefreshLayout.V = true;
		swipeRefreshLayout.f();
		swipeRefreshLayout.p = false;

		// Listeners are set and the empty and path views assigned before applySortStyle, because
		// the reload it triggers writes to them.
		view.findViewById(R.id.titles_sort_button).setOnClickListener(new ActionClickListener5(this, 0));
		view.findViewById(R.id.recordings_empty_action_button).setOnClickListener(new ActionClickListener5(this, 1));
		emptyView =
			view.findViewById(R.id.recordings_empty_view);
		emptyTitle = emptyView.findViewById(R.id.empty_title);
		emptyAction = emptyView.findViewById(R.id.empty_action);
		emptyAction.setOnClickListener(new ActionClickListener5(this, 2));
		pathLabel = view.findViewById(R.id.recordings_path);
		pathLabel.setOnClickListener(new ActionClickListener5(this, 3));

		int sortKey =
			Prefs.of(context).preferences.getInt("Recordings_sortStyle", 0);
		// A stored 0, meaning nothing has been saved yet, falls back to style 1.
		applySortStyle(sortKey != 0 ? sortKey : 1, context, view);
	}

	/**
	 * Does nothing when T is null. Otherwise it shows message i for 4000 ms on the
	 * recordings_snackbar_anchor layout, with text color -1 (opaque white) and up to 8 lines.
	 */
	public final void showSnackbar(int i)
	{
		View view = T;
		if (view != null)
		{
			Snackbar bar = Snackbar.make(
				(CoordinatorLayout)
					view.findViewById(R.id.recordings_snackbar_anchor), i, 4000);
			View view1 = bar.view;
			int b = E.g.b(
					view1.getContext(), R.color.notification_button_active);
			view1.setBackgroundColor(b);
			TextView textView =
				view1.findViewById(
					R.id.snackbar_message);
			textView.setTextColor(-1);
			textView.setMaxLines(8);
			bar.show();
		}
	}

	@Override
	public final String getTitle(Context context)
	{
		return context.getString(R.string.title_recordings);
	}

	@Override
	public final View j0(LayoutInflater layoutInflater, ViewGroup viewGroup,
									Bundle bundle)
	{
		// The saved folder URI is read only when no tree document is set and no tree levels are
		// stacked, so a folder already browsed to is kept. A URI that fails to load leaves the
		// tree unset.
		if (currentTreeDocument == null && treeUris.isEmpty())
		{
			Context context = layoutInflater.getContext();
			String path = Prefs.getSettings(context).getRecordingsFolderUri();
			if (!StringUtils.isBlank(path))
			{
				try
				{
					currentTreeDocument =
						DocumentFile.fromTree(Uri.parse(path), context);
				}
				catch (Exception ignored)
				{
				}
			}
		}
		View inflate =
			layoutInflater.inflate(R.layout.fragment_recordings, viewGroup, false);
		setupViews(inflate);
		// lifecycleObserver is passed here, and k0 later cancels its callbacks.
		v0().y().a(v0(), lifecycleObserver);
		return inflate;
	}

	@Override
	public final void k0()
	{
		mCalled = true;
		lifecycleObserver.cancelCallbacks();
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration)
	{
		mCalled = true;
		View view = T;
		if (view != null)
		{
			setupViews(view);
		}
	}

}
