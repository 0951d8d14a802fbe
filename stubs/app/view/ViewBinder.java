package app.view;

// Stand-in for androidx's WindowInsetsAnimationCompat as ConsentTask's unused mode 4 names it: the
// same view binder as a3.ViewBinder.
public interface ViewBinder extends a3.ViewBinder {
}
