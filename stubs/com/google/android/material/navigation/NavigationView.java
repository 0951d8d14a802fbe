package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Stand-in for com.google.android.material.navigation.NavigationView: the menu named by its
 * app:menu attribute, its visible items listed as rows (icon and title) in a RecyclerView, the
 * first child; a tap on a row goes to the item-selected listener.
 */
public class NavigationView extends FrameLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final Menu menu;
    private final RecyclerView list;
    private final ItemsAdapter adapter = new ItemsAdapter();
    private OnNavigationItemSelectedListener listener;
    private int itemHorizontalPadding;
    private final int itemIconPadding;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHorizontalPadding = (int) (16 * density);
        itemIconPadding = (int) (32 * density);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemHorizontalPadding(int padding) {
        itemHorizontalPadding = padding;
        refreshItems();
    }

    public int getItemIconPadding() {
        return itemIconPadding;
    }

    /** Lists the menu's items as they are now (visibility, titles, checks). */
    public void refreshItems() {
        // Menu changes show only after this call, while Material's view updates its rows on its
        // own through its menu presenter.
        adapter.notifyDataSetChanged();
    }

    private ArrayList<MenuItem> visibleItems() {
        ArrayList<MenuItem> items = new ArrayList<>();
        // Only top-level items are listed, so submenus give no header or child rows here, unlike
        // Material's view.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item);
            }
        }
        return items;
    }

    private final class ItemsAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return visibleItems().size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuItem item = visibleItems().get(position);
            TextView row = (TextView) holder.itemView;
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(itemIconPadding);
            row.setPadding(itemHorizontalPadding, 0, itemHorizontalPadding, 0);
            row.setActivated(item.isChecked());
            row.setOnClickListener((View v) -> {
                if (listener != null) {
                    // The listener's answer is ignored, so returning true does not check the item
                    // as it does in Material's view.
                    listener.onNavigationItemSelected(item);
                }
            });
        }
    }
}
