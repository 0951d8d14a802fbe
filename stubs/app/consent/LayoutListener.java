package app.consent;

// Stand-in for the consent SDK's JavaScript bridge listener: the executor its actions run on and
// the handler of one action (its name and arguments), which says whether it took the action.
public interface LayoutListener {
    java.util.concurrent.Executor getExecutor();

    boolean onAction(String action, org.json.JSONObject args);
}
