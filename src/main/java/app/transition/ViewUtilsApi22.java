package app.transition;

/**
 * ViewUtilsImpl for API 22 and up.
 */
class ViewUtilsApi22 extends ViewUtilsApi19 {
    // Nothing used here differs from API 19.
}
