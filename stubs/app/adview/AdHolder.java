package app.adview;

// Stand-in for gms ads internal holder (ad).
public class AdHolder {
}
