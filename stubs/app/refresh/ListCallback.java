package app.refresh;

/** Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener. */
public interface ListCallback {
    void onRefreshTriggered();
}
