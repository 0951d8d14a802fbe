package app.consent;

// Stand-in for UMP internal JS interface listener – same-package ref.
public class LayoutListener {
}
