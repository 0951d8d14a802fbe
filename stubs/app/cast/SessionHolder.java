package app.cast;

// Stand-in for the Cast framework's internal message callback holder: the API client that owns
// the message channels.
public class SessionHolder {
    public app.castapi.MessageRouter owner;

    public SessionHolder(app.castapi.MessageRouter owner) {
        this.owner = owner;
    }
}
