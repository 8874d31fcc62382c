package app.transition;

/**
 * ViewUtilsImpl for API 23 and up.
 */
class ViewUtilsApi23 extends ViewUtilsApi22 {
    // Nothing used here differs from API 22.
}
