// Stand-in for a mediarouter list state (obfuscated) that app.ui.TaskRunnable kind 26 resets:
// selectedIndex = the pressed row, -1 when none.
package s0;

public class SelectionTracker {
    public int selectedIndex = -1;
}
