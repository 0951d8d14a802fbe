package app.consent;

// Stand-in for the consent SDK's executor under another name; the work is done by C2.E_2.
public class ConsentExecutor extends C2.E_2 {
}
