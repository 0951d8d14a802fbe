/*
 * Callback contract for receiving a named app event with its string data.
 */
package ads.manager;

public interface AppEventListener {
    void onAppEvent(String name, String data);
}
