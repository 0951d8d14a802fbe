package app.consent;

// Stand-in for the consent SDK's bridge action run: gives one action to one listener.
public class ActionTask implements java.util.concurrent.Callable<Boolean> {
    private final LayoutListener listener;
    private final String action;
    private final org.json.JSONObject args;
    private final int kind;

    public ActionTask(LayoutListener listener, String action, org.json.JSONObject args, int kind) {
        this.listener = listener;
        this.action = action;
        this.args = args;
        this.kind = kind;
    }

    @Override
    public Boolean call() {
        return listener.onAction(action, args);
    }
}
