package app.consent;

// Stand-in for UMP internal http helper (execute) – same-package ref.
public class HttpHelper {
}
