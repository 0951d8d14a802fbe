package app.adresponse;

// Stand-in for gms ads internal response.
public class AdResponse {
}
