package e2;

// Stand-in for the Cast framework's CastSession. None is ever started: there is no Cast device.
public class g extends session.CastSessionSource {
}
