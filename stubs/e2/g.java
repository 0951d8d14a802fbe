package e2;

// Stand-in for the Cast framework's CastSession: one is started when a Cast route is selected (h_2).
public class g extends session.CastSessionSource {
}
