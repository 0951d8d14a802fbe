package app.consent;

// Stand-in for UMP internal (handler, helper) – same-package ref.
public class EventPoster {
}
