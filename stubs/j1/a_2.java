package j1;

// Stand-in for Play Install Referrer InstallReferrerServiceConnection (client, id, listener).
public class a_2 {
}
