package app.consent;

// Stand-in for UMP internal JS-bridge action Runnable.
public class ActionTask {
}
