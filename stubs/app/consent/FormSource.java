package app.consent;

// Stand-in for the consent SDK's source of consent forms (none here: no consent server).
public class FormSource {
}
