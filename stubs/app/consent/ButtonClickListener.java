package app.consent;

// Stand-in for UMP internal Runnable (messageData) – same-package ref, mis-named.
public class ButtonClickListener {
}
